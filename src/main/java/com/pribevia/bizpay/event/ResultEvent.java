/*
 * Pairs a success flag with a message in two public mutable fields.
 */
package com.pribevia.bizpay.event;

public class ResultEvent {

    public boolean success;
    public String message;

    public ResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
