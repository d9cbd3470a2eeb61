/*
 * Adds no behaviour of its own: it only hands the web view to BridgeWebViewClient.
 */
package brironia.geilesdk.util;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class MyWebViewClient extends BridgeWebViewClient {
    public MyWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
