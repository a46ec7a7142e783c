package com.norrofen.shufadaquan.data;

import com.norrofen.shufadaquan.Aliyun.SecurityInfo;

import retrofit2.http.GET;

import xf.j_2;

/**
 * Fetches security info from the common/aliyun/oss/sts endpoint. The path is relative, so Retrofit
 * resolves it against the configured base URL.
 */
public interface IAliyun {
    @GET("common/aliyun/oss/sts")
    j_2<SecurityInfo> getAliyunSecurity();
}
