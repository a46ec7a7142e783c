/*
 * Retrofit interface that posts one form field, param, to the install-count script and emits the
 * server's reply as a Boolean.
 */
package com.norrofen.shufadaquan.data;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IInstallCount {

    @FormUrlEncoded
    @POST("app/php/sfdq/insert_install_count.php")
    Observable<Boolean> insertInstallRecord(@Field("param")String param);
}
