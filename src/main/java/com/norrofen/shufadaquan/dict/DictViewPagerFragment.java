/*
 * Hosts a swipeable pager over the DictWordInfo entries passed in the arguments under "itemList",
 * opening at "startImageIndex". onCreateView filters and checks that list, wires the menu buttons
 * and builds the pager, and calls onBackPressed when nothing usable arrives. currentWord,
 * favoriteButton, actualSizeButton and detailFragment are shared state read by refreshFavoriteIcon
 * and refreshScaleButton, and each refresh does nothing while any of its inputs is still null.
 * saveImage finds the current image view and hands it to saveBitmapToGallery, which writes a JPEG
 * under the public Pictures folder and asks the media scanner to index it.
 */
package com.norrofen.shufadaquan.dict;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import bitmap.ViewBitmapHelper;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.model.DictWordInfo;
import com.norrofen.shufazidian.R;

import app.ads.ClickRouter;

import database.DispatchRunnable;
import database.SearchHistoryDatabase;

import download.ScanListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import toast.Logger2;

import app.ui.DictPageChangeListener;
import app.ui.DictPagerAdapter;
import app.ui.DictViewPagerClickListener;

public class DictViewPagerFragment extends BaseFragment {
    /**
     * Holds only DictWordInfo items, because onCreateView drops every other element type when
     * copying from the arguments.
     */
    public ArrayList imageList;
    public SearchHistoryDatabase database;
    /**
     * Word whose favorite state drives the favorite icon; onCreateView sets it to the entry at the
     * clamped start index.
     */
    public DictWordInfo currentWord;
    public ImageView favoriteButton;
    public TextView pageInfoView;
    public ImageView actualSizeButton;
    public DictPagerAdapter pagerAdapter;
    /**
     * Read by refreshScaleButton, which does nothing while this is null.
     */
    public WordDetailFragment detailFragment;

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onCreateView has set the button, word and database, so the icon matches the
        // stored favorite state each time the screen returns to the foreground.
        refreshFavoriteIcon();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Consent setup runs only when the host is MainActivity; other hosts skip it.
        if (requireActivity() instanceof MainActivity) {
            ((MainActivity) requireActivity()).initConsent();
        }
    }

    /**
     * Saves the image shown by the adapter's current detail fragment. If there is no adapter,
     * fragment or image view yet, it shows save_failed (guarded by isAdded()) and does nothing else.
     */
    public final void saveImage() {
        DictPagerAdapter adapter = this.pagerAdapter;
        ImageView target = null;
        WordDetailFragment fragment;
        if (adapter == null) {
            fragment = null;
        } else {
            // The image view is reached through the adapter's fragment field and then its
            // detailFragment, so a null at either level ends as a save failure below.
            fragment = adapter.fragment.detailFragment;
        }
        if (fragment != null) {
            target = fragment.imageView;
        }

        if (target == null) {
            if (isAdded()) {
                Logger2.show(requireActivity(), getString(R.string.save_failed));
            }
            return;
        }

        if (target.getWidth() > 0 && target.getHeight() > 0) {
            saveBitmapToGallery(target);
            return;
        }
        // the image view has not been laid out yet, retry once it has
        target.post(new DispatchRunnable(8, this, target));
    }

    /**
     * Captures the view as a bitmap, halves it, encodes it as JPEG at quality 100 in memory, then
     * copies those bytes to Pictures/<app_name>/<current millis>.jpg and requests a media scan; an
     * exception while writing shows save_failed.
     */
    public final void saveBitmapToGallery(ImageView iv) {
        Bitmap bmp = ViewBitmapHelper.getBitmapFromView(iv);
        if (bmp == null) {
            if (isAdded()) {
                Logger2.show(requireActivity(), getString(R.string.save_failed));
            }
            return;
        }

        Context context = requireActivity();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                + "/" + context.getResources().getString(R.string.app_name));
        if (!dir.exists()) dir.mkdirs();

        // A millisecond timestamp keeps successive saves from sharing a file name.
        String fname = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fname);

        // Integer halving: a 900x1350 capture is stored as 450x675, and an odd width such as 901
        // rounds down to 450.
        Bitmap saveBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, false);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        saveBmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        InputStream in = new ByteArrayInputStream(bytes.toByteArray());
        try {
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
            in.close();
            out.close();

            MediaScannerConnection.scanFile(context,
                    new String[]{file.toString()}, null, new ScanListener(context, 1));

            file.getAbsolutePath();

        } catch (Exception e) {
            Logger2.show(context, context.getString(R.string.save_failed));
        }
    }

    public final void refreshFavoriteIcon() {
        if (favoriteButton == null || currentWord == null || database == null) {
            return;
        }
        // Favorites are matched by thumbnail URL, so two words with the same thumbnail URL share
        // one favorite state.
        String[] args = {currentWord.getThumbnailUrl()};
        Cursor cursor = database.getReadableDatabase()
                .rawQuery("SELECT thumbnail_url FROM dictfavorite WHERE thumbnail_url = ? LIMIT 0, 1", args);
        // moveToFirst is true exactly when a matching row exists, and the cursor is closed before
        // the icon is set.
        boolean collected = cursor.moveToFirst();
        cursor.close();
        // filled icon when the word is already a favorite
        int iconRes = collected ? 2131230995 : 2131230994;
        favoriteButton.setImageResource(iconRes);
    }

    public final void refreshScaleButton() {
        if (actualSizeButton == null || detailFragment == null) {
            return;
        }
        // The icon and its spoken description are switched together, so both follow the detail
        // fragment's current mode.
        boolean isActual = detailFragment.isActualSize;
        actualSizeButton.setImageResource(isActual ? R.drawable.view_real_size_24 : R.drawable.fit_screen_24);
        actualSizeButton.setContentDescription(getString(isActual ? R.string.image_desc_actual_size : R.string.image_desc_fit_screen));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager_dict, group, false);
        view.findViewById(R.id.back_arrow).setOnClickListener(new ClickRouter(this, 15));
        Bundle arguments = getArguments();
        Serializable serializable;
        // A missing bundle leaves serializable null, which fails the List check below and sends
        // the user back.
        if (arguments == null) {
            serializable = null;
        } else {
            serializable = arguments.getSerializable("itemList");
        }
        if (!(serializable instanceof List)) {
            requireActivity().onBackPressed();
            // Returning early leaves currentWord, database and the buttons unset, so both refresh
            // methods stay no-ops.
            return view;
        }
        imageList = new ArrayList<>();
        for (Object item : (List) serializable) {
            if (item instanceof DictWordInfo) {
                imageList.add((DictWordInfo) item);
            }
        }
        // A list with no DictWordInfo items is handled the same way as having no list.
        if (imageList.isEmpty()) {
            requireActivity().onBackPressed();
            return view;
        }
        int size = imageList.size();
        // getInt gives 0 when the key is absent, and the index is clamped to [0, size-1]: with
        // size 5, 9 becomes 4 and -2 becomes 0. arguments cannot be null here, because a null
        // bundle already returned above.
        int startIndex = Math.max(0, Math.min(arguments == null ? 0 : arguments.getInt("startImageIndex"), size - 1));
        currentWord = (DictWordInfo) imageList.get(startIndex);
        database = SearchHistoryDatabase.getInstance();
        ((ImageView) view.findViewById(R.id.dict_menu_linmo))
                .setOnClickListener(new DictViewPagerClickListener(this, 0));
        pageInfoView = view.findViewById(R.id.pageInfo);
        // One-based counter: startIndex 0 of 5 entries shows "1/5".
        String pageInfo = startIndex + 1 + "/" + size;
        pageInfoView.setText(pageInfo);
        ((ImageView) view.findViewById(R.id.dict_menu_save))
                .setOnClickListener(new DictViewPagerClickListener(this, 1));
        (favoriteButton = view.findViewById(R.id.dict_menu_favorite))
                .setOnClickListener(new DictViewPagerClickListener(this, 2));
        ((ImageView) view.findViewById(R.id.dict_menu_flip))
                .setOnClickListener(new DictViewPagerClickListener(this, 3));
        (actualSizeButton = view.findViewById(R.id.dict_menu_actual_size))
                .setOnClickListener(new DictViewPagerClickListener(this, 4));
        ((TextView) view.findViewById(R.id.page_title)).setText(currentWord.getWord());
        pagerAdapter = new DictPagerAdapter(this, getChildFragmentManager());
        ViewPager pager = view.findViewById(R.id.danzi_viewpager);
        pager.setAdapter(pagerAdapter);
        // The listener is added after setCurrentItem, so the initial page is not reported to it;
        // this is why the counter and title are set directly above.
        pager.setCurrentItem(startIndex);
        pager.addOnPageChangeListener(new DictPageChangeListener(this, size));
        return view;
    }
}
