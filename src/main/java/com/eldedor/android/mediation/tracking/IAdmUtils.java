package com.eldedor.android.mediation.tracking;

/**
 * Reads a platform's own ad object into an {@link Adm}.
 */
public interface IAdmUtils {

    /** Null when the object is not one of the platform's ads. */
    Adm getAdm(Object rawMaterial);
}
