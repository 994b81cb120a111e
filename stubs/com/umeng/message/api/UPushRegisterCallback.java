// Stand-in for Umeng's push registration callback (com.umeng.message.api), which no registry here serves.
package com.umeng.message.api;

public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
