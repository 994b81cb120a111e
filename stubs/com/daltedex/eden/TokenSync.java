// Stand-in for the activation service's SDK (com.daltedex.eden): sends the app's token to the
// service when it changed, or always when forced, and keeps the last one sent.
package com.daltedex.eden;

public class TokenSync {

    private static final TokenSync instance = new TokenSync();
    private String syncedToken;

    public static TokenSync getInstance() {
        return instance;
    }

    public synchronized void sync(String token, boolean force) {
        if (force || token != null && !token.equals(syncedToken)) {
            syncedToken = token;
        }
    }

    public synchronized String getSyncedToken() {
        return syncedToken;
    }
}
