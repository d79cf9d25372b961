/*
 * Gives Retrofit a response-body converter that decodes JSON through the shared Gson instance.
 * responseBodyConverter builds a Gson adapter for whatever type the service method declares. The
 * nested converter then reads the whole body as UTF-8 text and parses it with that adapter.
 */
package com.pribevia.bizpay.remote.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.pribevia.bizpay.json.GsonProvider;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonResponseConverterFactory<T> extends Converter.Factory {
    private final Gson gson;

    private GsonResponseConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    public static GsonResponseConverterFactory createDefault() {
        return create(GsonProvider.getGson());
    }

    public static GsonResponseConverterFactory create(Gson gson) {
        return new GsonResponseConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        // This never returns null, so the factory accepts every response type, ApiResponse
        // included, rather than passing it to another converter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(adapter);
    }

    class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final TypeAdapter<T> adapter;

        GsonResponseBodyConverter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                final String json = new String(value.bytes(), "utf-8");
                return adapter.fromJson(json);
            } finally {
                value.close();
            }

        }
    }
}
