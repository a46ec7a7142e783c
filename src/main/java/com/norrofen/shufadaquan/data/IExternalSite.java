/*
 * Declares a single Retrofit GET that emits the list of SiteInfo entries wrapped in an
 * HttpResponse.
 */
package com.norrofen.shufadaquan.data;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shufadaquan.model.SiteInfo;

import java.util.List;

import retrofit2.http.GET;

import io.reactivex.Observable;

public interface IExternalSite {

    @GET("external-sites")
    Observable<HttpResponse<List<SiteInfo>>> getAllSites();

}
