// Stand-in for the game account SDK (com.daltedex.game), a sign-in service that can't be had here:
// what it tells the game.
package com.daltedex.game.base.account;

public interface IAccountListener {

    void onTokenUpdate(String token);

    void onLoginVerifySuccess(String userInfo);

    void onLoginVerifyFailed(int code);

    void onLoginSuccess(String userInfo);

    void onLoginExitByUser(String reason, int code);

    void onLogoutSuccess(boolean dataCleared);

    void onLogoutFailed(boolean dataCleared);
}
