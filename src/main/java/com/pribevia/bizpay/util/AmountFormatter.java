package com.pribevia.bizpay.util;

import java.math.BigDecimal;

/**
 * Formats amounts as plain decimals (no grouping, no exponent, no trailing zeros).
 */
public class AmountFormatter {

    public static String format(double amount) {
        return BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }
}
