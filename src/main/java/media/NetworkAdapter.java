/*
 * Adapts a raw list to ListView rows. The kind chooses both the row layout and the element type
 * cast in getView: VideoItemInfo for kind 0 and VideoSetInfo otherwise. Because the adapter holds
 * the caller's list, the caller changes the rows by changing that list and then notifying the
 * adapter.
 */
package media;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.shufadaquan.model.VideoItemInfo;
import com.norrofen.shufadaquan.model.VideoSetInfo;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;

/**
 * Rows of the video tutorials: kind 0 lists the videos of a set (name, length), kind 1 the sets
 * (name, then author / number of videos). The list is the caller's, kept by reference.
 */
public final class NetworkAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList items;
    public final int kind;

    public NetworkAdapter(Context context, ArrayList items, int kind) {
        this.context = context;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so an id does not follow an item that moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is bound again rather than inflated again; all rows of one adapter share
        // one layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(kind == 0 ? R.layout.listitem_videoitem : R.layout.listitem_videoset, parent, false);
        }
        TextView title = convertView.findViewById(kind == 0 ? R.id.video_name : R.id.set_name);
        TextView detail = convertView.findViewById(kind == 0 ? R.id.video_length : R.id.set_desc);
        if (kind == 0) {
            VideoItemInfo video = (VideoItemInfo) items.get(position);
            title.setText(video.name());
            detail.setText(video.length());
        } else {
            VideoSetInfo set = (VideoSetInfo) items.get(position);
            title.setText(set.name());
            // A null or empty author shows the unknown text instead.
            String author = TextUtils.isEmpty(set.author()) ? context.getString(R.string.unknown) : set.author();
            // Joined as author, slash string, count, a space and the ji string; author X with 12
            // videos reads X, the slash text, 12, a space and the ji text.
            detail.setText(author + context.getString(R.string.slash) + set.videoCount() + " " + context.getString(R.string.ji));
        }
        return convertView;
    }
}
