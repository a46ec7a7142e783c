package app.state2;

import app.lookup.DictSearchTask;
import app.network.ServiceLocator;
import app.repository.SearchProvider;

import com.norrofen.shufadaquan.data.IDict;
import com.norrofen.shufadaquan.main.MyApplication;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Second source of the dictionary search: the same search page asked through the app's API
 * client (IDict), its page parsed like the first source's.
 */
public final class PrimaryProvider implements SearchProvider {

    @Override
    public final Maybe<List> search(String word, String dict) {
        return ServiceLocator.get(MyApplication.getInstance()).retrofit.create(IDict.class).searchWord(word, dict)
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
