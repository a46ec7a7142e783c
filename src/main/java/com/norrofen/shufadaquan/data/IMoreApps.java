/*
 * Retrofit interface that posts one packed param field to the more-apps script and emits the reply
 * as a list of MoreAppInfo entries.
 */
package com.norrofen.shufadaquan.data;

import com.norrofen.shufadaquan.model.MoreAppInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMoreApps {
    @FormUrlEncoded
    @POST("app/php/sfdq/get_more_apps.php")
    Observable<List<MoreAppInfo>> getAllApps(@Field("param")String param);
}
