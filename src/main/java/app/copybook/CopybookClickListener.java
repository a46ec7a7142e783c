/*
 * Each control of the generator screen gets its own listener, carrying an action code and, for the
 * grid and colour rows, the index of the chosen entry. onClick maps the code to one fragment
 * method.
 */
package app.copybook;

import android.view.View;

/**
 * One listener per control of the copybook generator: 0 back, 1 previous page, 2 next page,
 * 3 export, 4 share, 5 print, 6 grid type, 7 grid colour, 8 character colour; index picks the
 * type or colour.
 */
public final class CopybookClickListener implements View.OnClickListener {
    public final CopybookGeneratorFragment fragment;
    public final int action;
    public final int index;

    public CopybookClickListener(CopybookGeneratorFragment fragment, int action, int index) {
        this.fragment = fragment;
        this.action = action;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // Back pops the activity's fragment back stack.
                fragment.requireActivity().getSupportFragmentManager().popBackStack();
                return;
            case 1:
                // Previous and next pass the preview's current pageIndex minus or plus one to
                // showPage, which also refreshes the page label.
                fragment.showPage(fragment.previewView.pageIndex - 1);
                return;
            case 2:
                fragment.showPage(fragment.previewView.pageIndex + 1);
                return;
            case 3:
                fragment.exportPdf();
                return;
            case 4:
                fragment.sharePdf();
                return;
            case 5:
                fragment.printPdf();
                return;
            case 6:
                fragment.selectGridType(index);
                return;
            case 7:
                fragment.selectPrimaryColor(index);
                return;
            // The default branch covers action 8 and any other value. index is read only by
            // actions 6 to 8.
            default:
                fragment.selectSecondaryColor(index);
                return;
        }
    }
}
