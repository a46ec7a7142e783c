/*
 * Maps a downloaded HTML result page to a list of DictWordInfo entries, as an RxJava function that
 * tags every entry with the search key given at construction. Jsoup finds each element of class
 * mbpho, takes its first anchor and that anchor's first image, makes relative href and src values
 * absolute against a fixed base, and builds one entry from the key, the anchor title and both
 * URLs.
 */
package app.lookup;

import android.text.TextUtils;

import app.search.HtmlDictionarySearch;

import com.norrofen.shufadaquan.main.MyApplication;
import com.norrofen.shufadaquan.model.DictWordInfo;
import com.norrofen.shufazidian.R;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class DictSearchTask implements Function<Object, Object> {
    public DictSearchTask(String str, int n) {
        this.kind = n;
        this.key = str;
    }

    public DictSearchTask(HtmlDictionarySearch htmlDictionarySearch, String string) {
        // This constructor always fixes kind at 1 and keeps only the string.
        this.kind = 1;
        this.key = string;
    }

    // Parses a result page into one entry per linked image.
    @Override
    public Object apply(Object object) {
        String html = (String)object;
        ArrayList<DictWordInfo> arrayList = new ArrayList<DictWordInfo>();
        // A null or empty page yields an empty list rather than an error.
        if (!TextUtils.isEmpty(html)) {
            Document document = Jsoup.parse(html);
            Elements elements = document.getElementsByClass("mbpho");
            Iterator<Element> iterator = elements.iterator();
            while (iterator.hasNext()) {
                Element item = iterator.next();
                Elements elements2 = item.getElementsByTag("a");
                Element image = null;
                Element link = elements2.isEmpty() ? null : elements2.get(0);
                // A block lacking a link, a non-empty href, an image or a non-empty src is
                // skipped, so every entry carries both URLs.
                if (link == null) continue;
                String href = link.attr("href");
                if (TextUtils.isEmpty(href)) continue;
                // Only values not starting with http are prefixed, so https URLs stay as they are,
                // while for example img/a.png becomes the base followed by img/a.png.
                if (!href.startsWith("http")) {
                    href = "https://site.example/" + href;
                }
                Elements elements3 = link.getElementsByTag("img");
                if (!elements3.isEmpty()) {
                    image = elements3.get(0);
                }
                if (image == null) continue;
                String string = image.attr("src");
                if (TextUtils.isEmpty(string)) continue;
                if (!string.startsWith("http")) {
                    string = "https://site.example/" + string;
                }
                String string2 = link.attr("title");
                String title = string2;
                // A title starting with this fixed prefix is replaced by the unknown string
                // resource, or by a literal fallback when no application instance exists.
                if (string2.startsWith("\u5982\u679c\u4e0d\u6ee1\u610f")) {
                    title = MyApplication.getInstance() == null ? "\u672a\u77e5" : MyApplication.getInstance().getString(R.string.unknown);
                }
                // The last field is always an empty string here.
                arrayList.add(new DictWordInfo(this.key, title, href, string, ""));
            }
        }
        return arrayList;
    }

    public final int kind;

    public final String key;
}
