/*
 * Forwards interstitial load and show requests from script to CTAdManager and reports each ad
 * event back to script by evaluating a JavaScript call string through the Cocos2d-x bridge. Each
 * public method posts its work to the UI thread and registers a listener tied to one placement,
 * and each listener event hops to the GL thread before running script. An event reaches script
 * only when the inherited hasCallbackName check passes for its key, and the function called is
 * whatever getCallbackName returns for that key. The placement id arrives as a string, is parsed
 * to an int for the manager, and is echoed to script as the original string.
 */
package com.renvalio.jsbridge;

import com.daltedex.business.ad.CTAdManager;

import java.lang.reflect.Method;

public class CTInterstitialHelper extends CTBaseHelper {
    private static final String TAG = "RenvaLio===== ";

    /**
     * Starts a load for one placement and returns at once; success or failure reaches the caller
     * only through the script callbacks fired from the CTAdLoadListener.
     */
    public void loadInterstitial(final String placementId) {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // parseInt runs inside the UI-thread runnable, so a non-numeric placement id
                // throws NumberFormatException there before any listener is registered.
                CTAdManager.getInstance().loadInterstitialAd(Integer.parseInt(placementId), new CTAdManager.CTAdLoadListener() {
                    @Override
                    public void onSuccess() {

                        // When no callback name is set for the load-success key, the event is
                        // dropped without posting anything to the GL thread.
                        if (CTInterstitialHelper.this.hasCallbackName("kDelegateInterstitialLoadedSuccessKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Builds the call with the id quoted as a JavaScript string: a
                                    // callback name f and id "12" give f('12');. The id is
                                    // inserted without escaping, so it must not contain a single
                                    // quote.
                                    String evalString = CTInterstitialHelper.this.getCallbackName("kDelegateInterstitialLoadedSuccessKey") + "('" + placementId + "');";
                                    try {
                                        // The bridge class is resolved by name at run time, so
                                        // this code holds no compile-time reference to it; a
                                        // missing class or method ends up in the catch below.
                                        Class clz = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                                        Method method = clz.getDeclaredMethod("evalString", String.class);
                                        method.setAccessible(true);
                                        // The null target works because evalString is called as a
                                        // static method of the bridge class.
                                        method.invoke(null, evalString);
                                    } catch (Throwable e) {
                                        // Failures are only printed, so script gets no sign that
                                        // its callback did not run.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed() {
                        // Only the load-failure key is checked here, independently of the success
                        // key, so script can register one without the other.
                        if (CTInterstitialHelper.this.hasCallbackName("kDelegateInterstitialLoadedFailKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The failure call passes the placement id as both arguments:
                                    // id "12" gives f('12','12');.
                                    String evalString = CTInterstitialHelper.this.getCallbackName("kDelegateInterstitialLoadedFailKey") + "('" + placementId + "','" + placementId + "');";
                                    try {
                                        Class clz = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                                        Method method = clz.getDeclaredMethod("evalString", String.class);
                                        method.setAccessible(true);
                                        method.invoke(null, evalString);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }


    /**
     * Shows the ad loaded for one placement; the show, click and close events that follow are each
     * forwarded under their own key.
     */
    public void showInterstitial(final String placementId) {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same int parse as in loading, so the id given here must match the one used
                // for the load.
                CTAdManager.getInstance().showInterstitialAd(Integer.parseInt(placementId), new CTAdManager.CTInterstitialAdListener() {
                    @Override
                    public void onShown() {
                        // Fires once the manager reports the ad on screen, using the did-show key.
                        if (CTInterstitialHelper.this.hasCallbackName("kDelegateInterstitialDidShowKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String evalString =
                                            CTInterstitialHelper.this.getCallbackName("kDelegateInterstitialDidShowKey") + "('" + placementId + "');";
                                    try {
                                        Class clz = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                                        Method method = clz.getDeclaredMethod("evalString", String.class);
                                        method.setAccessible(true);
                                        method.invoke(null, evalString);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onClick() {
                        // Click events use their own key and may arrive any number of times while
                        // the ad is shown.
                        if (CTInterstitialHelper.this.hasCallbackName("kDelegateInterstitialDidClickKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String evalString =
                                            CTInterstitialHelper.this.getCallbackName("kDelegateInterstitialDidClickKey") + "('" + placementId + "');";
                                    try {
                                        Class clz = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                                        Method method = clz.getDeclaredMethod("evalString", String.class);
                                        method.setAccessible(true);
                                        method.invoke(null, evalString);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onClose() {
                        // Close is forwarded under the did-close key, which script can use to
                        // resume after the ad.
                        if (CTInterstitialHelper.this.hasCallbackName("kDelegateInterstitialDidCloseKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String evalString = CTInterstitialHelper.this.getCallbackName("kDelegateInterstitialDidCloseKey") + "('" + placementId + "');";
                                    try {
                                        Class clz = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                                        Method method = clz.getDeclaredMethod("evalString", String.class);
                                        method.setAccessible(true);
                                        method.invoke(null, evalString);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onShowFailed(int errorCode) {

                    }
                });
            }
        });
    }

}
