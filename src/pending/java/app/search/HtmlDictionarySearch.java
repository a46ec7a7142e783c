package app.search;

import app.converter.CallAdapterFactory;
import app.converter.JsonConverterFactory;
import app.dictionary.DictionarySearch;
import app.lookup.DictSearchTask;
import app.lookup.PageRenderer;
import app.network.HttpClient;
import app.network.HttpClientBuilder;
import app.network.response.MultiTypeHolder;

import com.norrofen.shufadaquan.data.IDict;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import operator.MapSingle;

import reactive.Single;

import rx.IoScheduler;

import scheduler.AndroidSchedulers;

public final class HtmlDictionarySearch
  implements DictionarySearch
{
  @Override
  public final Single search(String word, String dict)
  {
    MultiTypeHolder.getInstance();
    // Every search builds a new client and service adapter, with connect, read and write timeouts
    // of 30 seconds each.
    HttpClientBuilder localHttpClientBuilder = new HttpClientBuilder();
    TimeUnit localTimeUnit = TimeUnit.SECONDS;
    localHttpClientBuilder.connectTimeout(30L, localTimeUnit);
    localHttpClientBuilder.readTimeout(30L, localTimeUnit);
    localHttpClientBuilder.writeTimeout(30L, localTimeUnit);
    HttpClient localHttpClient = new HttpClient(localHttpClientBuilder);
    PageRenderer localPageRenderer = new PageRenderer(15);
    localPageRenderer.setBaseUrl("https://www.shufazidian.com/");
    Object localObject = new JsonConverterFactory(2);
    ((ArrayList)localPageRenderer.converterFactories).add(localObject);
    localObject = new CallAdapterFactory(1);
    ((ArrayList)localPageRenderer.callAdapterFactories).add(localObject);
    localPageRenderer.client = localHttpClient;
    // The request runs on the IO scheduler and its result is delivered on the Android main thread.
    io.reactivex.internal.operators.observable.a_2 localObservable = ((IDict)localPageRenderer.build().create(IDict.class)).searchWord(word, dict).subscribeOn(IoScheduler.INSTANCE).observeOn(AndroidSchedulers.mainThread());
    // The response is mapped by a DictSearchTask that holds this search and the searched word.
    return new MapSingle(localObservable, new DictSearchTask(this, word), 3);
  }
  
  @Override
  public final String name()
  {
    // Fixed identifier for this search source.
    return "shufazidian_html";
  }
}
