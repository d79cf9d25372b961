/*
 * An empty class; only its type can tell subscribers apart.
 */
package com.pribevia.bizpay.event;

public class EmptyEvent {
}
