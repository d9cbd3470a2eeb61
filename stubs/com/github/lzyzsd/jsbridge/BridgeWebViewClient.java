// Stand-in for JsBridge's BridgeWebViewClient (the library is not served): the client of a BridgeWebView.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
