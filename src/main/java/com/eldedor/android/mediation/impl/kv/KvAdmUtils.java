/*
 * Builds Adm tracking records for Klevin reward ads. getAdm accepts only RewardAd. buildAdm pulls
 * ad data out of the SDK object by reflection in sspData, which walks four levels of fields whose
 * type names start with the Sspservice class name, serializes each innermost value with Gson and
 * gathers the results in a JSONArray. extractPackageName then takes the first non-empty
 * packageName from that array. A failure at any level makes the extraction return null.
 */
package com.eldedor.android.mediation.impl.kv;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.mediation.tracking.IAdmUtils;
import com.tencent.klevin.ads.ad.RewardAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class KvAdmUtils implements IAdmUtils {

    private static Adm buildAdm(RewardAd rewardAd) {
        Object ext = extractSspService(rewardAd);
        return new Adm.Builder()
                .format("rewarded_video")
                .convType(getConvType(ext))
                .app(extractPackageName(ext))
                .ext(ext)
                .build();
    }

    /**
     * Also used by KvRewardMaterial, so click tracking sends the same extracted data.
     */
    protected static Object extractSspService(Object rewardAd) {

        return sspData(rewardAd);
    }

    // Walks the SDK's nested Sspservice fields by reflection and collects the innermost ones as JSON.
    private static Object sspData(Object obj) {
        try{
            JSONArray arr = new JSONArray();
            // Prefix matching also catches nested Sspservice classes; the levels go non-array,
            // array, array, then non-array again.
            Object[] l1Fields = findFieldsByType(obj, "com.tencent.klevin.protocol.sspservice.nano.Sspservice");
            // A level with no matching fields aborts the whole extraction with null, not only that
            // branch, and the checks below do the same.
            if (l1Fields == null || l1Fields.length == 0) {
                return null;
            }
            for (Object l1o: l1Fields) {
                Object[] l2Fields = findFieldsByType(l1o, "[Lcom.tencent.klevin.protocol.sspservice.nano.Sspservice");
                if (l2Fields == null || l2Fields.length == 0) {
                    return null;
                }
                for (Object l2o: l2Fields) {
                    // This class-name check makes the Object[] cast below valid.
                    if (!l2o.getClass().getName().startsWith("[Lcom.tencent.klevin.protocol.sspservice.nano.Sspservice")) {
                        return null;
                    }
                    Object[] obs = (Object[]) l2o;
                    for (Object l3o: obs) {
                        Object[] l3Fields = findFieldsByType(l3o, "[Lcom.tencent.klevin.protocol.sspservice.nano.Sspservice");
                        if (l3Fields == null || l3Fields.length == 0) {
                            return null;
                        }
                        for (Object l3Field:l3Fields) {
                            if (!l3Field.getClass().getName().startsWith("[Lcom.tencent.klevin.protocol.sspservice.nano.Sspservice")) {
                                return null;
                            }
                            Object[] lastFields = (Object[]) l3Field;
                            for (Object lastField:lastFields) {
                                Object[] l4Fields = findFieldsByType(lastField, "com.tencent.klevin.protocol.sspservice.nano.Sspservice");
                                if (l4Fields == null || l4Fields.length == 0) {
                                    return null;
                                }
                                for (Object l4Object:l4Fields) {
                                    // Values whose JSON does not parse as an object are skipped
                                    // silently.
                                    String sspData= new Gson().toJson(l4Object);
                                    if (sspData != null && !sspData.isEmpty()) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(sspData);
                                            arr.put(jsonObject);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return arr;
        }catch (Throwable throwable){
            return null;
        }
    }

    @Override
    public Adm getAdm(Object rawMaterial) {
        if (rawMaterial instanceof RewardAd) {
            return buildAdm((RewardAd) rawMaterial);
        } else {
            return null;
        }
    }

    /**
     * Always 0, whatever the data.
     */
    private static int getConvType(Object sspData) {
        return 0;
    }

    /**
     * Accepts a JSONArray or its JSON string; other types give null. Example:
     * [{"title":"a"},{"packageName":"x"}] returns "x", because the first entry has no packageName.
     */
    private static String extractPackageName(Object sspData) {
        JSONArray array = null;
        if (sspData instanceof JSONArray) {
            array = (JSONArray) sspData;
        } else if (sspData instanceof String) {
            try {
                array = new JSONArray((String) sspData);
            } catch (Exception e) {
            }
        }
        if (array != null) {
            for(int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    String packageName = obj.optString("packageName");
                    if (!TextUtils.isEmpty(packageName)) {
                        return packageName;
                    }
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Scans the declared fields of the class and of every superclass, matches by type-name prefix,
     * forces access and keeps the non-null values. Fields that cannot be read are skipped, so the
     * result may be empty but is never null.
     */
    private static Object[] findFieldsByType(Object object, String typePackage) {

        List<Object> result = new ArrayList<Object>();
        Class clazz = object.getClass();

        while (clazz != null) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getType().getName().startsWith(typePackage)) {
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    try {
                        Object fieldValue = field.get(object);
                        if (fieldValue != null) {
                            result.add(fieldValue);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return result.toArray();
    }
}
