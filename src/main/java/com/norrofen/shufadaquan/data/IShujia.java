/*
 * Declares two Retrofit GETs returning ShujiaInfo lists: one filtered by a name keyword, the other
 * by an integer chaodaiCode with startIndex and count paging.
 */
package com.norrofen.shufadaquan.data;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shufadaquan.model.ShujiaInfo;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface IShujia {

    @GET("shujia")
    Observable<HttpResponse<List<ShujiaInfo>>> getShujiaByKeyword(@Query("name") String keyword);

    @GET("shujia/chaodai-code")
    Observable<HttpResponse<List<ShujiaInfo>>> getShujiaByChaodaiCode(@Query("chaodaiCode") int chaodaiCode, @Query("startIndex") int startIndex, @Query("count") int count);


}
