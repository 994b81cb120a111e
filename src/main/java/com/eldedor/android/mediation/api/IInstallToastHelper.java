package com.eldedor.android.mediation.api;

/**
 * A platform's helper for install toasts; no platform here has one.
 */
public interface IInstallToastHelper {
}
