package com.pribevia.bizpay.remote.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * model转换器
 *
 */
public abstract class ModelMapper<S, T> {
    public abstract T toEntity(S from);

    public List<T> mapList(List<S> from) {

        // A null or empty input gives an immutable empty list. Items mapped to null are dropped,
        // so for [a, b, c] where b maps to null the result is two items.
        if (from != null && from.size() > 0) {
            List<T> result = new ArrayList<>(from.size());
            for (S item : from) {
                T mapped = toEntity(item);
                if (mapped != null) {
                    result.add(mapped);
                }
            }
            return result;
        }
        return Collections.emptyList();
    }
}
