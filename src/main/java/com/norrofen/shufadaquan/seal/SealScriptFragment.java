/*
 * Lets the user turn up to ten characters into a seal-script image. The user picks one of six
 * fonts from a card grid, the image is fetched from a network service, and it can be shown
 * mirrored and saved to the photo gallery. setupViews builds the cards and wires the listeners. A
 * request is sent on editor action, on focus loss or on font change; requestSealImage then
 * subscribes through RxJava and shows the returned image URL. requestId and the SerialDisposable
 * together make sure only the newest request updates the views. onDestroyView nulls every view
 * reference and invalidates pending callbacks.
 */
package com.norrofen.shufadaquan.seal;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.writing.ActivityHost;
import app.writing.AnalyticsHost;


import app.imageloader.ImageManager;

import app.network.ServiceLocator;

import app.network.response.MultiTypeHolder;

import mapper.ResponseMapper;

import download.AdPolicy;

import com.google.android.material.card.MaterialCardView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shared.utils.MediaUtil;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.data.ISealScript;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.main.MyApplication;
import com.norrofen.shufazidian.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.schedulers.Schedulers;

import seal.SealFeature;

import toast.Logger2;

import java.io.OutputStream;
import java.util.HashSet;

public final class SealScriptFragment extends BaseViewFragment {
    /**
     * Each entry's position is the index into the three card arrays below, and its id is what gets
     * sent as the font parameter; index 0 is the always-free font.
     */
    public static final SealFeature[] SEAL_FONTS = new SealFeature[] {
            new SealFeature(1, R.string.seal_font_hanyi, "https://cdn.example/static/media/hyzs.4fc8fee4.png"),
            new SealFeature(2, R.string.seal_font_fangzheng, "https://cdn.example/static/media/fzxz.66649a0a.png"),
            new SealFeature(3, R.string.seal_font_jinwen, "https://cdn.example/static/media/jwdz.e01f79a7.png"),
            new SealFeature(4, R.string.seal_font_fanjiao, "https://cdn.example/static/media/fjzs.12787ad3.png"),
            new SealFeature(5, R.string.seal_font_oracle, "https://cdn.example/static/media/jgw.bc0af218.png"),
            new SealFeature(6, R.string.seal_font_ninefold, "https://cdn.example/static/media/jdz.ead2fbaa.png")
    };

    /**
     * Holds only the latest request subscription, because SerialDisposable.set disposes whatever
     * it held before.
     */
    public final SerialDisposable disposables = new SerialDisposable();
    /**
     * Parallel to SEAL_FONTS by index; filled in setupViews and nulled in onDestroyView, so a null
     * first slot means no view hierarchy exists.
     */
    public final MaterialCardView[] fontCards = new MaterialCardView[SEAL_FONTS.length];
    public final ImageView[] fontPreviews = new ImageView[SEAL_FONTS.length];
    public final ImageView[] fontLockIcons = new ImageView[SEAL_FONTS.length];
    public EditText inputField;
    public ImageView resultImage;
    public ImageButton saveButton;
    public ImageButton flipButton;
    public ProgressBar progressBar;
    public TextView resultHint;
    public TextView statusText;
    /**
     * Queried by isFontUnlocked with a card index, not a SEAL_FONTS id.
     */
    public final HashSet<Integer> unlockedFontIds = new HashSet<>();

    /**
     * Stores a SEAL_FONTS id rather than an index; the default 1 matches the first entry.
     */
    public int selectedFontId = 1;
    /**
     * Generation counter: each request captures its own incremented value, and callbacks whose
     * captured value differs are ignored.
     */
    public int requestId;
    /**
     * Survives result resets and is applied both to the view's scaleX and to the saved bitmap.
     */
    public boolean mirrored;

