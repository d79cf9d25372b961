/*
 * Carries the message BaseActivity shows in its login-invalid dialog.
 */
package com.pribevia.bizpay.event;

public class LoginStateInvalidEvent {
    public String message;

    public LoginStateInvalidEvent(String message) {
        this.message = message;
    }
}
