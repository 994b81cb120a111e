/*
 * Holds what each loaded material carries besides its network ad: the ad space, source and
 * template that MediationManager's Request writes through attach after a load, the app's click and
 * close listeners, and the load time that drives expiry. MediationManager reads these fields in
 * recordMaterialEvent, and its fetch drops a material once isExpired turns true. Subclasses supply
 * getMaterialType and call onClick, onClose and record as the network reports events.
 */
package com.eldedor.android.mediation.impl;

import android.os.SystemClock;

import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.sdk.MediationManager;

/**
 * Base of the materials that the platforms load: where the material came from, its listeners and
 * its age. A material expires 30 minutes after it loaded.
 */
public abstract class MaterialImpl implements IMaterial {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    public static final long EXPIRE_MS = 30 * 60 * 1000L;

    /**
     * Taken at construction, not at attach, on the clock since boot, so changes to the wall clock
     * do not move expiry.
     */
    private final long loadedAt = SystemClock.elapsedRealtime();
    private int materialSpace;
    private String configId;
    private String placement;
    private int sspId;
    private int outerGroupIndex;
    private String template;
    private boolean shownTopOnLS;
    private OnMaterialClickListener clickListener;
    private OnMaterialCloseListener closeListener;

    public abstract int getMaterialType();

    /** Called by the mediation layer when the material loaded for a source of an ad space. */
    public void attach(int space, String template, boolean shownTopOnLS, LoadImpl loadImpl) {
        // Until attach runs, these fields keep their defaults of 0 and null.
        this.materialSpace = space;
        this.template = template;
        this.shownTopOnLS = shownTopOnLS;
        this.placement = loadImpl.getPlacement();
        this.sspId = loadImpl.getSSPId();
        this.outerGroupIndex = loadImpl.getOuterGroupIndex();
        // For example, space 7 with a loader type named "x" gives "7/x".
        this.configId = space + "/" + loadImpl.getMaterialLoaderType().getName();
    }

    @Override
    public boolean isExpired() {
        // The comparison is strict: at exactly 1,800,000 ms the material is still fresh.
        return SystemClock.elapsedRealtime() - loadedAt > EXPIRE_MS;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setOnMaterialClickListener(OnMaterialClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setOnMaterialCloseListener(OnMaterialCloseListener listener) {
        closeListener = listener;
    }

    public void onClick() {
        // Without a listener the click is dropped; MaterialView and Mediation's registered views
        // both call this.
        if (clickListener != null) {
            clickListener.onMaterialClick();
        }
    }

    public void onClose() {
        if (closeListener != null) {
            closeListener.onMaterialClose();
        }
    }

    protected void record(String event) {
        // The event carries this material's space, placement and SSP id; it is dropped when no
        // DataCollect is set.
        MediationManager.getInstance().recordMaterialEvent(event, this, null);
    }

    public int getMaterialSpace() {
        return materialSpace;
    }

    public String getConfigId() {
        return configId;
    }

    public String getPlacement() {
        return placement;
    }

    public int getSSPId() {
        return sspId;
    }

    public int getOuterGroupIndex() {
        return outerGroupIndex;
    }

    public int getInnerGroupIndex() {
        return 0;
    }

    public double getUpdatedEcpm() {
        return 0;
    }

    public String getTemplate() {
        return template;
    }

    /**
     * Comes from the space's lock_screen key, false when that key is absent.
     */
    public boolean isShownTopOnLS() {
        return shownTopOnLS;
    }
}
