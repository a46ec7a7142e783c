package click;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norrofen.shufadaquan.lanrotia.LanrotiaFragment;
import com.norrofen.shufadaquan.history.HistoryFragment;
import com.norrofen.shufadaquan.shujia.ShujiaSearchFragment;
import com.norrofen.shufadaquan.shulun.ShulunSearchFragment;
import com.norrofen.shufadaquan.zidian.HanziFullImageFragment;
import com.norrofen.shufazidian.R;

/**
 * One listener class serves three click actions. The type value chooses the branch and decides
 * which classes target and argument are cast to. Any type other than 0 or 2 runs the
 * ShulunSearchFragment branch. (Type 1, the in-app-messaging SDK's dismiss click, was cut.)
 */
public final class SwitchClickListener implements View.OnClickListener {
    public final Object argument;
    public final int type;

    public final Object target;

    /**
     * The parameter order is type, target, argument. If an object does not match its type, onClick
     * throws ClassCastException.
     */
    public SwitchClickListener(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            // Same as HanziLanrotiaClickListener, but only chaodai is put in the arguments.
            case 0:
                String str = (String) this.argument;
                LanrotiaFragment lanrotiaFragmen = new LanrotiaFragment();
                Bundle bundle = new Bundle();
                bundle.putString("chaodai", str);
                lanrotiaFragmen.setArguments(bundle);
                HanziFullImageFragment hanziFullImageFragment = (HanziFullImageFragment) this.target;
                hanziFullImageFragment.requireActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, lanrotiaFragmen, null)
                        .addToBackStack("null")
                        .commit();
                return;
            case 2:
                ShujiaSearchFragment shujiaSearchFragment = (ShujiaSearchFragment) this.target;
                // A one-element array is used so the value returned by toSimplified replaces the
                // stored keyword for later clicks on this view.
                String[] strArr = (String[]) this.argument;
                // The more_mark entry opens history instead of searching. It is compared with the
                // string resolved from the current context.
                if (strArr[0].equals(view.getContext().getString(R.string.more_mark))) {
                    hideKeyboard(shujiaSearchFragment.requireActivity());
                    shujiaSearchFragment.navigateTo(new HistoryFragment());
                    return;
                }
                strArr[0] = shujiaSearchFragment.historyManager.toSimplified(strArr[0]);
                // The history list is hidden and the results are shown.
                shujiaSearchFragment.historyLayout.setVisibility(View.GONE);
                shujiaSearchFragment.resultGrid.setVisibility(View.VISIBLE);
                shujiaSearchFragment.searchByKeyword(strArr[0]);
                return;
            default:
                ShulunSearchFragment shulunSearchFragment = (ShulunSearchFragment) this.target;
                String[] strArr2 = (String[]) this.argument;
                if (strArr2[0].equals(view.getContext().getString(R.string.more_mark))) {
                    hideKeyboard(shulunSearchFragment.getActivity());
                    shulunSearchFragment.navigateTo(new HistoryFragment());
                    return;
                }
                strArr2[0] = shulunSearchFragment.historyStore.toSimplified(strArr2[0]);
                shulunSearchFragment.searchHistoryLayout.setVisibility(View.GONE);
                shulunSearchFragment.searchResultList.setVisibility(View.VISIBLE);
                shulunSearchFragment.searchShulun(strArr2[0]);
                return;
        }
    }

    /** Hides the soft keyboard of the activity's focused view; nothing for a null activity. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
