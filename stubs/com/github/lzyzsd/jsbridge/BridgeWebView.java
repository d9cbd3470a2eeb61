// Stand-in for JsBridge's BridgeWebView (the library is not served). The page calls
// WebViewJavascriptBridge.send(handlerName, data, callbackName); the handler registered under that
// name runs on the main thread, and its answer goes back by calling the page's function callbackName.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    @JavascriptInterface
    public void send(final String handlerName, final String data, final String callbackName) {
        post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler != null) {
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            loadUrl("javascript:" + callbackName + "(" + JSONObject.quote(answer) + ")");
                        }
                    });
                }
            }
        });
    }
}
