/*
 * Connects the account wrapper AccountUtil to a Cocos JavaScript layer. initAccount and
 * obtainWXCodeAccount register callbacks through JSPluginUtil.runOnUiThread. When JS has
 * registered a function name under an event's key in the shared CTBaseHelper state, that event's
 * callback builds a one-line script calling the function with the event value. The script is then
 * evaluated on the GL thread through the Cocos JS bridge. The login, re-login and logout methods
 * forward straight to AccountUtil on the calling thread and return nothing themselves.
 */
package com.renvalio.jsbridge;

import android.content.Context;

import com.daltedex.game.base.account.AccountUtil;
import com.daltedex.game.base.account.IAccountListener;
import com.daltedex.game.wechat.WXAuthCallback;

import java.lang.reflect.Method;

public class CTAccountHelper extends CTBaseHelper {

    private static final String TAG = "";

    // 转义为JS单引号字符串字面量的内容
    private static String escapeJsString(String value) {
        // A null value becomes the text null. Callers wrap it in quotes, so JS receives the string
        // 'null' rather than null.
        if (value == null) {
            return "null";
        }
        // The 16 extra characters are only an initial capacity; the builder grows as escapes are
        // added.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Backslash and both quote characters get a backslash prefix so they cannot end the
            // single-quoted literal the result is placed in. Example: it's becomes it\'s.
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                // Every other character, including non-ASCII text, is copied unchanged.
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // 初始化账号，并把账号回调转发给JS
    public void initAccount(final Context context, final String appId, final String applicationId, final String appGroup) {
        // The registration with AccountUtil is handed to JSPluginUtil.runOnUiThread rather than
        // done on the calling thread.
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountUtil.init(context, appId, applicationId, appGroup, new IAccountListener() {
                    @Override
                    public void onTokenUpdate(final String token) {
                        // The key is checked before anything is posted, so nothing is scheduled
                        // when JS has not registered it. The name is read again on the GL thread
                        // when the script is built.
                        if (hasCallbackName("kDelegateTokenUpdateKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String callbackName = getCallbackName("kDelegateTokenUpdateKey");
                                    // The token is placed inside single quotes, hence the
                                    // escaping. Example: callback name onToken and token ab'c give
                                    // onToken('ab\'c');
                                    String resultScript = callbackName + "('" + escapeJsString(token) + "');";
                                    try {
                                        // The bridge class is looked up by name on every event. If
                                        // the class or its evalString(String) method is absent,
                                        // the catch below only prints the error.
                                        Class cls = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                                        Method evalString = cls.getDeclaredMethod("evalString",
                                                new Class[]{String.class});
                                        // invoke receives a null target, so evalString has to be
                                        // static. setAccessible allows a non-public declaration.
                                        evalString.setAccessible(true);
                                        // 通过反射调用Cocos的evalString执行JS回调
                                        evalString.invoke(null, resultScript);
                                    } catch (Throwable t) {
                                        // Throwable also covers linkage errors and exceptions
                                        // thrown inside evalString, which reflection wraps in
                                        // InvocationTargetException. None of them propagates out
                                        // of this runnable.
                                        t.printStackTrace();
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onLoginVerifySuccess(final String userInfo) {
                        if (hasCallbackName("kDelegateLoginVerifySuccessKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String callbackName = getCallbackName("kDelegateLoginVerifySuccessKey");
                                    // Same pattern as the token callback, with the verified user
                                    // info as the single escaped argument.
                                    String resultScript = callbackName + "('" + escapeJsString(userInfo) + "');";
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
                    public void onLoginVerifyFailed(int code) {
                        if (hasCallbackName("kDelegateLoginVerifyFailedKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String callbackName = getCallbackName("kDelegateLoginVerifyFailedKey");
                                    // The failure code is not put in the script; the JS function
                                    // is called with no arguments.
                                    String resultScript = callbackName + "();";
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
                    public void onLoginSuccess(final String userInfo) {
                        if (hasCallbackName("kDelegateLoginSuccessKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String callbackName = getCallbackName("kDelegateLoginSuccessKey");
                                    // Double quotes are escaped too. Example: userInfo {"id":1} is
                                    // passed as '{\"id\":1}'.
                                    String resultScript = callbackName + "('" + escapeJsString(userInfo) + "');";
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
                    public void onLoginExitByUser(final String reason, int code) {
                        if (hasCallbackName("kDelegateLoginExitByUserKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String callbackName = getCallbackName("kDelegateLoginExitByUserKey");
                                    // Only the reason string reaches JS; the integer code is not
                                    // included.
                                    String resultScript = callbackName + "('" + escapeJsString(reason) + "');";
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
                    public void onLogoutSuccess(final boolean dataCleared) {
                        if (hasCallbackName("kDelegateLogoutSuccessKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String callbackName = getCallbackName("kDelegateLogoutSuccessKey");
                                    // dataCleared is concatenated directly, giving the quoted
                                    // string 'true' or 'false', not a JS boolean. These two values
                                    // need no escaping.
                                    String resultScript = callbackName + "('" + dataCleared + "');";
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
                    public void onLogoutFailed(final boolean dataCleared) {
                        if (hasCallbackName("kDelegateLogoutFailedKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String callbackName = getCallbackName("kDelegateLogoutFailedKey");
                                    // Same quoted 'true' or 'false' argument as in logout success.
                                    String resultScript = callbackName + "('" + dataCleared + "');";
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

    //账号登录
    public void loginAccount(Context context, String loginReason, String extra, int apiVersion) {
        // Runs on the calling thread, unlike initAccount and obtainWXCodeAccount, which post to
        // the UI thread.
        AccountUtil.login(context, loginReason, extra, apiVersion);

    }

    //账号重新登录
    public void reloginAccount(Context context, String oldUserInfo, String loginReason) {
        AccountUtil.reLogin(context, oldUserInfo, loginReason);
    }

    //账号登出
    public void logoutAccount(Context context, boolean clearData) {
        // The logout callbacks registered in initAccount report a dataCleared flag back to JS.
        AccountUtil.logout(context, clearData);
    }

    //登录微信，获取微信授权码
    public void obtainWXCodeAccount(final Context context) {
        // The resulting WeChat code reaches JS through the kDelegateAuthKey callback and is
        // escaped like the account values.
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountUtil.obtainWXCode(context, new WXAuthCallback() {
                    @Override
                    public void onAuth(final String code) {
                        if (hasCallbackName("kDelegateAuthKey")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    String callbackName = getCallbackName("kDelegateAuthKey");
                                    String resultScript = callbackName + "('" + escapeJsString(code) + "');";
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

}
