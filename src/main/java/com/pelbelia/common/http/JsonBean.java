package com.pelbelia.common.http;

/**
 * The server's envelope: ret, and the code, message and info items of its data.
 */
public class JsonBean {
    int ret;
    int code;
    String msg;
    String[] info = new String[0];
}