    @Override
    public final void onDestroyView() {
        // Bumped before the views are nulled so that an in-flight callback fails its generation
        // check instead of touching a null view.
        requestId++;
        // Setting null disposes the current subscription.
        disposables.set(null);
        inputField = null;
        resultImage = null;
        saveButton = null;
        flipButton = null;
        progressBar = null;
        resultHint = null;
        statusText = null;
        for (int i = 0; i < fontCards.length; i++) {
            fontCards[i] = null;
            fontPreviews[i] = null;
            fontLockIcons[i] = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A null first card means setupViews has not run or the view was destroyed. Otherwise the
        // lock badges are re-evaluated, since they depend on activity state such as premium
        // status.
        if (fontCards[0] != null) {
            refreshFontCards();
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_seal_script;
    }

    @Override
    public final void setupViews(View view) {
        setTitle(getString(R.string.zhuanshuchaxun));
        inputField = view.findViewById(R.id.seal_script_input);
        resultImage = view.findViewById(R.id.seal_script_result_image);
        saveButton = view.findViewById(R.id.seal_script_save);
        flipButton = view.findViewById(R.id.seal_script_flip);
        progressBar = view.findViewById(R.id.seal_script_progress);
        resultHint = view.findViewById(R.id.seal_script_result_hint);
        statusText = view.findViewById(R.id.seal_script_status);
        GridLayout fontGrid = view.findViewById(R.id.seal_script_font_grid);
        // With six fonts, two columns give three rows.
        fontGrid.setColumnCount(2);
        for (int i = 0; i < SEAL_FONTS.length; i++) {
            SealFeature option = SEAL_FONTS[i];
            MaterialCardView card = new MaterialCardView(requireContext(), null);
            card.setCardBackgroundColor(requireContext().getColor(R.color.content_surface_background));
            card.setCardElevation(0f);
            card.setRadius(dpToPx(12));
            card.setClickable(true);
            card.setFocusable(true);
            card.setContentDescription(getString(option.nameResId));
            final int index = i;
            // Each card's click goes to a ClickHandler built from the card index and this
            // fragment.
            card.setOnClickListener(new app.ui.ClickHandler(index, 2, this));

            FrameLayout cardContent = new FrameLayout(requireContext());
            LinearLayout content = new LinearLayout(requireContext());
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView preview = new ImageView(requireContext());
            preview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Matches the unselected alpha that refreshFontCards uses, so cards start in the
            // unselected look.
            preview.setAlpha(0.62f);
            preview.setContentDescription(null);
            preview.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            content.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(88)));
            ImageManager imageManager = ImageManager.getInstance();
            // The preview loads asynchronously through Universal Image Loader, using the shared
            // options held by ImageManager.
            ImageLoader.getInstance().displayImage(option.imageUrl, new ImageViewAware(preview),
                    (DisplayImageOptions) imageManager.libConfig, null);
            TextView nameView = new TextView(requireContext());
            nameView.setText(option.nameResId);
            nameView.setTextColor(requireContext().getColor(R.color.text_secondary));
            nameView.setTextSize(16);
            nameView.setGravity(Gravity.CENTER);
            nameView.setPadding(dpToPx(6), dpToPx(4), dpToPx(6), dpToPx(10));
            content.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cardContent.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The lock badge sits in the card's top-end corner; refreshFontCards decides whether
            // it is visible.
            ImageView lockIcon = new ImageView(requireContext());
            Drawable lockDrawable = requireContext().getDrawable(R.drawable.writing_ic_lock_outline_24dp);
            if (lockDrawable != null) {
                lockDrawable.setTint(requireContext().getColor(android.R.color.white));
                lockIcon.setImageDrawable(lockDrawable);
            }
            GradientDrawable badgeBackground = new GradientDrawable();
            badgeBackground.setColor(Color.parseColor("#7F111111"));
            badgeBackground.setCornerRadius(dpToPx(14));
            badgeBackground.setStroke(dpToPx(1), Color.parseColor("#22FFFFFF"));
            lockIcon.setBackground(badgeBackground);
            lockIcon.setLayoutParams(new FrameLayout.LayoutParams(dpToPx(20), dpToPx(20)));
            lockIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            lockIcon.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
            FrameLayout.LayoutParams lockLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            lockLayout.setMargins(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8));
            cardContent.addView(lockIcon, lockLayout);

            card.addView(cardContent);
            GridLayout.LayoutParams layout = new GridLayout.LayoutParams();
            // A zero width combined with a weight of 1f in columnSpec makes the two columns split
            // the grid width equally.
            layout.width = 0;
            layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            // Even indices are the left column. For example, i=2 gets start 0 and end 4dp, and i=3
            // gets start 4dp and end 0, so the gap between columns is 8dp and the outer edges stay
            // flush.
            int start = i % 2 == 0 ? 0 : dpToPx(4);
            int end = i % 2 == 0 ? dpToPx(4) : 0;
            layout.setMargins(start, dpToPx(4), end, dpToPx(4));
            fontGrid.addView(card, layout);
            fontCards[i] = card;
            fontPreviews[i] = preview;
            fontLockIcons[i] = lockIcon;
        }
        // Runs once all cards exist, so the initial selection and lock state are applied to every
        // card.
        refreshFontCards();
        if (requireActivity() instanceof ActivityHost) {
            ((MainActivity) requireActivity()).loadRewardedAd();
        }
        // Returns submitFromInput's result, so invalid input leaves the editor action unconsumed.
        inputField.setOnEditorActionListener((v, actionId, event) -> submitFromInput());
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing the field triggers a reset here; non-empty text is sent only on
                // editor action, focus loss or font change.
                String text = s == null ? "" : s.toString().trim();
                int length = text.codePointCount(0, text.length());
                if (length == 0) resetResultState();
            }
        });
        inputField.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) submitFromInput();
        });
        saveButton.setOnClickListener(v -> {
            // Anything other than a loaded BitmapDrawable, such as an empty view, makes the click
            // do nothing.
            BitmapDrawable drawable = resultImage.getDrawable() instanceof BitmapDrawable
                    ? (BitmapDrawable) resultImage.getDrawable()
                    : null;
            if (drawable == null || drawable.getBitmap() == null) return;
            saveImage(drawable.getBitmap());
        });
        flipButton.setOnClickListener(v -> {
            // Only the view's scaleX flips; the bitmap itself is unchanged, and saveImage applies
            // the mirror again when drawing.
            mirrored = !mirrored;
            flipButton.setSelected(mirrored);
            resultImage.setScaleX(mirrored ? -1f : 1f);
        });
    }

    private boolean submitFromInput() {
        String value = inputField.getText() == null
                ? "" : inputField.getText().toString().trim();
        // Counts code points, not chars, so a character outside the BMP counts as 1 toward the
        // limit of 10 even though it takes two chars.
        int length = value.codePointCount(0, value.length());
        if (value.isEmpty() || length > 10) {
            return false;
        }
        requestSealImage(value);
        return true;
    }

    public final void requestSealImage(String words) {
        // Incremented before any async work so that every older callback becomes stale from this
        // point on.
        int currentRequest = ++requestId;
        progressBar.setVisibility(View.VISIBLE);
        resultHint.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        // The previous result stays visible but dimmed while loading.
        resultImage.setAlpha(0.28f);
        setActionsEnabled(false);
        MultiTypeHolder.getInstance();
        // Sends the words together with the selectedFontId in effect when the call is made.
        Observable<HttpResponse<String>> response = ServiceLocator
                .get(MyApplication.getInstance()).retrofit.create(ISealScript.class)
                .generateImage(words, selectedFontId, 160, "#000000", "#ffffff");
        // The request runs on the io scheduler and is observed on the main thread, because both
        // callbacks touch views.
        Observable<String> request = response.map(new ResponseMapper(27))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        LambdaObserver<String> observer = new LambdaObserver<>(message -> {
            // Results of a superseded request are dropped
            if (currentRequest != requestId) return;
            // A mapped message of "0" counts as failure; any other message is treated as an image
            // URL and loaded into resultImage.
            if ("0".equals(message)) {
                showQueryFailed();
                return;
            }
            progressBar.setVisibility(View.GONE);
            resultHint.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            resultImage.setAlpha(1f);
            setActionsEnabled(true);
            ImageLoader.getInstance().displayImage(message, new ImageViewAware(resultImage),
                    (DisplayImageOptions) ImageManager.getInstance().libConfig, null);
        }, throwable -> {
            // Errors also pass through the generation check, so a stale failure cannot overwrite a
            // newer result.
            if (currentRequest != requestId) return;
            showQueryFailed();
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        request.subscribe(observer);
        // Setting the new observer disposes the previous subscription, so an older request stops
        // even before its generation check runs.
        disposables.set(observer);
    }

    /**
     * Any previous image is restored to full opacity, but save and flip stay disabled and the idle
     * hint stays hidden.
     */
    public final void showQueryFailed() {
        progressBar.setVisibility(View.GONE);
        statusText.setText(R.string.seal_script_query_failed);
        statusText.setVisibility(View.VISIBLE);
        resultImage.setAlpha(1f);
        setActionsEnabled(false);
    }

    private void resetResultState() {
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        statusText.setText("");
        resultHint.setText(R.string.seal_script_idle);
        resultHint.setVisibility(View.VISIBLE);
        resultImage.setImageDrawable(null);
        // Reapplies the current mirror flag, so the flip choice carries over to the next result.
        resultImage.setScaleX(mirrored ? -1f : 1f);
        setActionsEnabled(false);
    }

    public final void setActionsEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
        flipButton.setEnabled(enabled);
        // Disabled buttons are dimmed to 38% opacity.
        saveButton.setAlpha(enabled ? 1f : 0.38f);
        flipButton.setAlpha(enabled ? 1f : 0.38f);
    }

    public final void onFontSelected(int index) {
        // Out-of-range indices are ignored without changing the selection.
        if (index < 0 || index >= SEAL_FONTS.length) return;
        selectedFontId = SEAL_FONTS[index].id;
        refreshFontCards();
        String value = inputField.getText() == null
                ? "" : inputField.getText().toString().trim();
        int length = value.codePointCount(0, value.length());
        // Applies the same validation as submitFromInput, so a valid input is re-requested at once
        // in the new font.
        if (!value.isEmpty() && length <= 10) requestSealImage(value);
    }

    public final void refreshFontCards() {
        // The selected card gets the lightGray stroke and a 3dp elevation; the others get the
        // normal stroke and no elevation.
        int selectedColor = requireContext().getColor(R.color.lightGray);
        int normalColor = requireContext().getColor(R.color.home_card_stroke);
        for (int i = 0; i < fontCards.length; i++) {
            MaterialCardView card = fontCards[i];
            if (card == null) continue;
            boolean selected = SEAL_FONTS[i].id == selectedFontId;
            card.setStrokeColor(selected ? selectedColor : normalColor);
            card.setStrokeWidth(dpToPx(1));
            card.setCardElevation(selected ? dpToPx(3) : 0f);
            card.setChecked(selected);
            View preview = fontPreviews[i];
            if (preview != null) {
                preview.setAlpha(selected ? 1f : 0.62f);
            }
            ImageView lockIcon = fontLockIcons[i];
            if (lockIcon != null) {
                // Unlocked cards hide the badge, and continue skips the content-description setup
                // below.
                if (isFontUnlocked(i)) {
                    lockIcon.setVisibility(View.GONE);
                    continue;
                }
                // The badge description names the ad-trial route when the host can show ads and
                // the subscription route otherwise.
                boolean canWatchAd = getActivity() instanceof ActivityHost
                        && ((MainActivity) getActivity()).canShowAds();
                lockIcon.setContentDescription(getString(canWatchAd
                        ? R.string.writing_watch_ad_trial : R.string.mine_subscription));
                lockIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    // The first font is always free; others need a trial unlock or a subscription
    public final boolean isFontUnlocked(int index) {
        // Because && binds tighter than ||, this reads index==0 || in set || (ActivityHost &&
        // premium). For example, index 2 outside the set is unlocked only for a premium user.
        return index == 0 || unlockedFontIds.contains(index) || getActivity() instanceof ActivityHost
                && AdPolicy.isPremium(requireActivity());
    }

    public final void trackFontSelected(String source, SealFeature option) {
        // The event is logged only when the activity is an AnalyticsHost; id 3, for example, is
        // logged as "font_3".
        if (getActivity() instanceof AnalyticsHost) {
            ((MainActivity) requireActivity()).logFeatureEvent("seal_script", source,
                    "font", "font_" + option.id);
        }
    }

    public final void saveImage(Bitmap source) {
        // A fresh ARGB_8888 copy filled with white, so transparent areas of the source come out
        // white in the PNG.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.WHITE);
        if (mirrored) {
            // Scaling by -1 around the centre mirrors the image horizontally within the same
            // bounds, matching the on-screen flip.
            canvas.scale(-1f, 1f, source.getWidth() / 2f, source.getHeight() / 2f);
        }
        canvas.drawBitmap(source, 0f, 0f, null);
        // On Q and later the image goes through MediaStore; older versions hand the bitmap to
        // MediaUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME,
                    "seal-script-" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // Saved under Pictures in a folder named after the app.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + getString(R.string.app_name));
            // Marks the entry pending while it is being written; it is cleared to 0 after a
            // successful write.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri inserted = requireContext().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (inserted == null) {
                Logger2.show(getActivity(), getString(R.string.save_failed));
            }
            else {
                try (OutputStream output2 = requireContext().getContentResolver()
                        .openOutputStream(inserted)) {
                    // A null stream or a failed compress throws into the catch block, which
                    // removes the half-created entry.
                    if (output2 == null || !output.compress(
                            Bitmap.CompressFormat.PNG, 100, output2)) {
                        throw new IllegalStateException("Unable to write seal-script image");
                    }
                    values.clear();
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    requireContext().getContentResolver().update(inserted, values, null, null);
                    Logger2.show(getActivity(), getString(R.string.save_to_album));
                }
                catch (Exception exception) {
                    // Deletes the pending row so no empty entry is left in the gallery.
                    requireContext().getContentResolver().delete(inserted, null, null);
                    Logger2.show(getActivity(), getString(R.string.save_failed));
                }
            }
        } else {
            MediaUtil.saveImage(requireActivity(), output);
        }
        // Only the drawn copy is recycled; source still backs the ImageView's drawable.
        output.recycle();
    }

    public final int dpToPx(int value) {
        // Rounds to the nearest pixel; for example, 12dp at density 2.75 gives 33px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
