package app.lookup;

import android.text.TextUtils;

import ads.nativeview.ServiceBridge;
import app.analytics.Analytics;
import app.search.HtmlDictionarySearch;
import campaign.EventPayload;
import config.UrlUtils;
import core.NodeTraversor;
import css.CssSelector;
import factory.Function2;
import functions.Mapper;
import functions.Supplier;
import html.HtmlDocument;
import html.HtmlElement;
import inappmessaging.fetch.TriggerRule;
import logging.Logger2;
import query.NodeAccumulator;
import query.SelectorQuery;
import tasks.Continuation;
import tasks.Task;

import com.google.gson.JsonIOException;
import com.google.protobuf.Internal;
import com.norrofen.shufadaquan.main.MyApplication;
import com.norrofen.shufadaquan.model.DictWordInfo;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class DictSearchTask implements Continuation, Mapper, Function2, Supplier {
    public DictSearchTask(String str, int n) {
        this.kind = n;
        this.key = str;
    }

    public DictSearchTask(HtmlDictionarySearch htmlDictionarySearch, String string) {
        this.kind = 1;
        this.key = string;
    }

    // Parses a result page into one entry per linked image.
    @Override
    public Object apply(Object object) {
        String html = (String)object;
        ArrayList<DictWordInfo> arrayList = new ArrayList<DictWordInfo>();
        if (!TextUtils.isEmpty(html)) {
            HtmlDocument document = org.jsoup.parser.b_2.a(html);
            Analytics.validate("mbpho");
            NodeAccumulator accumulator = new NodeAccumulator();
            Elements elements = new Elements();
            NodeTraversor.p(new ServiceBridge(document, elements, accumulator), document);
            Iterator<Element> iterator = elements.iterator();
            while (iterator.hasNext()) {
                Element item = iterator.next();
                Analytics.validate("a");
                SelectorQuery linkQuery = new SelectorQuery();
                linkQuery.tagName = CssSelector.normalize("a").trim();
                Elements elements2 = new Elements();
                NodeTraversor.p(new ServiceBridge(item, elements2, linkQuery), item);
                HtmlElement image = null;
                Element link = elements2.isEmpty() ? null : elements2.get(0);
                if (link == null) continue;
                String href = link.b("href");
                if (UrlUtils.isEmpty(href)) continue;
                if (!href.startsWith("http")) {
                    href = "https://site.example/" + href;
                }
                Analytics.validate("img");
                SelectorQuery selectorQuery = new SelectorQuery();
                selectorQuery.tagName = CssSelector.normalize("img").trim();
                Elements elements3 = new Elements();
                NodeTraversor.p(new ServiceBridge(link, elements3, selectorQuery), link);
                if (!elements3.isEmpty()) {
                    image = elements3.get(0);
                }
                if (image == null) continue;
                String string = image.b("src");
                if (UrlUtils.isEmpty(string)) continue;
                if (!string.startsWith("http")) {
                    string = "https://site.example/" + string;
                }
                String string2 = link.b("title");
                String title = string2;
                if (string2.startsWith("\u5982\u679c\u4e0d\u6ee1\u610f")) {
                    title = MyApplication.getInstance() == null ? "\u672a\u77e5" : MyApplication.getInstance().getString(R.string.unknown);
                }
                arrayList.add(new DictWordInfo(this.key, title, href, string, ""));
            }
        }
        return arrayList;
    }

    @Override
    public Object throwError() {
        switch (this.kind) {
            default: {
                throw new JsonIOException(this.key);
            }
            case 4: {
                throw new JsonIOException(this.key);
            }
            case 3: {
                throw new JsonIOException(this.key);
            }
            case 2: 
        }
        throw new JsonIOException(this.key);
    }

    // Passes the key on only when the task's result ends with it.
    @Override
    public Object then(Task task) throws ExecutionException {
        if (!task.h()) {
            throw new ExecutionException(task.e());
        }
        String string = (String)task.f();
        if (!TextUtils.isEmpty(string) && string.endsWith(this.key)) {
            return this.key;
        }
        throw new ExecutionException(new IllegalArgumentException("Unexpected Error: FID NOT matching!"));
    }

    // True when the key names one of the payload's triggers.
    @Override
    public boolean test(Object object) {
        EventPayload payload = (EventPayload)object;
        String string = this.key;
        if (string.equals("ON_FOREGROUND") && payload.triggersOnForeground()) {
            return true;
        }
        for (TriggerRule triggerRule : (Internal.ProtobufList<TriggerRule>) payload.getTriggers()) {
            if (!triggerRule.getTrigger().toString().equals(string) && !triggerRule.getEvent().getName().equals(string)) continue;
            Logger2.log("The event " + string + " is contained in the list of triggers");
            return true;
        }
        return false;
    }

    public final int kind;

    public final String key;
}
