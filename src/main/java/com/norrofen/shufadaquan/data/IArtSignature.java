/*
 * Declares a form-encoded Retrofit POST that sends six string fields to a fixed page and emits the
 * raw response body as a String.
 */
package com.norrofen.shufadaquan.data;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface IArtSignature {

    @FormUrlEncoded
    @POST("make.php?file=b13y&page=2309")
    Observable<String> getArtSignature(
            @Field("id") String id, @Field("zhenbi") String zhenbi,
            @Field("id2") String id2, @Field("id4") String id4,
            @Field("id5") String id5, @Field("id6") String id6);

}
