package app.state2;

import app.lookup.DictSearchTask;
import app.network.ServiceLocator;
import app.repository.SearchProvider;

import com.norrofen.shufadaquan.data.IDict;
import com.norrofen.shufadaquan.main.MyApplication;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Second source of the dictionary search: the same search page asked through the app's API
 * client (IDict), its page parsed like the first source's. Like the first, it asks on the io
 * scheduler and answers on the main thread.
 */
public final class PrimaryProvider implements SearchProvider {

    @Override
    public final Maybe<List> search(String word, String dict) {
        return ServiceLocator.get(MyApplication.getInstance()).retrofit.create(IDict.class).searchWord(word, dict)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(html -> (List) new DictSearchTask(word, 1).apply(html))
                .singleElement();
    }

    @Override
    public final String name() {
        return "shufazidian_api_client";
    }

    @Override
    public final String contentType() {
        return "text/html";
    }
}
