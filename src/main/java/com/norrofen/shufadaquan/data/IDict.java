/*
 * Declares two Retrofit calls: a form-encoded word search posted to an absolute URL, which
 * Retrofit uses in place of the base URL, and a raw-body POST reporting a missing word.
 */
package com.norrofen.shufadaquan.data;

import com.norrofen.shared.http.HttpResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface IDict {

    @FormUrlEncoded
    @POST("https://www.dictionary.example/s.php")
    Observable<String> searchWord(@Field("wd") String word, @Field("sort") String script);


    @POST("dict/missing-word")
    Observable<HttpResponse<Boolean>> insertNotFoundWord(@Body RequestBody request);

}
