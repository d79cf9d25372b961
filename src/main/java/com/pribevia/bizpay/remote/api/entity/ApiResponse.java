package com.pribevia.bizpay.remote.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic envelope for server replies: status_code maps to error, where callers treat 0 as
 * success; status_msg maps to msg; the payload goes to data or list.
 */
public class ApiResponse<T, E> {
    @SerializedName("status_code")
    public int error;

    public List<E> list = new ArrayList<>(0);

    @SerializedName("status_msg")
    public String msg;
    @Deprecated
    public T obj;
    public T data;
}
