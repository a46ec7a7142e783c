/*
 * Declares a Retrofit GET that sends text, font type, size and two colors as query parameters and
 * emits an HttpResponse holding a String.
 */
package com.norrofen.shufadaquan.data;

import com.norrofen.shared.http.HttpResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface ISealScript {

    @GET("genfontimg")
    Observable<HttpResponse<String>> generateImage(@Query("text") String text, @Query("fontType") int fontType,
                                        @Query("fontSize") int fontSize, @Query("fontColor") String fontColor, @Query("backgroundColor") String backgroundColor);

}
