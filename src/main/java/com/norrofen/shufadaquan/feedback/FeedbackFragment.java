/*
 * Builds the feedback screen and posts its text to a remote service. onCreateView() wires the
 * toolbar navigation and send actions, keeps the send button's enabled state tied to the input,
 * and sets up the contact email row. submitFeedback() checks for non-blank input and a network,
 * then sends a FeedbackBean as JSON through RemoteRegistrationRepository, with two
 * FeedbackSendCallback instances taking success and error. reportFeedbackSubmitted() logs outcomes
 * as an analytics event.
 */
package com.norrofen.shufadaquan.feedback;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.analytics.AnalyticsLogger;
import app.analytics.ChineseTextClassifier;
import app.ads2.TaggedCallback;
import network.NetworkChecker;
import app.copybook.TextChangeListener;
import feedback.EmailLongClickListener;
import feedback.FeedbackClickListener;
import feedback.FeedbackSendCallback;
import app.ui.ActionClickListener;
import app.ui.FocusHandler;
import app.network.response.MultiTypeHolder;
import registration.client.RemoteRegistrationRepository;
import io.reactivex.Observable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import toast.Logger2;

import com.google.android.material.button.MaterialButton;
import com.norrofen.shared.repository.bean.FeedbackBean;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.main.MyApplication;
import com.norrofen.shufazidian.R;

public class FeedbackFragment extends BaseFragment {

    public EditText inputEditText;
    public ProgressBar progressBar;

    @Override
    public final String getPageName() {
        return "feedback";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // All toolbar steps, including finding the send button, are skipped when the layout has no
        // toolbar; input, progress bar and contact row are set up either way.
        if (toolbar != null) {
            toolbar.setTitle(R.string.feedback);
            toolbar.setNavigationOnClickListener(new FeedbackClickListener(this, 0));
            toolbar.inflateMenu(R.menu.menu_feedback);
            toolbar.setOnMenuItemClickListener(new TaggedCallback(this, 20));
        }

        progressBar = view.findViewById(R.id.progressBar);
        inputEditText = view.findViewById(R.id.feedback_text);
        if (toolbar != null) {
            MenuItem feedbackSendItem = toolbar.getMenu().findItem(R.id.action_feedback_send);
            if (feedbackSendItem != null && feedbackSendItem.getActionView() != null) {
                MaterialButton feedbackSendButton = feedbackSendItem.getActionView()
                        .findViewById(R.id.feedback_send_button);
                if (feedbackSendButton != null) {
                    feedbackSendButton.setOnClickListener(new FeedbackClickListener(this, 1));
                    // The state starts from the current input, so an empty field begins disabled
                    // and dimmed.
                    updateSendButtonState(feedbackSendButton, inputEditText.getText());
                    inputEditText.addTextChangedListener(new TextChangeListener(feedbackSendButton, 1));
                }
            }
        }

        View contactAction = view.findViewById(R.id.feedback_email_action);
        TextView contactText = view.findViewById(R.id.feedback_email_text);
        String emailAddress = getString(R.string.activation_contact_email);
        // The formatted line serves as both visible text and content description, so screen
        // readers hear the same wording.
        String contactEmail = getString(R.string.feedback_email_contact, emailAddress);
        contactText.setText(contactEmail);
        contactAction.setContentDescription(contactEmail);
        // Both handlers receive the bare address, not the formatted line.
        contactAction.setOnClickListener(new ActionClickListener(this, emailAddress, 1));
        contactAction.setOnLongClickListener(new EmailLongClickListener(this, emailAddress));

        inputEditText.setOnFocusChangeListener(new FocusHandler(this, 1));
        inputEditText.requestFocus();

        return view;
    }

    public final void copyEmailToClipboard(String emailAddress) {
        // Stores the address as plain text labelled "feedback email", then shows the
        // already-copied message.
        ClipboardManager clipboardManager = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("feedback email", emailAddress);
        clipboardManager.setPrimaryClip(clipData);
        Logger2.show(getActivity(), getString(R.string.already_copy_to_clipboard));
    }

    public final boolean isCurrentView(View view) {
        // Compares by identity, and is false whenever isAdded() is false or view is null.
        return isAdded() && view != null && getView() == view;
    }

    public final void submitFeedback() {
        String feedback = inputEditText.getText().toString();
        // Whitespace-only input counts as empty: "   " trims to "" and is reported as
        // "empty_input" with length 0.
        if (feedback.trim().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.please_input_something), Toast.LENGTH_SHORT).show();
            reportFeedbackSubmitted(requireContext(), false, "empty_input", 0);
            return;
        }

        if (NetworkChecker.isAvailable()) {
            // Shown here; nothing in this method hides it again.
            progressBar.setVisibility(View.VISIBLE);
            // Captured before the asynchronous request and passed to both callbacks.
            Context appContext = requireContext().getApplicationContext();
            View currentView = getView();
            String appName = appContext.getResources().getString(R.string.app_name);
            String androidVersion = "android " + Build.VERSION.RELEASE;
            MultiTypeHolder.getInstance();
            // Only app name, Android release, device model and feedback text vary; the rest are
            // fixed values.
            FeedbackBean feedbackBean = new FeedbackBean(
                    "com.example.inkdict",
                    appName,
                    "3.2.1",
                    androidVersion,
                    Build.MODEL,
                    "Googleplay",
                    "",
                    feedback);

            Observable request = ((RemoteRegistrationRepository) RemoteRegistrationRepository
                    .getInstance(MyApplication.getInstance()).target)
                    .postFeedback(MultiTypeHolder.toJsonBody(feedbackBean));
            // subscribe(onNext, onError) takes the success consumer first, so the instance ending
            // in 0 handles the response and the one ending in 1 handles errors.
            FeedbackSendCallback errorHandler = new FeedbackSendCallback(this, appContext, currentView, feedback, 1);
            FeedbackSendCallback callback = new FeedbackSendCallback(this, appContext, currentView, feedback, 0);
            // A NullPointerException is rethrown unchanged; fatal errors are rethrown by
            // throwIfFatal; any other throwable goes to RxJavaPlugins.onError and is rethrown
            // inside a NullPointerException whose cause is the original.
            try {
                request.subscribe(callback, errorHandler);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
                NullPointerException wrapped =
                        new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                wrapped.initCause(e);
                throw wrapped;
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            // Here the untrimmed length is reported, so " hi " counts as 4.
            reportFeedbackSubmitted(requireContext(), false, "no_network", feedback.length());
        }
    }

    /**
     * Enabled only for non-null, non-blank text: "  " disables the button at 38% opacity, while
     * "a" restores full opacity.
     */
    public static void updateSendButtonState(MaterialButton sendButton, Editable editable) {
        boolean enabled = editable != null && !editable.toString().trim().isEmpty();
        sendButton.setEnabled(enabled);
        sendButton.setAlpha(enabled ? 1f : 0.38f);
    }

    /**
     * success is stored as a long 1 or 0, failure_reason is omitted when null, and the raw length
     * becomes a bucket string via countBucket before feedback_submitted is logged.
     */
    public static void reportFeedbackSubmitted(Context context, boolean success, String failureReason,
            int feedbackLength) {
        Bundle bundle = new Bundle();
        bundle.putLong("success", success ? 1L : 0L);
        if (failureReason != null) {
            bundle.putString("failure_reason", failureReason);
        }
        bundle.putString("feedback_length_bucket",
                ChineseTextClassifier.countBucket(feedbackLength));
        AnalyticsLogger.logEvent(context, "feedback_submitted", bundle);
    }
}
