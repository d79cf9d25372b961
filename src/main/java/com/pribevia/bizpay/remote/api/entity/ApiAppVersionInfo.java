/*
 * Holds one app version record from the server. It is Serializable so that BusinessService can put
 * it into an Intent extra for UpdateDialogActivity.
 */
package com.pribevia.bizpay.remote.api.entity;

import java.io.Serializable;

public class ApiAppVersionInfo implements Serializable {
    private static final long serialVersionUID = 5110788728085987927L;
    public String channel;
    public int version_code;
    public String version_name;
    public String desc;
    public String filepath;
    public String title;
    public long release_time;
    public int is_force;// 是否强制更新
}
