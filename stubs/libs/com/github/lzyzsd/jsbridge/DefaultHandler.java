/*
 * A small stand-in written for this project, replacing JsBridge (com.github.lzyzsd.jsbridge),
 * which cannot be had here. Only what the app calls.
 */
package com.github.lzyzsd.jsbridge;

/** 页面发来的不指名的消息（WebViewJavascriptBridge.send）由它回答。 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
