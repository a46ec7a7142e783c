package app.api;

import com.norrofen.shared.http.HttpResponse;

import mi.f0_2;

import tj.o_2;

import xf.j_2;

/**
 * Same argument and response shape as InstallApi; only the path differs.
 */
public interface FeedbackApi {

  /**
   * Форма обратной связи
   */
  @o_2("common/feedback")
  j_2<HttpResponse<Boolean>> postFeedback(
      @tj.a_2 f0_2 data
  );

}
