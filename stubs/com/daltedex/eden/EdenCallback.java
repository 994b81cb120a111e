// Stand-in for the activation service's SDK (com.daltedex.eden): its answers to the app.
package com.daltedex.eden;

public interface EdenCallback {

    void onActivated(boolean canSendOffers);

    void onToken(String token);

    void onTokenChanged(String token);
}
