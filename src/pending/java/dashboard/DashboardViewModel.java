package dashboard;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.e0_2;

public class DashboardViewModel extends ViewModel {

    public final e0_2 mText;

    public DashboardViewModel() {
        mText = new e0_2();
        // The initial text is set once, when the view model is created.
        mText.e("This is dashboard fragment");
    }

}
