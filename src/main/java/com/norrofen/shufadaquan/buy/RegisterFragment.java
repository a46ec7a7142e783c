/*
 * Registration-code activation page. setupViews wires the activate button and a key listener on
 * the code field through helper classes. submitRegistration rejects empty input, and installs that
 * AdPolicy reports as purchased, with a toast and a registration_submitted event. Otherwise it
 * hides the keyboard and posts a JSON body with app name, version, package name, code and a
 * per-install uuid to the remote registration repository. The reply goes to a RegisterObserver
 * that receives the context, the MainActivity or null, the code length and the root view.
 */
package com.norrofen.shufadaquan.buy;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.ads.ClickRouter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.main.MyApplication;
import com.norrofen.shufazidian.R;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.analytics.AnalyticsLogger;
import app.analytics.ChineseTextClassifier;
import app.billing.ui.RegisterObserver;
import app.ui.KeyHandler;
import download.AdPolicy;
import toast.Logger2;
import registration.client.RemoteRegistrationRepository;

public class RegisterFragment extends BaseViewFragment {
    public String registerCode;
    public EditText editText;

    @Override
    public final String getPageName() {
        return "registration";
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_register;
    }

    @Override
    public final void setupViews(View view) {
        setTitle(getString(R.string.active));
        editText = view.findViewById(R.id.register_code);
        Button button = view.findViewById(R.id.active_button);
        button.setOnClickListener(new ClickRouter(this, 18));
        editText.setOnKeyListener(new KeyHandler(this, 2));
    }

    public final void submitRegistration(FragmentActivity activity) {
        // Returns quietly when there is no activity or the view has not been set up.
        if (activity == null || editText == null) return;
        Context context = activity.getApplicationContext();
        // Trimmed, so input made only of whitespace counts as empty.
        registerCode = editText.getText().toString().trim();
        if (registerCode.equals("")) {
            Logger2.show(getActivity(), getString(R.string.please_input_register_code));
            // Code length 0 is logged for empty input; the null api code leaves api_code out of
            // the event.
            logRegistrationSubmitted(context, false, "empty_input", null, 0);
            return;
        }
        if (AdPolicy.isPurchased(requireActivity())) {
            Logger2.show(getActivity(), getString(R.string.already_purchased));
            logRegistrationSubmitted(context, false, "already_purchased", null, registerCode.length());
            return;
        }

        // The keyboard is hidden only when some view currently holds focus.
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Values the observer needs are captured now, before the asynchronous request is made.
        final View rootView = getView();
        final MainActivity owner = activity instanceof MainActivity ? (MainActivity) activity : null;
        final int registerCodeLength = registerCode.length();
        JsonObject json = new JsonObject();
        json.addProperty("appName", context.getResources().getString(R.string.app_name));
        json.addProperty("appVersion", "3.2.1");
        json.addProperty("packageName", "com.norrofen.shufazidian");
        json.addProperty("registerCode", registerCode);
        String uuid = (String) AdPolicy.get(context, "uuid", "");
        // When the lookup gives nothing, a random UUID is made and passed to AdPolicy.put under the same
        // key for later reuse. Its 36 characters less 4 dashes leave 32 hex digits.
        if (uuid == null || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            Log.e("set UUID", uuid);
            AdPolicy.put(context, "uuid", uuid);
        }
        json.addProperty("uuid", uuid);
        // The JsonObject is serialized with Gson and sent as a UTF-8 JSON request body.
        String jsonStr = new Gson().toJson(json);
        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonStr);

        ((RemoteRegistrationRepository) RemoteRegistrationRepository.getInstance(MyApplication.getInstance()).target)
                .register(body)
                .subscribe(new RegisterObserver(this, context, owner, registerCodeLength, rootView));
    }

    /**
     * success is stored as a long, 1 or 0. Only a bucket of the code length from countBucket is
     * sent, never the code itself. The failure reason and api code are added only when they are
     * non-null.
     */
    public static void logRegistrationSubmitted(Context context, boolean success, String failureReason,
                                                Integer apiCode, int codeLength) {
        Bundle params = new Bundle();
        params.putLong("success", success ? 1 : 0);
        params.putString("code_length_bucket", ChineseTextClassifier.countBucket(codeLength));
        if (failureReason != null) params.putString("failure_reason", failureReason);
        if (apiCode != null) params.putInt("api_code", apiCode);
        AnalyticsLogger.logEvent(context, "registration_submitted", params);
    }
}
