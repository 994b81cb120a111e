/*
 * Static front to the mediation manager obtained from LuckyWindmillManager. Each method first
 * checks that the mediation and its manager exist; when either is missing, fetch methods return
 * null, finishRequest and depositMaterial do nothing, and requestMaterial reports failure to its
 * callback. Otherwise each call is passed through with the same tactic or material arguments.
 */
package com.daltedex;

import com.daltedex.tark.windmill.LuckyWindmillManager;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;

import java.util.List;

public class MaterialHelper {
    /**
     * May be null; every caller below checks for that before going further.
     */
    public static IMediation getMediation() {
        return LuckyWindmillManager.getMediation();
    }

    /**
     * A material counts as usable only when it is non-null and not expired.
     */
    public static boolean isMaterialValid(IMaterial material) {
        return material != null && !material.isExpired();
    }

    /**
     * A null result means either no mediation is available or the manager itself returned null.
     */
    public static IPopupMaterial fetchPopupMaterial(int tactic) {
        IMediation mediation = getMediation();
        if (mediation == null || mediation.getMediationManager() == null) {
            return null;
        }
        return mediation.getMediationManager().fetchPopupMaterial(tactic);
    }

    public static IStripMaterial fetchStripMaterial(int tactic) {
        IMediation mediation = getMediation();
        if (mediation == null || mediation.getMediationManager() == null) {
            return null;
        }
        return mediation.getMediationManager().fetchStripMaterial(tactic);
    }

    public static void finishRequest(int tactic) {
        IMediation mediation = getMediation();
        if (mediation != null && mediation.getMediationManager() != null) {
            mediation.getMediationManager().finishRequest(tactic);
        }
    }

    public static void depositMaterial(long materialId, IMaterial material) {
        // getMediation is called up to three times here, so each check and the final call use
        // separate lookups.
        if (getMediation() == null || getMediation().getMediationManager() == null) {
            return;
        }
        getMediation().getMediationManager().depositMaterial(materialId, material);
    }

    public static void requestMaterial(int tactic, LoadMaterialCallBack callback) {
        IMediation mediation = getMediation();
        if (mediation == null || mediation.getMediationManager() == null) {
            // With no manager, onFailed runs at once on the caller's thread; a null callback is
            // skipped.
            if (callback != null) {
                callback.onFailed();
            }
        } else {
            mediation.getMediationManager().requestMaterial(tactic, callback);
        }
    }

    /**
     * Returns null rather than an empty list when no mediation is available.
     */
    public static List<IEmbeddedMaterial> fetchEmbeddedMaterial(int tactic) {
        IMediation mediation = getMediation();
        if (mediation == null || mediation.getMediationManager() == null) {
            return null;
        }
        return mediation.getMediationManager().fetchEmbeddedMaterial(tactic);
    }

    /**
     * Null-safe; a non-null material is destroyed whether or not it has expired.
     */
    public static void destroyMaterial(IMaterial material) {
        if (null != material) {
            material.destroy();
        }
    }
}
