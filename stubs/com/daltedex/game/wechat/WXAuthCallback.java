// Stand-in for the game account SDK's WeChat sign-in (com.daltedex.game.wechat), a service that
// can't be had here.
package com.daltedex.game.wechat;

public interface WXAuthCallback {
    void onAuth(String code);
}
