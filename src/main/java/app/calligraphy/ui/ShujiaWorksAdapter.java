/*
 * Supplies rows for a list of works. getView inflates a row only when no recycled view is given
 * and keeps the row's views in a ShujiaWorkHolder tag. It then loads the cover through Glide and
 * fills the name and a summary line from the entry.
 */
package app.calligraphy.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;
import java.util.List;

import urls.ResourceUrls;

import android.text.TextUtils;

/**
 * The item list must hold LanrotiaInfo entries; getView casts each one.
 */
public final class ShujiaWorksAdapter extends BaseAdapter {
    public final FragmentActivity context;
    public final List items;
    public final LayoutInflater inflater;

    public ShujiaWorksAdapter(FragmentActivity context, ArrayList items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override  // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override  // android.widget.Adapter
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override  // android.widget.Adapter
    public final long getItemId(int i) {
        return 0L;
    }

    @Override  // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup parent) {
        ShujiaWorkHolder holder;
        // A non-null view is taken to be a row this adapter made earlier, since its tag is cast to
        // ShujiaWorkHolder.
        if(view == null) {
            view = this.inflater.inflate(R.layout.listitem_shujiaworks, parent, false);
            holder = new ShujiaWorkHolder();
            holder.cover = view.findViewById(R.id.lanrotia_cover);
            holder.name = view.findViewById(R.id.lanrotia);
            holder.summary = view.findViewById(R.id.summary);
            TextView viewCount = view.findViewById(R.id.view_count);
            view.setTag(holder);
        }
        else {
            holder = (ShujiaWorkHolder)view.getTag();
        }
        LanrotiaInfo info = (LanrotiaInfo)this.items.get(position);
        String url = ResourceUrls.coverUrl(info.getId());
        if(TextUtils.isEmpty(url)) {
            // Even the fallback goes through Glide, so it replaces any load still pending on a
            // recycled cover view. Glide.with(activity) ties both loads to the activity's
            // lifecycle.
            Glide.with(this.context).load(R.drawable.sleeping256).into(holder.cover);
        }
        else {
            RequestBuilder requestBuilder = Glide.with(this.context).load(url).placeholder(R.drawable.ic_empty);
            requestBuilder.into(holder.cover);
        }
        holder.name.setText(info.getName());
        // Joins the shuti detail, the slash string, the page count and the page_literal string
        // with no spaces added. For 12 pages, the count appears as "12" between the two resource
        // strings.
        String summary = info.getShuti_detail() + this.context.getString(R.string.slash) + info.getPage_count() + this.context.getString(R.string.page_literal);
        holder.summary.setText(summary);
        return view;
    }
}
