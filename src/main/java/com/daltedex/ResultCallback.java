/*
 * Callback that receives a single String result.
 */
package com.daltedex;

public interface ResultCallback {

    void onResult(String result);
}
