/*
 * Opens a follow-up screen for the ShujiaInfo captured at construction, through the detail
 * fragment's navigateTo. Kind 0 opens a WebviewFragment for the entry's description URL, and any
 * other kind opens a ShujiaWorksFragment for its works.
 */
package app.calligraphy.ui;

import android.os.Bundle;
import android.view.View;

import com.norrofen.shufadaquan.model.ShujiaInfo;
import com.norrofen.shufadaquan.shujia.ShujiaDetailFragment;
import com.norrofen.shufadaquan.shujia.ShujiaWorksFragment;
import com.norrofen.shufadaquan.tools.WebviewFragment;

import androidx.fragment.app.Fragment;

public final class ShujiaOpenListener implements View.OnClickListener {
    public final int kind;
    public final ShujiaInfo info;
    public final ShujiaDetailFragment fragment;

    public ShujiaOpenListener(ShujiaDetailFragment fragment, ShujiaInfo info, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
        this.info = info;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        Fragment target;
        switch(this.kind) {
            case 0:
                target = new WebviewFragment();
                Bundle args = new Bundle();
                // The name and URL are read from the info at click time, not at construction.
                args.putString("title", this.info.getName());
                args.putString("url", this.info.getDesc_url());
                target.setArguments(args);
                this.fragment.navigateTo(target);
                return;
            default:
                target = new ShujiaWorksFragment();
                Bundle worksArgs = new Bundle();
                // Only the id and name travel in the bundle, so the works screen receives no other
                // field of the entry.
                worksArgs.putInt("shujiaId", this.info.getId());
                worksArgs.putString("shujiaName", this.info.getName());
                target.setArguments(worksArgs);
                this.fragment.navigateTo(target);
        }
    }
}
