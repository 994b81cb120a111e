/*
 * Both methods do the same thing: each builds an AppInfoAsyncTask from the app info, the callback
 * and a value from StringDecoder, then executes it at once.
 */
package com.daltedex;

import com.daltedex.business.StringDecoder;

public class AppInfoLauncher {
    public static void fetchAppInfo(BaseAppInfo baseAppInfo, ResultCallback callback) {
        new AppInfoAsyncTask(baseAppInfo, callback, StringDecoder.decode("")).execute();
    }

    public static void fetchAppInfoAsync(BaseAppInfo baseAppInfo, ResultCallback callback) {
        new AppInfoAsyncTask(baseAppInfo, callback, StringDecoder.decode("")).execute();
    }
}
