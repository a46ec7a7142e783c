/*
 * A screen that turns typed text into a rendered signature image fetched from a web service.
 * setupViews wires the text field's listeners and hides the save button. submitSignature validates
 * the text, logs an analytics event and sends the request on an io thread. The response is
 * delivered on the main thread to ArtSignatureCallback, whose subscription is kept in a composite
 * disposable. onDestroy clears that composite. The static helpers take the fragment explicitly:
 * one logs load success or failure, the other displays a chosen image link in signatureImage.
 */
package com.norrofen.shufadaquan.yishuqianming;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.analytics.AnalyticsLogger;
import app.analytics.ChineseTextClassifier;
import app.holder.DispatchHolder;
import app.imageloader.ImageManager;
import app.network.response.MultiTypeHolder;
import app.signature.ArtSignatureCallback;
import app.signature.ArtSignatureClickListener;
import app.signature.ImageLink;
import app.ui.EditorActionHandler;
import app.ui.FocusHandler;
import app.ui.KeyHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import click.SwitchClickListener;
import com.google.android.material.textfield.TextInputLayout;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.data.IArtSignature;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.network.ServiceLocator;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import toast.Logger2;
import com.norrofen.shufadaquan.utilities.StringUtils;

public class ArtSignatureFragment extends BaseViewFragment {
    public EditText signatureText;
    public TextInputLayout signatureTextLayout;
    public ImageView signatureImage;
    public ProgressBar progressBar;
    /**
     * Holds each request's callback. Clearing it in onDestroy disposes them, so no result is
     * delivered after the fragment is destroyed.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * submitSignature returns without a request when the new text equals this value.
     */
    public String lastSignature = "";
    public Button saveButton;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_yishuqianming;
    }

    @Override
    public final void setupViews(View rootView) {
        String title = getArguments().getString("title");
        this.setTitle(title);
        signatureText = rootView.findViewById(R.id.signature_text);
        signatureTextLayout = rootView.findViewById(R.id.signature_text_layout);
        signatureImage = rootView.findViewById(R.id.signature_image);
        progressBar = rootView.findViewById(R.id.progressBar);
        saveButton = rootView.findViewById(R.id.save_signature);
        // The save button starts hidden and is hidden again on each submission.
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(new ArtSignatureClickListener(this, 0));
        signatureTextLayout.setEndIconOnClickListener(new ArtSignatureClickListener(this, 1));
        signatureText.setOnKeyListener(new KeyHandler(this, 3));
        signatureText.setOnEditorActionListener(new EditorActionHandler(this, 5));
        signatureText.setOnFocusChangeListener(new FocusHandler(this, 6));
        // The focus listener is attached before focus is requested, so it sees this initial focus
        // gain.
        signatureText.requestFocus();
    }

    /**
     * Checks run in order: blank first, then fewer than 2 or more than 10 chars by String.length.
     * So "  " gets the blank message, "王" the too-short one, and an 11-character name the too-long
     * one. A valid name like "王羲之" has length 3.
     */
    public final void submitSignature() {
        String newSignature = signatureText.getText().toString();
        if (StringUtils.isBlank(newSignature)) {
            Logger2.show(getActivity(), getString(R.string.please_input_something));
            return;
        } else if (newSignature.length() < 2) {
            Logger2.show(getActivity(), getString(R.string.atleast_two_words));
            return;
        } else if (newSignature.length() > 10) {
            Logger2.show(getActivity(), getString(R.string.atmost_ten_words));
            return;
        }
        // Repeating the last submitted text returns silently, with no message and the keyboard
        // left open.
        if (lastSignature.equals(newSignature)) {
            return;
        }
        SwitchClickListener.hideKeyboard(getActivity());
        saveButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "art_signature");
        // Only a bucket derived from the length goes into the bundle, not the text itself.
        bundle.putString("input_length_bucket",
                ChineseTextClassifier.countBucket(newSignature.length()));
        AnalyticsLogger.logEvent(requireContext(), "search_submitted", bundle);
        MultiTypeHolder.getInstance();
        // A separate client is built on each submission from ServiceLocator's builder, with
        // 30-second connect, read and write timeouts.
        OkHttpClient.Builder clientBuilder = ServiceLocator.newClientBuilder();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(30L, unit);
        clientBuilder.readTimeout(30L, unit);
        clientBuilder.writeTimeout(30L, unit);
        OkHttpClient okHttp = clientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://www.yishuzi.com/");
        // The scalars converter handles String and primitive bodies; this Retrofit instance
        // registers no other converter.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(okHttp);
        IArtSignature service = (IArtSignature) builder.build().create(IArtSignature.class);
        // Besides the text, the fixed arguments are passed exactly as written.
        Observable observable = service.getArtSignature(newSignature, "20191123", "901", "#000000", "#0000FF", "#FFFFFE")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        ArtSignatureCallback callback = new ArtSignatureCallback(this, newSignature);
        // The callback is both the subscriber and the Disposable added to the composite, so
        // clearing the composite cancels this request.
        observable.subscribe(callback);
        disposables.add(callback);
    }

    @Override
    public final void onDestroy() {
        // Clearing before super.onDestroy stops pending callbacks from touching views during
        // teardown.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Logs nothing when getContext() is null or isAdded() is false. The reason code is added only when it is not
     * null, and the event name depends on success.
     */
    public static void logContentEvent(ArtSignatureFragment fragment, boolean success, String reasonCode) {
        Context context = fragment.getContext();
        if (context == null || !fragment.isAdded()) return;
        Bundle params = new Bundle();
        // Same content_type value as the search_submitted bundle built in submitSignature.
        params.putString("content_type", "art_signature");
        if (reasonCode != null) {
            params.putString("reason_code", reasonCode);
        }
        AnalyticsLogger.logEvent(
                context,
                success
                        ? "content_load_succeeded"
                        : "content_load_failed",
                params);
    }

    /**
     * When isSignatureImage is true it uses image.original, otherwise image.url. The image is
     * loaded into signatureImage, and a DispatchHolder carries the fragment, text, link and flag
     * to the loader.
     */
    public static void loadImage(ArtSignatureFragment fragment, String newSignature, ImageLink image, boolean isSignatureImage) {
        String imageUrl = isSignatureImage ? image.original : image.url;
        Log.e("zdd: ", imageUrl);
        ImageManager.getInstance().displayImage(imageUrl, fragment.signatureImage,
                new DispatchHolder(fragment, newSignature, image, isSignatureImage));
    }
}
