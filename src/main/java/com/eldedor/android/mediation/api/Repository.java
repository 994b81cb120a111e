package com.eldedor.android.mediation.api;

/**
 * Holds the APIs that the host hands to the mediation layer.
 */
public class Repository {

    private static IZGApi zgApi;

    public static IZGApi getZGApi() {
        // Null until the host calls setZGApi, so callers must check it.
        return zgApi;
    }

    public static void setZGApi(IZGApi api) {
        zgApi = api;
    }
}
