/*
 * Holds a response code and a body, both fixed at construction.
 */
package com.testin.agent.d.a;

public class SendResult {
    public final int code;
    public final String body;

    public SendResult(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
