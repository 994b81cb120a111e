/*
 * Drives banner ads for the Cocos JS layer. loadBanner requests a banner from CTAdManager,
 * showBanner displays one through UnityAdHelper on the current activity, and removeBanner takes it
 * down. Each call does its SDK work through JSPluginUtil.runOnUiThread. When JS has registered a
 * function name under an ad event's key in the shared CTBaseHelper state, that event becomes a
 * script calling the function with the placement id. The script is evaluated on the GL thread
 * through the Cocos JS bridge.
 */
package com.renvalio.jsbridge;

import com.daltedex.business.ad.CTAdManager;
import com.daltedex.business.func.carrack.UnityAdHelper;

import java.lang.reflect.Method;

public class CTBannerHelper extends CTBaseHelper {

    private static final String TAG = "";

    /**
     * placementId must be an integer string. It is parsed inside the UI-thread runnable, so a
     * non-numeric id throws NumberFormatException there, and no load starts and no callback fires.
     */
    public void loadBanner(final String placementId) {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CTAdManager.getInstance().loadBannerAd(Integer.parseInt(placementId), new CTAdManager.CTAdLoadListener() {
                    @Override
                    public void onSuccess() {
                        if (hasCallbackName("kDelegateBannerLoadedSuccessKey")) {
                            // The key is checked before posting; the function name is read again
                            // on the GL thread when the script is built.
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String callbackName = getCallbackName("kDelegateBannerLoadedSuccessKey");
                                    // The id is inserted without escapeJsString. It has already
                                    // passed Integer.parseInt, so it holds only an optional sign
                                    // and digits and cannot break the quotes.
                                    String resultScript = callbackName + "('" + placementId + "');";
                                    try {
                                        Class cls = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                                        Method evalString = cls.getDeclaredMethod("evalString",
                                                new Class[]{String.class});
                                        evalString.setAccessible(true);
                                        // 通过反射调用Cocos的evalString执行JS回调
                                        evalString.invoke(null, resultScript);
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailed() {
                        if (hasCallbackName("kDelegateBannerLoadedFailKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String callbackName = getCallbackName("kDelegateBannerLoadedFailKey");
                                    // The failure script passes the placement id as both
                                    // arguments, for example ('12','12') for id 12.
                                    String resultScript = callbackName + "('" + placementId + "','" + placementId + "');";
                                    try {
                                        Class cls = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                                        Method evalString = cls.getDeclaredMethod("evalString",
                                                new Class[]{String.class});
                                        evalString.setAccessible(true);
                                        // 通过反射调用Cocos的evalString执行JS回调
                                        evalString.invoke(null, resultScript);
                                    } catch (Throwable t) {
                                        t.printStackTrace();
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
     * Uses the current activity from JSPluginUtil and passes type and height to
     * UnityAdHelper.showBannerAd. The same integer-string rule for placementId applies.
     */
    public void showBanner(final String placementId, final int type, final int x, final int height) {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityAdHelper.showBannerAd(Integer.parseInt(placementId), JSPluginUtil.getActivity(),
                        type, height, new CTAdManager.CTBannerAdListener() {
                            @Override
                            public void onShown() {
                                if (hasCallbackName("kDelegateBannerDidShowKey")) {
                                    JSPluginUtil.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String callbackName = getCallbackName("kDelegateBannerDidShowKey");
                                            // Show, click and close events each call their own
                                            // registered JS function with the quoted placement id.
                                            String resultScript = callbackName + "('" + placementId + "');";
                                            try {
                                                // The class lookup and method reflection are
                                                // repeated for each event. Any failure, including a
                                                // missing Cocos bridge class, is printed and goes no
                                                // further.
                                                Class cls = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                                                Method evalString = cls.getDeclaredMethod("evalString",
                                                        new Class[]{String.class});
                                                evalString.setAccessible(true);
                                                // 通过反射调用Cocos的evalString执行JS回调
                                                evalString.invoke(null, resultScript);
                                            } catch (Throwable t) {
                                                t.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onShowFailed(int error) {

                            }

                            @Override
                            public void onClick() {
                                if (hasCallbackName("kDelegateBannerDidClickKey")) {
                                    JSPluginUtil.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String callbackName = getCallbackName("kDelegateBannerDidClickKey");
                                            String resultScript = callbackName + "('" + placementId + "');";
                                            try {
                                                Class cls = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                                                Method evalString = cls.getDeclaredMethod("evalString",
                                                        new Class[]{String.class});
                                                evalString.setAccessible(true);
                                                // 通过反射调用Cocos的evalString执行JS回调
                                                evalString.invoke(null, resultScript);
                                            } catch (Throwable t) {
                                                t.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onClose() {
                                if (hasCallbackName("kDelegateBannerDidCloseKey")) {
                                    JSPluginUtil.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String callbackName = getCallbackName("kDelegateBannerDidCloseKey");
                                            String resultScript = callbackName + "('" + placementId + "');";
                                            try {
                                                Class cls = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                                                Method evalString = cls.getDeclaredMethod("evalString",
                                                        new Class[]{String.class});
                                                evalString.setAccessible(true);
                                                // 通过反射调用Cocos的evalString执行JS回调
                                                evalString.invoke(null, resultScript);
                                            } catch (Throwable t) {
                                                t.printStackTrace();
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
     * remove banner ad.
     */
    public void removeBanner() {
        // Removal takes only the current activity from JSPluginUtil, not a placement id, and also
        // runs through the UI-thread helper.
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityAdHelper.removeBannerAd(JSPluginUtil.getActivity());
            }
        });
    }
}
