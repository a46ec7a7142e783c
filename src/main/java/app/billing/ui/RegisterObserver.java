/*
 * Receives the activation request's response: code 0 stores the advanced-version flag, runs a
 * main-activity task, logs success and, if the fragment still shows the same view, toasts and
 * resets navigation to the main screen. A nonzero code logs an api_error with the code and shows
 * the server message; a thrown error shows a message chosen by exception type and logs a
 * network_error.
 */
package app.billing.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shared.http.NoNetworkException;
import com.norrofen.shufadaquan.buy.RegisterFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.main.MainFragment;
import com.norrofen.shufazidian.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import download.AdPolicy;
import toast.Logger2;

import app.analytics.AnalyticsLogger;

import app.main.support.MainActivityTask;

/**
 * 激活请求的结果观察者：成功时记录激活并返回主页面。
 */
public final class RegisterObserver extends DisposableObserver<Object> {
	public final RegisterFragment registerFragment;
	public final Context appContext;
	public final MainActivity mainActivity;
	public final int requestCode;
	public final View view;

	public RegisterObserver(final RegisterFragment registerFragment, Context appContext,
					 MainActivity mainActivity, int requestCode, View view) {
		this.registerFragment = registerFragment;
		this.appContext = appContext;
		this.mainActivity = mainActivity;
		this.requestCode = requestCode;
		this.view = view;
	}

	@Override
	public final void onNext(Object value) {
		HttpResponse response = (HttpResponse) value;
		if (response.code == 0) {
			AdPolicy.put(appContext, "advanced_version", true);
			// The task is only posted to an activity that is neither finishing nor destroyed.
			if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
				mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 8));
			}
			RegisterFragment.logRegistrationSubmitted(appContext, true, null, null, requestCode);
			AnalyticsLogger.logEvent(appContext, "activation_completed", null);
			// Comparing with the view captured at request time skips UI work if the fragment was
			// detached or its view recreated.
			if (view != null && registerFragment.isAdded() && registerFragment.getView() == view) {
				Logger2.show(appContext, appContext.getString(R.string.active_success));
				// Checked again after the toast, because requireActivity below throws when the
				// fragment is not added.
				if (!registerFragment.isAdded()) {
					return;
				}
				if (registerFragment.requireActivity() instanceof MainActivity) {
					MainActivity activity = (MainActivity) registerFragment.requireActivity();
					FragmentManager manager = activity.getSupportFragmentManager();
					// Popping with a null name and INCLUSIVE clears the whole back stack before
					// the main fragment replaces the container.
					manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					MainFragment fragment = new MainFragment();
					FragmentManager transactionManager = activity.getSupportFragmentManager();
					FragmentTransaction transaction = transactionManager.beginTransaction();
					transaction.replace(R.id.fragment_container, fragment, null);
					transaction.commit();
				} else {
					// Outside MainActivity the fragment simply goes back.
					registerFragment.requireActivity().onBackPressed();
				}
			}
		} else {
			RegisterFragment.logRegistrationSubmitted(appContext, false, "api_error", response.code, requestCode);
			if (view != null && registerFragment.isAdded() && registerFragment.getView() == view) {
				Logger2.show(appContext, response.message);
			}
		}
	}

	@Override
	public void onError(Throwable throwable) {
		Throwable e = throwable;
		// The no-network exception brings its own user-facing message.
		if (e instanceof NoNetworkException) {
			Logger2.show(appContext, e.getLocalizedMessage());
		} else if (e instanceof SocketTimeoutException) {
			Logger2.show(appContext, "连接超时，请稍后再试。");
		} else if (e instanceof UnknownHostException) {
			Logger2.show(appContext, "无法连接到服务器，请确认Url可访问。");
		} else {
			// Fallback order: localized message, then plain message, then the exception's class
			// name, so the toast is never empty.
			String msg = e.getLocalizedMessage();
			if (TextUtils.isEmpty(msg)) {
				msg = e.getMessage();
			}
			if (TextUtils.isEmpty(msg)) {
				msg = e.getClass().getSimpleName();
			}
			Log.e("CommonObserver", msg);
			Logger2.show(appContext, msg);
		}
		e.getMessage();
		// Every thrown error is logged as network_error, with no code.
		RegisterFragment.logRegistrationSubmitted(appContext, false, "network_error", null, requestCode);
	}

	@Override
	public final void onComplete() {
	}
}
