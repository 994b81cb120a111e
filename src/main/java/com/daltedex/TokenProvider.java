package com.daltedex;

/**
 * A source of the activation token that the app may hand to {@link ActivateManager} in place of the
 * activation service.
 */
public interface TokenProvider {

    /**
     * The answer comes through the callback rather than a return value, so it may arrive later.
     */
    void requestToken(TokenCallback callback);

    interface TokenCallback {
        void onToken(String token);
    }
}
