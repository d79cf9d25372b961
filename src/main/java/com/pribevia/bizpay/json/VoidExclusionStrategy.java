/*
 * Makes Gson skip every field whose declared type is exactly Void or List<Void>, and the Void
 * class itself. Matching is by type equality, so other shapes such as ArrayList<Void> or Void[]
 * are still handled.
 */
package com.pribevia.bizpay.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VoidExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        Type fieldType = f.getDeclaredType();
        Type voidListType = new TypeToken<List<Void>>() {
        }.getType();
        Type voidType = new TypeToken<Void>() {
        }.getType();


        return fieldType.equals(voidType) || fieldType.equals(voidListType);
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        if (clazz.equals(Void.class)) {
            return true;
        } else {
            return false;
        }
    }

}
