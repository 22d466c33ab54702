/*
 * A small stand-in written for this project, replacing JsBridge (com.github.lzyzsd.jsbridge),
 * which cannot be had here. Only what the app calls.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 能和页面互相调用的 WebView。
 * <p>
 * 页面一侧：页面加载完后（BridgeWebViewClient.onPageFinished）放入 window.WebViewJavascriptBridge
 * （registerHandler、callHandler、send、init），并发出 WebViewJavascriptBridgeReady 事件。
 * 页面调用 Java 经由 JavascriptInterface 对象 {@link #NATIVE_INTERFACE}，到 {@link #handlePageMessage}
 * 和 {@link #handlePageResponse}；Java 调用页面用 evaluateJavascript。页面加载完以前 callHandler 的消息排队。
 */
public class BridgeWebView extends WebView {

    /** 页面里 Java 对象的名字。 */
    public static final String NATIVE_INTERFACE = "WebViewJavascriptBridgeNative";

    private static final String TAG = "BridgeWebView";

    private static final String BRIDGE_JS = "(function () {\n"
            + "  if (window.WebViewJavascriptBridge) { return; }\n"
            + "  var nativeBridge = window." + NATIVE_INTERFACE + ";\n"
            + "  var handlers = {}, callbacks = {}, defaultHandler = null, seq = 0;\n"
            + "  function text(d) { return d == null ? null : (typeof d === 'object' ? JSON.stringify(d) : String(d)); }\n"
            + "  function callHandler(name, data, callback) {\n"
            + "    var id = '';\n"
            + "    if (callback) { id = 'cb_' + (++seq) + '_' + new Date().getTime(); callbacks[id] = callback; }\n"
            + "    nativeBridge.send(name || '', text(data), id);\n"
            + "  }\n"
            + "  function handle(m) {\n"
            + "    if (m.responseId) {\n"
            + "      var cb = callbacks[m.responseId];\n"
            + "      if (cb) { delete callbacks[m.responseId]; cb(m.responseData); }\n"
            + "      return;\n"
            + "    }\n"
            + "    var respond = function (d) { if (m.callbackId) { nativeBridge.response(m.callbackId, text(d)); } };\n"
            + "    var h = m.handlerName ? handlers[m.handlerName] : defaultHandler;\n"
            + "    if (h) { h(m.data, respond); }\n"
            + "  }\n"
            + "  window.WebViewJavascriptBridge = {\n"
            + "    init: function (fn) { defaultHandler = fn; },\n"
            + "    registerHandler: function (name, fn) { handlers[name] = fn; },\n"
            + "    callHandler: callHandler,\n"
            + "    send: function (data, callback) { callHandler('', data, callback); },\n"
            + "    _handleMessageFromNative: function (m) { setTimeout(function () { handle(m); }, 0); }\n"
            + "  };\n"
            + "  var e = document.createEvent('Events');\n"
            + "  e.initEvent('WebViewJavascriptBridgeReady');\n"
            + "  e.bridge = window.WebViewJavascriptBridge;\n"
            + "  document.dispatchEvent(e);\n"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** 页面第一次加载完以前给页面的消息；之后为 null。 */
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(), NATIVE_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** 页面 send() 发来的、不指名的消息由它处理。 */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** 调用页面用 registerHandler 注册的处理器；页面的回答交给 callBack。 */
    public void callHandler(final String handlerName, final String data, final CallBackFunction callBack) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                JSONObject m = new JSONObject();
                try {
                    m.put("handlerName", handlerName);
                    m.put("data", data);
                    if (callBack != null) {
                        String callbackId = "JAVA_CB_" + (++uniqueId);
                        responseCallbacks.put(callbackId, callBack);
                        m.put("callbackId", callbackId);
                    }
                } catch (JSONException e) {
                    Log.w(TAG, e);
                    return;
                }
                if (startupMessages != null) {
                    startupMessages.add(m.toString());
                } else {
                    dispatch(m.toString());
                }
            }
        });
    }

    /**
     * 页面发来的消息：交给名为 handlerName 的处理器（名字为空时交给默认处理器）；
     * callbackId 不为空时，处理器的回答送回页面。在主线程调用。
     */
    public void handlePageMessage(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = TextUtils.isEmpty(handlerName) ? defaultHandler : messageHandlers.get(handlerName);
        if (handler == null) {
            Log.w(TAG, "no handler for " + handlerName);
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject m = new JSONObject();
                try {
                    m.put("responseId", callbackId);
                    m.put("responseData", responseData);
                } catch (JSONException e) {
                    Log.w(TAG, e);
                    return;
                }
                dispatch(m.toString());
            }
        });
    }

    /** 页面对 callHandler 的回答：交给那次调用的 CallBackFunction。在主线程调用。 */
    public void handlePageResponse(String responseId, String responseData) {
        CallBackFunction function = responseCallbacks.remove(responseId);
        if (function != null) {
            function.onCallBack(responseData);
        }
    }

    /** 由 BridgeWebViewClient.onPageFinished 调用。 */
    void onBridgePageFinished() {
        evaluate(BRIDGE_JS);
        if (startupMessages != null) {
            List<String> messages = startupMessages;
            startupMessages = null;
            for (String m : messages) {
                dispatch(m);
            }
        }
    }

    private void dispatch(String messageJson) {
        // JSON 本身就是 JS 的对象字面量；U+2028/2029 在 JS 字符串里不合法，转义
        String literal = messageJson.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        evaluate("window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromNative("
                + literal + ");");
    }

    private void evaluate(final String script) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** 页面调用的 Java 对象；JavascriptInterface 的方法不在主线程上被调用，所以转到主线程。 */
    public final class PageInterface {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handlePageMessage(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void response(final String responseId, final String responseData) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handlePageResponse(responseId, responseData);
                }
            });
        }
    }
}
