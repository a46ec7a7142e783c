package app.api;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shared.repository.bean.LanrotiaBean;

import java.util.List;

import tj.f_2;
import tj.t_2;

import xf.j_2;

/**
 * Every method takes one annotated argument and returns a wrapped list of LanrotiaBean, even the
 * lookup by id.
 */
public interface LanrotiaApi {

  @f_2("lanrotia/shuti")
  j_2<HttpResponse<List<LanrotiaBean>>> listByShuti(
      @t_2("shuti") String shuti
  );

  @f_2("lanrotia/shujia")
  j_2<HttpResponse<List<LanrotiaBean>>> listByShujia(
      @t_2("shujia") String shujia
  );

  @f_2("lanrotia/text")
  j_2<HttpResponse<List<LanrotiaBean>>> searchByText(
      @t_2("text") String text
  );

  @f_2("lanrotia/id")
  j_2<HttpResponse<List<LanrotiaBean>>> getLanrotiaById(
      @t_2("id") int id
  );

}
