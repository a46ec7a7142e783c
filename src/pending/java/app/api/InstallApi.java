package app.api;

import com.norrofen.shared.http.HttpResponse;

import mi.f0_2;

import tj.o_2;

import xf.j_2;

/**
 * The request data is a single f0_2 argument; the response wraps a Boolean.
 */
public interface InstallApi {

  @o_2("common/install")
  j_2<HttpResponse<Boolean>> postInstall(
      @tj.a_2 f0_2 data
  );

}
