/*
 * Click handler for a LanrotiaDescFragment whose action is picked by the type given at
 * construction. Type 0 opens the page viewer for the fragment's lanrotiaInfo; any other value
 * opens the description URL.
 */
package lanrotia;

import android.view.View;

import com.norrofen.shufadaquan.lanrotia.LanrotiaDescFragment;

public final class LanrotiaDescClickListener implements View.OnClickListener {
    public final int type;
    public final LanrotiaDescFragment fragment;

    public LanrotiaDescClickListener(LanrotiaDescFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (this.type) {
            case 0: {
                LanrotiaDescFragment fragment = this.fragment;
                // open the viewer at the first page
                fragment.openPageViewer(1, fragment.lanrotiaInfo);
                return;
            }
            default:
                this.fragment.openDescUrl();
                return;
        }
    }
}
