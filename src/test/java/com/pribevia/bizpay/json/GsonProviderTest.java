/*
 * Checks the Gson instance that GsonProvider shares. Number fields are read from JSON numbers,
 * from numeric strings and from empty strings, which read as zero, while text that is not a number
 * or is out of range throws. Fields of type Void, or lists of Void, are skipped when reading and
 * when writing. The Numbers class covers primitive, boxed and Void fields in one object, and the
 * last check runs the same rules on ApiResponse.
 */
package com.pribevia.bizpay.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pribevia.bizpay.remote.api.entity.ApiResponse;

import java.util.List;

import org.junit.Test;

/**
 * The shared Gson's lenient numbers and Void skipping.
 */
public class GsonProviderTest {

    /**
     * Fields are left unset on purpose, so a value that is missing from the JSON stays at the Java
     * default, which shows what the adapters did.
     */
    static class Numbers {
        double d;
        Integer i;
        long l;
        Double boxedD;
        Long boxedL;
        Void nothing;
        List<Void> nothings;
    }

    private final Gson gson = GsonProvider.getGson();

    @Test
    public void numbersReadFromNumbersStringsAndEmptyStrings() {
        // "1e3" in a string becomes 1000.0. An empty string gives 0 for a primitive long and a
        // boxed zero, not null, for Double and Long.
        Numbers n = gson.fromJson("{\"d\":\"1e3\",\"i\":12,\"l\":\"\",\"boxedD\":\"\",\"boxedL\":\"\"}", Numbers.class);
        assertEquals(1000.0, n.d, 0);
        assertEquals(Integer.valueOf(12), n.i);
        assertEquals(0L, n.l);
        assertEquals(Double.valueOf(0), n.boxedD);
        assertEquals(Long.valueOf(0), n.boxedL);
        // An explicit JSON null still gives null for a boxed Integer, unlike the empty string.
        assertNull(gson.fromJson("{\"i\":null}", Numbers.class).i);
    }

    @Test
    public void garbageAndOutOfRangeNumbersFailTheParse() {
        // "abc" is not a number, "1.5" does not fit an Integer, and 9223372036854775808 is one
        // more than Long.MAX_VALUE, so each has to throw.
        for (String json : new String[]{"{\"d\":\"abc\"}", "{\"i\":\"1.5\"}", "{\"l\":\"9223372036854775808\"}"}) {
            try {
                gson.fromJson(json, Numbers.class);
                fail(json);
            } catch (JsonSyntaxException expected) {
                // each bad value aborts the whole parse
            }
        }
    }

    @Test
    public void voidFieldsAreSkippedBothWays() {
        Numbers n = gson.fromJson("{\"nothing\":1,\"nothings\":[1,2],\"i\":3}", Numbers.class);
        // The Void list is skipped and stays null, even though the JSON gave it two numbers.
        assertNull(n.nothings);
        // The output holds only d, i and l. The null boxed fields are left out by Gson's default,
        // and the Void fields are never written.
        assertEquals("{\"d\":0.0,\"i\":3,\"l\":0}", gson.toJson(n));
        // status_code arrives as the string "7" and lands in the numeric error field as 7.
        ApiResponse<?, ?> response = gson.fromJson("{\"status_code\":\"7\",\"data\":{}}", ApiResponse.class);
        assertEquals(7, response.error);
    }
}
