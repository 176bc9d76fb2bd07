/*
 * Checked exception whose message is the reply word the server returned.
 */
package com.fenridex.laiba.http;

/**
 * 自定义的Exception类
 */
public class MyException extends Exception {

    public MyException(String detailMessage) {
        super(detailMessage);
    }
}
