/*
 * Gives access to the mediation layer's MediationManager.
 */
package com.eldedor.android.mediation.api;

import com.eldedor.android.mediation.sdk.MediationManager;

public interface IMediation {

    MediationManager getMediationManager();
}
