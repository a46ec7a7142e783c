package app.api;

import com.norrofen.shared.http.HttpResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * The request data is a single RequestBody argument; the response wraps a Boolean.
 */
public interface InstallApi {

  @POST("common/install")
  Observable<HttpResponse<Boolean>> postInstall(
      @Body RequestBody data
  );

}
