/*
 * Loads and displays native ads for script and reports load, show and click events back to script
 * by evaluating JavaScript through the Cocos2d-x bridge. Loading and removal go through
 * UnityAdHelper; showing picks, from a numeric style, a layout name and either UnityAdHelper or
 * CustomNativeAdsHelper. All ad calls are posted to the UI thread, and every script callback is
 * posted to the GL thread after the inherited hasCallbackName check passes for its key. The
 * placement id is parsed to an int for the ad helpers and sent back to script as the original
 * string.
 */
package com.renvalio.jsbridge;

import android.view.ViewGroup;

import com.daltedex.business.ad.CTAdManager;
import com.daltedex.business.func.carrack.UnityAdHelper;
import com.zenvazo.ads.CustomNativeAdsHelper;

import java.lang.reflect.Method;

public class CTNativeHelper extends CTBaseHelper {
    private static final String TAG = "RenvaLio===== ";

    /**
     * Starts a native load for one placement; the result comes back only through the load-success
     * or load-failure script callback.
     */
    public void loadNative(final String placementId) {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // parseInt runs on the UI thread inside this runnable, so a non-numeric id throws
                // NumberFormatException there and no load starts.
                UnityAdHelper.loadNativeAd(Integer.parseInt(placementId), new CTAdManager.CTAdLoadListener() {
                    @Override
                    public void onSuccess() {

                        // The success event is dropped when no callback name is set for its key.
                        if (CTNativeHelper.this.hasCallbackName("kDelegateNativeLoadedSuccessKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A callback name f and id "7" give f('7');. The id is not
                                    // escaped, so it must not contain a single quote.
                                    String evalSrting = CTNativeHelper.this.getCallbackName("kDelegateNativeLoadedSuccessKey") + "('" + placementId + "');";
                                    try {
                                        // Reflection reaches the bridge by name; any lookup or
                                        // script failure is caught and only printed.
                                        Class clz = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                                        Method method = clz.getDeclaredMethod("evalString", String.class);
                                        method.setAccessible(true);
                                        method.invoke(null, evalSrting);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed() {
                        // Failure is checked against its own key, separate from the success key.
                        if (CTNativeHelper.this.hasCallbackName("kDelegateNativeLoadedFailKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Passes the id as both arguments, so id "7" yields
                                    // f('7','7');.
                                    String evalString = CTNativeHelper.this.getCallbackName("kDelegateNativeLoadedFailKey") + "('" + placementId + "','" + placementId + "');";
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
     * Shows a native ad for one placement at the given position and size, in a layout chosen by
     * style. The parameters arrive as top then left, while both ad helpers below take left before
     * top.
     */
    public void showNative(final String placementId, final int style, final int top, final int left, final int adWidth, final int adHeight) {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Selects between the UnityAdHelper path and the CustomNativeAdsHelper path below.
                boolean isCustom = false;
                String adName = "default";
                // Styles 1 to 4 pick a layout name for the standard path, and styles 5 and 6
                // switch to the custom path. Any other value, for example 0 or 7, keeps the name
                // "default" on the standard path.
                switch (style) {
                    case 1:
                        adName = "full_v2";
                        break;
                    case 2:
                        adName = "feeds_banner";
                        break;
                    case 3:
                        adName = "full_v6";
                        break;
                    case 4:
                        adName = "full_bottom";
                        break;
                    case 5:
                        adName = "custom_native";
                        isCustom = true;
                        break;
                    case 6:
                        adName = "full_image";
                        isCustom = true;
                        break;
                }
                int width = adWidth;
                // A width of zero or less becomes MATCH_PARENT and a height of zero or less becomes
                // WRAP_CONTENT; positive values pass through unchanged. For example, adWidth 0 and
                // adHeight 250 give width MATCH_PARENT and height 250.
                if (width <= 0) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                int height = adHeight;
                if (height <= 0) {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // Non-custom styles go to UnityAdHelper, which takes the activity, then left, top,
                // width, height and the layout name.
                if (!isCustom) {
                    UnityAdHelper.showNativeAd(Integer.parseInt(placementId), JSPluginUtil.getActivity(), left, top, width, height, adName, new CTAdManager.CTNativeAdListener() {
                        @Override
                        public void onShown() {
                            // Show and click on this path fire the same keys as the custom path,
                            // so script cannot tell which path displayed the ad.
                            if (CTNativeHelper.this.hasCallbackName("kDelegateNativeDidShowKey")) {
                                JSPluginUtil.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With callback name f and id "7" this gives f('7');.
                                        String evalString =
                                                CTNativeHelper.this.getCallbackName("kDelegateNativeDidShowKey") + "('" + placementId + "');";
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
                            // Clicks use the did-click key and can fire more than once per shown
                            // ad.
                            if (CTNativeHelper.this.hasCallbackName("kDelegateNativeDidClickKey")) {
                                JSPluginUtil.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String evalString =
                                                CTNativeHelper.this.getCallbackName("kDelegateNativeDidClickKey") + "('" + placementId + "');";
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
                        }

                        @Override
                        public void onShowFailed(int errorCode) {
                        }
                    });

                } else {
                    // The custom path takes the layout name before the position, unlike the
                    // UnityAdHelper call above.
                    CustomNativeAdsHelper.showCustomNativeAd(Integer.parseInt(placementId), JSPluginUtil.getActivity(), adName, left, top, width, height, new CTAdManager
                            .CTNativeAdListener() {
                        @Override
                        public void onShown() {
                            if (CTNativeHelper.this.hasCallbackName("kDelegateNativeDidShowKey")) {
                                JSPluginUtil.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The same call string as on the standard path: id "7"
                                        // gives f('7');.
                                        String evalString =
                                                CTNativeHelper.this.getCallbackName("kDelegateNativeDidShowKey") + "('" + placementId + "');";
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
                            if (CTNativeHelper.this.hasCallbackName("kDelegateNativeDidClickKey")) {
                                JSPluginUtil.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String evalString =
                                                CTNativeHelper.this.getCallbackName("kDelegateNativeDidClickKey") + "('" + placementId + "');";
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
                        }

                        @Override
                        public void onShowFailed(int errorCode) {
                        }
                    });
                }
            }
        });
    }


    /**
     * Takes no placement id, so the removal is not scoped to one placement; UnityAdHelper is given
     * only the activity.
     */
    public void removeNative() {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityAdHelper.removeNativeAd(JSPluginUtil.getActivity());
            }
        });
    }
}
