/*
 * Shows a zoomable preview of a ContinuousWritingView. onCreateView inflates the layout, points
 * the preview page at writingView with navigation and the viewport indicator turned off, and hands
 * the page to the pinch-zoom layout; the reset and close buttons use PreviewButtonListener actions
 * 0 and 1. onDestroyView resets the zoom and detaches the source before dropping its view
 * references. Both onResume and onDestroyView mark the screen active.
 */
package app.brush;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import toast.ThemeColorResolver;

import com.norrofen.continuouswriting.ContinuousWritingPreviewView;
import com.norrofen.continuouswriting.ContinuousWritingView;
import com.norrofen.continuouswriting.PinchZoomLayout;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufazidian.R;

public class PreviewFragment extends Fragment {

    public ContinuousWritingPreviewView pageView;
    public PinchZoomLayout zoomLayout;
    /**
     * Must be assigned before onCreateView runs, because it is passed to the preview page as its
     * source there; this class never assigns it itself.
     */
    public ContinuousWritingView writingView;

    @Override
    public final void onDestroyView() {
        if (this.zoomLayout != null) {
            this.zoomLayout.reset();
        }
        if (this.pageView != null) {
            // Detaches the writing view from the preview page before the page reference is
            // dropped.
            this.pageView.setSource(null);
        }
        this.pageView = null;
        // Cleared so that PreviewButtonListener's null check skips the reset once the view
        // hierarchy is gone.
        this.zoomLayout = null;
        ThemeColorResolver.setScreenActive(this, true);
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getActivity() instanceof HostActivity) {
            ((MainActivity) (HostActivity) requireActivity()).logPracticeOpen("creation", "continuous_work_preview");
        }
        ThemeColorResolver.setScreenActive(this, true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cw_fragment_continuous_work_preview, container, false);

        this.pageView = rootView.findViewById(R.id.cw_continuous_preview_page_content);
        this.zoomLayout = rootView.findViewById(R.id.cw_continuous_preview_page_zoom);

        // The layout must contain both ids; the found views are used without a null check.
        this.pageView.setNavigationEnabled(false);
        this.pageView.setViewportIndicatorVisible(false);
        this.pageView.setSource(this.writingView);
        this.zoomLayout.setTargetView(this.pageView);

        View btnReset = rootView.findViewById(R.id.cw_btn_reset_continuous_preview_page);

        btnReset.setOnClickListener(new PreviewButtonListener(this, 0));
        View btnClose = rootView.findViewById(R.id.cw_btn_close_continuous_preview_page);
        btnClose.setOnClickListener(new PreviewButtonListener(this, 1));
        return rootView;
    }
}
