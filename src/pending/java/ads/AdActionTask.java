package ads;

import callbacks.CallbackData;

import ads_mobile_sdk.yu;

import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import app.ads2.AdLoadCallback2;
import app.ads2.RewardedAdHelper;

import app.main.support.StringPair;

import com.norrofen.shufadaquan.main.MainActivity;
import com.vungle.ads.internal.ui.view.n_2;
import com.vungle.ads.internal.ui.z_2;

import adcore.AdHolder;

/**
 * Mode 0 comes from the first constructor and mode 1 from the second. The untyped fields are cast
 * back per mode, so they must match the constructor used.
 */
public final class AdActionTask implements Runnable
{
    public final Object owner;
    public final String text;
    public final Object helper;
    public final KeyEvent.Callback view;
    public final Object payload;
    public final int mode;

    public AdActionTask(n_2 ownerView, String page, z_2 host, WebView webView, Uri url)
    {
        this.mode = 0;
        this.owner = ownerView;
        this.text = page;
        this.helper = host;
        this.view = webView;
        this.payload = url;
    }

    public AdActionTask(AdLoadCallback2 warmupCallback2, AdHolder adHolder, MainActivity mainActivity, String text, CallbackData callbackData)
    {
        this.mode = 1;
        owner = warmupCallback2;
        helper = adHolder;
        view = mainActivity;
        this.text = text;
        payload = callbackData;
    }

    @Override
    public final void run()
    {
        switch (mode) {
            case 0:
                z_2.a((n_2)this.owner, this.text, (z_2)this.helper, (WebView)this.view, (Uri)this.payload);
                break;
            case 1:
                AdLoadCallback2 callback = (AdLoadCallback2)owner;
                AdHolder adHolder = (AdHolder)helper;
                MainActivity activity = (MainActivity)view;
                CallbackData callbackData = (CallbackData)payload;
                ((yu) adHolder).destroy();
                // The flag is changed while holding the owner's monitor, so it pairs with other
                // code that locks the same object.
                synchronized (callback.owner)
                {
                    callback.owner.showing = false;
                }

                // A new ad is requested only while the activity is alive. The dismissal is logged
                // either way.
                if (RewardedAdHelper.isActivityAlive(activity))
                {
                    callback.owner.loadAd(activity, text);
                }

                // The event is logged against the activity carried in callbackData, not the one
                // used for reloading.
                MainActivity dismissActivity = (MainActivity) callbackData.activity;
                StringPair pair = (StringPair) callbackData.pair;
                int defaultZero = MainActivity.DEFAULT_ZERO;
                dismissActivity.logRewardedEvent(pair, "rewarded_ad_dismissed", null);
                break;
        }
    }
}
