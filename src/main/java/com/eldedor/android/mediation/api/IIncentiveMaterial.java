/*
 * A rewarded material; show reports whether it appeared, and CarrackManager calls shown only on
 * true.
 */
package com.eldedor.android.mediation.api;

import android.content.Context;

/**
 * A rewarded material.
 */
public interface IIncentiveMaterial extends IMaterial {

    boolean show(Context context);

    void setIncentiveMaterialListener(IIncentiveMaterialListener listener);
}
