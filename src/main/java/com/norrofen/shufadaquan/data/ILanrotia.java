/*
 * Retrofit interface for fetching LanrotiaInfo records. Three methods post to the same
 * lanrotia.php script and differ only in the form fields they send, either one packed param or
 * packageName plus keyword, so the server can tell those lookups apart only by the field contents.
 * The lookup by shuti posts to a separate route.
 */
package com.norrofen.shufadaquan.data;

import com.norrofen.shufadaquan.model.LanrotiaInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ILanrotia {

    @FormUrlEncoded
    @POST("app/php/sfdq/lanrotia.php")
    Observable<List<LanrotiaInfo>> getLanrotiaByShujiaId(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/php/sfdq/lanrotia.php")
    Observable<List<LanrotiaInfo>> getLanrotiaByKeyword(@Field("packageName") String packageName,
                                                    @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("app/php/sfdq/lanrotia.php")
    Observable<LanrotiaInfo> getLanrotiaById(@Field("param") String param);

    @FormUrlEncoded
    @POST("phalapi/public/?s=Sfdq.Lanrotia.getLanrotiaByShuti")
    Observable<List<LanrotiaInfo>> getLanrotiaByShuti(@Field("packageName") String packageName,
                                                  @Field("shuti") String shuti);
}
