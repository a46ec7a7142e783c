/*
 * Holder for one page-number cell; a click opens the page viewer at that number. It finds its item
 * through the static ContentAdapter.cache, so the cache must hold the adapter that is showing
 * these cells.
 */
package lanrotia;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrofen.shufadaquan.lanrotia.LanrotiaDescFragment;
import com.norrofen.shufadaquan.model.LanrotiaPageNumberItem;

import java.util.ArrayList;

import app.calligraphy.ui.ContentAdapter;

import callbacks.FragmentCallback;

public final class PageNumberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView pageNumberView;

    public PageNumberViewHolder(View itemView) {
        super(itemView);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Reads the static ContentAdapter.cache. Its fragment must be a LanrotiaDescFragment, and
        // its items an ArrayList of LanrotiaPageNumberItem.
        FragmentCallback adapter = ContentAdapter.cache;
        // The adapter position indexes the cached item list; a detached holder reports -1, and get
        // would then throw.
        int position = getAdapterPosition();
        LanrotiaDescFragment lanrotiaDescFragment = (LanrotiaDescFragment) adapter.fragment;
        String str = ((LanrotiaPageNumberItem) ((ArrayList) adapter.items).get(position)).getPageNumber();
        // Page numbers are stored as strings; parseInt throws NumberFormatException if one is not
        // numeric.
        lanrotiaDescFragment.openPageViewer(Integer.parseInt(str), lanrotiaDescFragment.lanrotiaInfo);
    }
}
