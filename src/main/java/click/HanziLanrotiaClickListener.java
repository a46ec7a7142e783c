/*
 * Opens a LanrotiaFragment when the listener's view is clicked. The fragment gets the stored
 * chaodai and shujia as arguments and is added over the image fragment's activity content.
 */
package click;

import android.os.Bundle;
import android.view.View;

import com.norrofen.shufadaquan.lanrotia.LanrotiaFragment;
import com.norrofen.shufadaquan.zidian.HanziFullImageFragment;
import com.norrofen.shufazidian.R;

/**
 * Click handler that opens a LanrotiaFragment with the stored chaodai and shujia as string
 * arguments, placed in fragment_container.
 */
public final class HanziLanrotiaClickListener implements View.OnClickListener {
    public final HanziFullImageFragment imageFragment;

    public final String chaodai;

    public final String shujia;

    public HanziLanrotiaClickListener(HanziFullImageFragment hanziFullImageFragment, String chaodai, String shujia) {
        this.imageFragment = hanziFullImageFragment;
        this.chaodai = chaodai;
        this.shujia = shujia;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        String str = this.chaodai;
        String str2 = this.shujia;
        LanrotiaFragment lanrotiaFragmen = new LanrotiaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chaodai", str);
        bundle.putString("shujia", str2);
        lanrotiaFragmen.setArguments(bundle);
        HanziFullImageFragment hanziFullImageFragment = this.imageFragment;
        // requireActivity throws IllegalStateException if the fragment is detached. add keeps the
        // current fragment underneath, and the back-stack entry, named "null", lets Back remove
        // the new fragment.
        hanziFullImageFragment.requireActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, lanrotiaFragmen, null)
                .addToBackStack("null")
                .commit();
    }
}
