/*
 * Forwards rewarded-video load and show requests from script to CTAdManager and reports each ad
 * event back to script by evaluating JavaScript through the Cocos2d-x bridge. Each public method
 * posts its work to the UI thread with a listener bound to one placement, and every event is
 * posted to the GL thread before the script call is built and run. An event reaches script only
 * when the inherited hasCallbackName check passes for its key, and the function invoked is the
 * name getCallbackName returns for it. The placement id is parsed to an int for the manager and
 * sent to script as the original string.
 */
package com.renvalio.jsbridge;

import com.daltedex.business.ad.CTAdManager;

import java.lang.reflect.Method;

public class CTRewardedHelper extends CTBaseHelper {
    private static final String TAG = "RenvaLio===== ";

    /**
     * Starts loading a rewarded video for one placement; the outcome is delivered only through the
     * load-success or load-failure script callback.
     */
    public void loadRewarded(final String placementId) {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // parseInt runs inside the posted runnable, so a non-numeric id throws
                // NumberFormatException there and no load is requested.
                CTAdManager.getInstance().loadRewardedVideoAd(Integer.parseInt(placementId), new CTAdManager.CTAdLoadListener() {
                    @Override
                    public void onSuccess() {

                        // The success event is dropped when no callback name is set for its key.
                        if (CTRewardedHelper.this.hasCallbackName("kDelegateRewardedLoadedSuccessKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A callback name f and id "5" give f('5');. The id is
                                    // inserted unescaped, so it must not contain a single quote.
                                    String evalString = CTRewardedHelper.this.getCallbackName("kDelegateRewardedLoadedSuccessKey") + "('" + placementId + "');";
                                    try {
                                        // The bridge class is found by name at run time; a missing
                                        // class or method, or an error thrown by the script, is
                                        // caught below.
                                        Class clz = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                                        Method method = clz.getDeclaredMethod("evalString", String.class);
                                        method.setAccessible(true);
                                        // The null target works because evalString is invoked as a
                                        // static method.
                                        method.invoke(null, evalString);
                                    } catch (Throwable e) {
                                        // Errors are only printed; script is not told that its
                                        // callback failed.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed() {
                        // The failure key is checked on its own, so script may listen for failure
                        // without listening for success.
                        if (CTRewardedHelper.this.hasCallbackName("kDelegateRewardedLoadedFailKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The id is passed as both arguments, so id "5" yields
                                    // f('5','5');.
                                    String evalString = CTRewardedHelper.this.getCallbackName("kDelegateRewardedLoadedFailKey") + "('" + placementId + "','" + placementId + "');";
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
     * Shows the rewarded video for one placement; reward, show, click and close events are each
     * forwarded under their own key.
     */
    public void showRewarded(final String placementId) {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The id is parsed the same way as in loading, so it must match the string used
                // for the load.
                CTAdManager.getInstance().showRewardedVideoAd(Integer.parseInt(placementId), new CTAdManager.CTRewardedVideoAdListener() {
                    @Override
                    public void onReward() {
                        // The reward event is the one script should use to grant the reward; it
                        // has its own key, separate from show and close.
                        if (CTRewardedHelper.this.hasCallbackName("kDelegateRewardedDidRewardedKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With callback name f and id "5" this gives f('5');.
                                    String evalString =
                                            CTRewardedHelper.this.getCallbackName("kDelegateRewardedDidRewardedKey") + "('" + placementId + "');";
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
                    public void onShown() {
                        // Fires when the manager reports the video on screen, under the did-show
                        // key.
                        if (CTRewardedHelper.this.hasCallbackName("kDelegateRewardedDidShowKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String evalString =
                                            CTRewardedHelper.this.getCallbackName("kDelegateRewardedDidShowKey") + "('" + placementId + "');";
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
                        // Clicks use the did-click key and may fire more than once while the video
                        // is shown.
                        if (CTRewardedHelper.this.hasCallbackName("kDelegateRewardedDidClickKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String evalString =
                                            CTRewardedHelper.this.getCallbackName("kDelegateRewardedDidClickKey") + "('" + placementId + "');";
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
                        // Close is forwarded under the did-close key; script can use it to resume
                        // after the video whether or not the reward event fired.
                        if (CTRewardedHelper.this.hasCallbackName("kDelegateRewardedDidCloseKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String evalString =
                                            CTRewardedHelper.this.getCallbackName("kDelegateRewardedDidCloseKey") + "('" + placementId + "');";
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
