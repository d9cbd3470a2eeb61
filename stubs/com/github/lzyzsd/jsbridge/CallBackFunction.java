// Stand-in for JsBridge's CallBackFunction (the library is not served): the answer to one page call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
