/*
 * A small stand-in written for this project, replacing JsBridge (com.github.lzyzsd.jsbridge),
 * which cannot be had here. Only what the app calls.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
