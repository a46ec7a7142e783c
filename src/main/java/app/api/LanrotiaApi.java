package app.api;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shared.repository.bean.LanrotiaBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * Every method takes one annotated argument and returns a wrapped list of LanrotiaBean, even the
 * lookup by id.
 */
public interface LanrotiaApi {

  @GET("lanrotia/shuti")
  Observable<HttpResponse<List<LanrotiaBean>>> listByShuti(
      @Query("shuti") String shuti
  );

  @GET("lanrotia/shujia")
  Observable<HttpResponse<List<LanrotiaBean>>> listByShujia(
      @Query("shujia") String shujia
  );

  @GET("lanrotia/text")
  Observable<HttpResponse<List<LanrotiaBean>>> searchByText(
      @Query("text") String text
  );

  @GET("lanrotia/id")
  Observable<HttpResponse<List<LanrotiaBean>>> getLanrotiaById(
      @Query("id") int id
  );

}
