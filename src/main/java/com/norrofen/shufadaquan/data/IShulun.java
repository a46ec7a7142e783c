/*
 * Declares two Retrofit GETs on the same "shulun" path, both paged by startIndex and count; they
 * differ only in whether a title query parameter is sent.
 */
package com.norrofen.shufadaquan.data;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shufadaquan.model.ShulunInfo;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface IShulun {

    @GET("shulun")
    Observable<HttpResponse<List<ShulunInfo>>> getShulunByTitle(@Query("title") String title, @Query("startIndex") int startIndex, @Query("count") int count);

    @GET("shulun")
    Observable<HttpResponse<List<ShulunInfo>>> getAllShulun(@Query("startIndex") int startIndex, @Query("count") int count);

}
