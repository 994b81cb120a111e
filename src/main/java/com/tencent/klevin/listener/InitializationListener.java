package com.tencent.klevin.listener;

/**
 * KlevinManager.init calls exactly one of onSuccess and onError.
 */
public interface InitializationListener {

    void onSuccess();

    void onError(int errorCode, String message);

    /** Whether the device's advertising identifier is available, and the identifier. */
    void onIdentifier(boolean available, String identifier);
}
