/*
 * Retrofit interface that posts app feedback as a form-encoded request to the
 * Sfdq.Feedback.insertFeedback route. Package name, comment text, app name, version and platform
 * each go out as a separate form field, and the reply is emitted as a list of strings.
 */
package com.norrofen.shufadaquan.data;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/*
 *
 * app feedback API
 *
 */

public interface IFeedback {
    @FormUrlEncoded
    @POST("phalapi/public/?s=Sfdq.Feedback.insertFeedback")
    Observable<List<String>> sendFeedback(@Field("packageName") String packageName,
                                          @Field("comments") String comment,
                                          @Field("appName") String appName,
                                          @Field("appVersion") String appVersion,
                                          @Field("platform") String platform);
}
