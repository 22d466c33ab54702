/*
 * A small stand-in written for this project, replacing JsBridge (com.github.lzyzsd.jsbridge),
 * which cannot be had here. Only what the app calls.
 */
package com.github.lzyzsd.jsbridge;

/** 页面调用的 Java 处理器；function 把回答交回页面。 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
