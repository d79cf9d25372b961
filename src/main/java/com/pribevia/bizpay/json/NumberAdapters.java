/*
 * Gson adapters that read double, int and long values, boxed or primitive, from either JSON
 * numbers or strings that hold numbers. Each reader turns JSON null into null, and all three share
 * the empty-string rule shown in the double reader. Text that does not parse becomes a
 * JsonSyntaxException, and writers emit the number unchanged. Each factory binds its adapter to
 * both the primitive and the boxed class, for use in GsonProvider.
 */
package com.pribevia.bizpay.json;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NumberAdapters {

    public static final TypeAdapter<Number> doubleAdapter = new TypeAdapter<Number>() {
        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                // nextString also accepts an unquoted number token, so both 2.5 and "2.5" parse.
                // Text such as "abc" throws NumberFormatException, rethrown below as
                // JsonSyntaxException.
                String realValue = in.nextString();
                // An empty string reads as zero rather than failing, in the field's own type.
                if ("".equals(realValue)) {
                    return 0d;
                }
                return Double.parseDouble(realValue);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            // JsonWriter writes a null Number as JSON null.
            out.value(value);
        }
    };
    public static final TypeAdapterFactory doubleFactory = TypeAdapters.newFactory(double.class, Double.class, doubleAdapter);

    public static final TypeAdapter<Number> intAdapter = new TypeAdapter<Number>() {
        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                // Integer.parseInt accepts only whole decimals in int range. "12" gives 12, while
                // "12.0" or "2147483648" fail and surface as JsonSyntaxException.
                String realValue = in.nextString();
                if ("".equals(realValue)) {
                    return 0;
                }
                return Integer.parseInt(realValue);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }
    };

    public static final TypeAdapterFactory intFactory = TypeAdapters.newFactory(int.class, Integer.class, intAdapter);

    public static final TypeAdapter<Number> longAdapter = new TypeAdapter<Number>() {
        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                // Long.parseLong likewise rejects decimals and values past the long range, such as
                // "9223372036854775808".
                String realValue = in.nextString();
                if ("".equals(realValue)) {
                    return 0L;
                }
                return Long.parseLong(realValue);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }
    };

    public static final TypeAdapterFactory longFactory = TypeAdapters.newFactory(long.class, Long.class, longAdapter);

}
