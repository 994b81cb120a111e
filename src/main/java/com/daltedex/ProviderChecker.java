package com.daltedex;

import android.content.Context;
import android.location.LocationManager;

/**
 * Looks up the device's location providers. Without a LocationManager the one of the given
 * context, or of the app, is used.
 */
public class ProviderChecker {

    private static final ProviderChecker instance = new ProviderChecker();

    public static ProviderChecker getInstance() {
        return instance;
    }

    /** Whether the device has any location provider. */
    public boolean check(Context context, LocationManager manager) {
        LocationManager locationManager = resolve(context, manager);
        // Counts all providers, enabled or not; getAllProviders ignores the user's location
        // settings.
        return locationManager != null && !locationManager.getAllProviders().isEmpty();
    }

    /** Whether the device has the named location provider. */
    public boolean check(String name, LocationManager manager) {
        // There is no context here, so only the given manager or the app's is used.
        LocationManager locationManager = resolve(null, manager);
        return locationManager != null && locationManager.getAllProviders().contains(name);
    }

    /**
     * Checks that the GPS provider exists on the device, not that it is switched on.
     */
    public boolean check(LocationManager manager) {
        return check(LocationManager.GPS_PROVIDER, manager);
    }

    public boolean checkAlternate(LocationManager manager) {
        return check(LocationManager.NETWORK_PROVIDER, manager);
    }

    /**
     * A given manager wins over any context. With neither a manager nor an app context the result
     * is null, so the checks return false.
     */
    private static LocationManager resolve(Context context, LocationManager manager) {
        if (manager != null) {
            return manager;
        }
        Context source = context != null ? context : Analytics.appContext;
        return source == null ? null : (LocationManager) source.getSystemService(Context.LOCATION_SERVICE);
    }
}
