/*
 * Declares a Retrofit POST to common/feedback that sends a raw request body and emits the server's
 * wrapped Boolean reply as an Observable.
 */
package app.api;

import com.norrofen.shared.http.HttpResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface FeedbackApi {

  /**
   * Форма обратной связи
   */
  @POST("common/feedback")
  Observable<HttpResponse<Boolean>> postFeedback(
      @Body RequestBody data
  );

}
