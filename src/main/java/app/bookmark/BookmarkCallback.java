/*
 * Observes the Maybe that loads a bookmarked copybook. A found LanrotiaInfo opens a
 * LanrotiaViewPagerFragment through the bookmark fragment's navigateTo. An error or an empty
 * result shows the not-found message.
 */
package app.bookmark;

import android.os.Bundle;
import android.util.Log;

import com.norrofen.shufadaquan.bookmark.BookmarkFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaViewPagerFragment;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufazidian.R;

import io.reactivex.observers.DisposableMaybeObserver;

import toast.Logger2;

/**
 * A bookmark row was tapped: once its copybook is loaded, the reader opens at the bookmarked page.
 * Bookmarks store 1-based pages, the reader takes a 0-based index.
 */
public final class BookmarkCallback extends DisposableMaybeObserver<Object> {
    public final BookmarkFragment fragment;
    public final int page;
    public final int lanrotiaId;

    public BookmarkCallback(BookmarkFragment fragment, int page, int lanrotiaId) {
        this.fragment = fragment;
        this.page = page;
        this.lanrotiaId = lanrotiaId;
    }

    @Override
    public void onSuccess(Object result) {
        // The load can finish after the fragment has left its activity; nothing is opened in that
        // case.
        if (!fragment.isAdded()) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("lanrotiaInfo", (LanrotiaInfo) result);
        // For example, page 5 gives index 4, and page 0 or below gives index 0.
        args.putInt("selectedImageIndex", Math.max(0, page - 1));
        LanrotiaViewPagerFragment reader = new LanrotiaViewPagerFragment();
        reader.setArguments(args);
        fragment.navigateTo(reader);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("Bookmark", "Failed to load lanrotia for bid=" + lanrotiaId, e);
        if (fragment.isAdded()) {
            Logger2.show(fragment.requireActivity(), fragment.getString(R.string.not_found));
        }
    }

    @Override
    public void onComplete() {
        // An empty Maybe means no copybook matched the id, so it takes the error path: it is
        // logged and, while attached, the not-found message is shown.
        onError(new java.util.NoSuchElementException("Lanrotia not found for bid=" + lanrotiaId));
    }
}
