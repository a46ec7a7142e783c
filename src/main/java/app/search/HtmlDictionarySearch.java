/*
 * Runs a dictionary search over HTTP and returns the parsed result as a Maybe holding one list.
 * Each call to search builds its own OkHttp client with 30-second connect, read and write
 * timeouts. It also builds a Retrofit instance that yields the response body as a plain string.
 * That string is mapped through DictSearchTask into a list.
 */
package app.search;

import app.lookup.DictSearchTask;
import app.repository.SearchProvider;
import app.network.response.MultiTypeHolder;

import com.norrofen.shufadaquan.data.IDict;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.network.ServiceLocator;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class HtmlDictionarySearch
  implements SearchProvider
{
  @Override
  public final Maybe<List> search(String word, String dict)
  {
    // The returned instance is not kept; the call is made only for its side effects.
    MultiTypeHolder.getInstance();
    OkHttpClient.Builder localHttpClientBuilder = ServiceLocator.newClientBuilder();
    TimeUnit localTimeUnit = TimeUnit.SECONDS;
    localHttpClientBuilder.connectTimeout(30L, localTimeUnit);
    localHttpClientBuilder.readTimeout(30L, localTimeUnit);
    localHttpClientBuilder.writeTimeout(30L, localTimeUnit);
    OkHttpClient localHttpClient = localHttpClientBuilder.build();
    Retrofit.Builder localPageRenderer = new Retrofit.Builder();
    localPageRenderer.baseUrl("https://www.shufazidian.com/");
    localPageRenderer.addConverterFactory(ScalarsConverterFactory.create());
    localPageRenderer.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    localPageRenderer.client(localHttpClient);
    // The scalars converter lets searchWord emit the raw page body. subscribeOn moves the network
    // call off the caller's thread, and observeOn runs the maps that follow on the Android main
    // thread.
    Observable<String> localObservable = ((IDict)localPageRenderer.build().create(IDict.class)).searchWord(word, dict).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    // singleElement takes the only emission; an empty source gives an empty Maybe, and more than
    // one emission signals an error.
    return localObservable.map(new DictSearchTask(this, word)).map(list -> (List) list).singleElement();
  }
  
  @Override
  public final String name()
  {
    return "shufazidian_html";
  }

  @Override
  public final String contentType()
  {
    // Results are read from the search page's HTML.
    return "text/html";
  }
}
