/*
 * Holds the dashboard's text as LiveData, starting with a fixed placeholder string that observers
 * receive.
 */
package dashboard;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class DashboardViewModel extends ViewModel {

    public final MutableLiveData<String> mText;

    public DashboardViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

}
