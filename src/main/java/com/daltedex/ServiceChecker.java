package com.daltedex;

import android.content.Context;

/**
 * Whether the device offers a system service; the telephony service when none is named.
 */
public class ServiceChecker {

    private static final ServiceChecker instance = new ServiceChecker();

    public static ServiceChecker getInstance() {
        return instance;
    }

    /**
     * A null name checks the telephony service; the result is true only when getSystemService
     * returns an object.
     */
    public boolean check(Context context, String serviceName) {
        return context.getSystemService(serviceName != null ? serviceName : Context.TELEPHONY_SERVICE) != null;
    }
}
