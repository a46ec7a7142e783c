/*
 * Declares a Retrofit GET call that emits a SecurityInfo as an RxJava Observable.
 */
package com.norrofen.shufadaquan.data;

import com.norrofen.shufadaquan.Aliyun.SecurityInfo;

import retrofit2.http.GET;

import io.reactivex.Observable;

public interface IAliyun {
    @GET("common/aliyun/oss/sts")
    Observable<SecurityInfo> getAliyunSecurity();
}
