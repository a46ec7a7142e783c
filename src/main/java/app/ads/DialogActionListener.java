/*
 * Routes the positive button of a delete-all confirmation to the fragment that built the dialog,
 * and the kind chooses which delete call is made.
 */
package app.ads;

import android.content.DialogInterface;

import com.norrofen.shufadaquan.bookmark.BookmarkFragment;
import com.norrofen.shufadaquan.favorite.LanrotiaFavoriteFragment;

/**
 * The confirming button of a "delete all" dialog: kind 1 deletes every favourite copybook of a
 * LanrotiaFavoriteFragment, kind 5 every bookmark of a BookmarkFragment.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object fragment;

    public DialogActionListener(Object fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only kind 1 is tested. Every other kind takes the bookmark branch, so the fragment must
        // then be a BookmarkFragment or the cast throws ClassCastException. The index of the
        // pressed button is not read.
        switch (this.kind) {
            case 1:
                ((LanrotiaFavoriteFragment) this.fragment).deleteAllFavorites();
                return;
            default:
                ((BookmarkFragment) this.fragment).deleteAllBookmarks();
                return;
        }
    }
}
