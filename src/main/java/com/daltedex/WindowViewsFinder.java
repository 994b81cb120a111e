/*
 * Uses reflection to read an internal global object from the activity's window manager, and from
 * it two parallel collections: window roots and their layout params. getWindowLayers pairs the
 * i-th root with the i-th params. It computes each window's screen bounds from the root's position
 * and frame size and returns the layers in that order for ScreenshotUtil to paint. Every field
 * name is a decoded constant. Any reflection failure ends the scan, and the layers collected so
 * far are returned.
 */
package com.daltedex;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.daltedex.business.StringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WindowViewsFinder {
    private static final String FIELD_GLOBAL_LEGACY = StringDecoder.decode("");
    private static final String FIELD_GLOBAL = StringDecoder.decode("");
    private static final String FIELD_VIEWS = StringDecoder.decode("");
    private static final String FIELD_PARAMS = StringDecoder.decode("");
    private static final String FIELD_PARAM_HOLDER = StringDecoder.decode("");
    private static final String FIELD_X = StringDecoder.decode("");
    private static final String FIELD_Y = StringDecoder.decode("");
    private static final String FIELD_RECT = StringDecoder.decode("");
    private static final String FIELD_VIEW = StringDecoder.decode("");

    /**
     * Walks from startClass up the superclass chain and matches declared fields, private ones
     * included, by exact name, stopping before Object. A field declared in a parent class is found
     * on the second pass. Throws NoSuchFieldException when no class in the chain declares it.
     */
    private static Field findField(String fieldName, Class<?> startClass) throws NoSuchFieldException {
        Class currentClass = startClass;

        while(true) {
            while(currentClass != Object.class) {
                Field[] fields = currentClass.getDeclaredFields();
                int length = fields.length;

                for(int i = 0; i < length; ++i) {
                    Field field = fields[i];
                    if(fieldName.equals(field.getName())) {
                        return field;
                    }
                }

                currentClass = currentClass.getSuperclass();
            }

            throw new NoSuchFieldException(StringDecoder.decode("") + fieldName + StringDecoder.decode("") + startClass.toString());
        }
    }

    /**
     * setAccessible allows private fields to be read. Any failure, including a null target, gives
     * null instead of an exception, so callers must handle null.
     */
    private static Object readField(String fieldName, Object target) {
        try {
            Field field = findField(fieldName, target.getClass());
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    public static List<ViewLayoutInfo> getWindowLayers(Activity activity) {
        ArrayList<ViewLayoutInfo> layers = new ArrayList<>();

        try {
            Object global;
            // API 16 and below read the global object through a different field name.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                global = readField(FIELD_GLOBAL_LEGACY, activity.getWindowManager());
            } else {
                global = readField(FIELD_GLOBAL, activity.getWindowManager());
            }

            Object viewsObj = readField(FIELD_VIEWS, global);
            Object paramsObj = readField(FIELD_PARAMS, global);
            Object[] views = null;
            WindowManager.LayoutParams[] params = null;
            // The roots may be held as a List or an array; both are turned into arrays so they can
            // be indexed side by side with the params.
            if(viewsObj instanceof List) {
                views = ((List)viewsObj).toArray();
            } else {
                views = (Object[])viewsObj;
            }

            if(paramsObj instanceof List) {
                List tempParams = (List)paramsObj;
                params = (WindowManager.LayoutParams[])tempParams.toArray(new WindowManager.LayoutParams[tempParams.size()]);
            } else {
                params = (WindowManager.LayoutParams[])paramsObj;
            }

            // Assumes views and params line up index for index. A null from readField or an index
            // past the end of params throws, and the catch below stops the loop with the layers
            // gathered so far.
            for(int i = 0; i < views.length; ++i) {
                Object root = views[i];
                Object paramHolder = readField(FIELD_PARAM_HOLDER, root);
                // Position is parsed from the field's string form, so any integer field type
                // works. For example, x=0 and y=200 with a 1080×600 frame give bounds from (0,200)
                // to (1080,800).
                int x = Integer.parseInt(readField(FIELD_X, paramHolder).toString());
                int y = Integer.parseInt(readField(FIELD_Y, paramHolder).toString());
                Rect rect = (Rect)readField(FIELD_RECT, root);
                Rect bounds = new Rect(x, y, x + rect.width(), y + rect.height());
                View view = (View)readField(FIELD_VIEW, root);
                ViewLayoutInfo info = new ViewLayoutInfo(view, bounds, params[i]);
                layers.add(info);
            }
        } catch (Exception e) {
            // Swallowed so that a capture still gets a partial or empty list instead of an
            // exception.
            ;
        }

        return layers;
    }
}
