package com.daltedex;

/**
 * Receives what a {@link Presenter} delivers.
 */
public interface PresenterView<T> {

    void onResult(T data);

    /**
     * Called instead of onResult when delivery fails, with the Presenter's error code.
     */
    void onError(int code);
}
