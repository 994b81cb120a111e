package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.content.Intent;

import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.sdk.MediationManager;

/**
 * A material that shows in {@link MaterialCarrierActivity}: it is deposited under a timestamp that
 * the activity withdraws it by. Its close listener hears only the first close.
 */
public abstract class PopupMaterialImpl extends MaterialImpl implements IPopupMaterial {
    private boolean closed;

    @Override
    public void showAsPopup() {
        MediationManager manager = MediationManager.getInstance();
        // The same timestamp goes into the intent, so the activity can withdraw this material from
        // the manager.
        long timestamp = System.nanoTime();
        manager.depositMaterial(timestamp, this);
        Context context = manager.getContext();
        // FLAG_ACTIVITY_NEW_TASK is required because the manager's context is not necessarily an
        // activity.
        Intent intent = new Intent(context, MaterialCarrierActivity.class)
                .putExtra(MaterialCarrierActivity.EXTRA_MATERIAL_TIMESTAMP, timestamp)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (getTemplate() != null) {
            intent.putExtra(MaterialCarrierActivity.EXTRA_TEMPLATE, getTemplate());
        }
        context.startActivity(intent);
    }

    @Override
    public int getMediationSpace() {
        return getMaterialSpace();
    }

    @Override
    public void onClose() {
        // Repeated closes, for example from both a close view and the host finishing, notify the
        // listener once.
        if (!closed) {
            closed = true;
            super.onClose();
        }
    }
}
