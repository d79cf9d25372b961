/*
 * Holds the line width, in GBK bytes, that padLine fills when aligning text columns.
 */
package com.pribevia.bizpay.constant;

import java.nio.charset.Charset;

/**
 * Separator constants
 */

public interface SeparatorConstants {
    int separatorLength = "-----------------------------".getBytes(Charset.forName("GBK")).length;
}
