/*
 * Holds the server's reply to order creation: the store, the order number and the QR content.
 */
package com.pribevia.bizpay.remote.api.entity;

public class ApiCreateOrder {
    // 门店ID
    public String store_id;
    // 订单SN码
    public String order_sn;
    // 二维码内容
    public String qrcode_content;
}
