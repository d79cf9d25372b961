package com.pribevia.bizpay.event;

/**
 * Its message becomes the text of the login-invalid dialog, but only the first time that dialog is
 * built.
 */
public class ApiRequests {
    public String message;

    public ApiRequests(String message) {
        this.message = message;
    }
}
