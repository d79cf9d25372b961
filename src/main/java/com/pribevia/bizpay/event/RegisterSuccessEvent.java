package com.pribevia.bizpay.event;

/**
 * Posted when a registration finished; carries no data.
 */
public class RegisterSuccessEvent {
}
