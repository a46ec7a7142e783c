/*
 * Screen for finger drawing on a FingerDrawView that is layered with a grid image and a background
 * image. A toolbar menu saves, shares and picks the stroke width and grid style. onCreateView
 * wires the views and buttons and applies the styles stored through ConfigUtils, and the menu
 * handlers persist new choices through the same setters. Save and share pass through a
 * storage-permission check that routes back by request code, 101 for share and 102 for save. The
 * arrow buttons move currentIndex, and updateView clears the drawing.
 */
package com.norrofen.shufadaquan.linmo;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads2.InterstitialAd;
import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.base.BaseFragment;
import android.os.Environment;
import com.norrofen.shufadaquan.utilities.AnimateUtils;
import com.norrofen.shufadaquan.utilities.AppUtils;
import com.norrofen.shufadaquan.utilities.ConfigUtils;
import toast.Logger2;
import com.norrofen.shared.utils.MediaUtil;
import com.permissionx.guolindev.PermissionX;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class LinmoFragment extends BaseFragment {
    private FingerDrawView fdv;
    private ImageView mizige;
    private ImageView smartImageView;
    private TextView currentHanzi;

    private ImageView nextButton;
    private ImageView previousButton;
    private boolean showBackground = true;
    /**
     * Index stepped by the arrow buttons; the previous button clamps it at 0, and a word selection
     * in onActivityResult resets it to 0.
     */
    private int currentIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_linmo, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);

        nextButton = view.findViewById(R.id.next_arrow);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex++;
                updateView();
            }
        });
        previousButton = view.findViewById(R.id.previous_arrow);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = 0;
                    Logger2.show(getActivity(), getString(R.string.already_first_one));
                }
                updateView();
            }
        });

        // Loads the interstitial ahead of time so that the clear button can show it later through
        // the same singleton.
        InterstitialAd.getInstance(getActivity(), getString(R.string.interstitial_ad_unit_id)).loadAd();

        fdv = view.findViewById(R.id.fingerdrawview);
        mizige = view.findViewById(R.id.mizige);
        smartImageView = view.findViewById(R.id.background_image);
        currentHanzi = view.findViewById(R.id.current_hanzi);

        // This runs only after fdv and mizige are assigned above, because the setters apply the
        // stored style to those views; it also writes the same value back to ConfigUtils.
        setStrokeStyle(ConfigUtils.getStrokeStyle(getActivity()));
        setGridStyle(ConfigUtils.getGridStyle(getActivity()));
        ImageView clearButton = view.findViewById(R.id.clearImage);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawing is erased with a 500 ms animation; the interstitial then shows only
                // when the counter rule in showWhenCountReached allows.
                AnimateUtils.deleteLinmoImage(fdv, 500);
                InterstitialAd singletonInterstitial = InterstitialAd.getInstance(
                        getActivity(),
                        getString(R.string.interstitial_ad_unit_id));
                singletonInterstitial.showWhenCountReached(10, "pref_key_linmo_count");
            }
        });
        return view;
    }

    /**
     * 设置Menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_linmo, menu);

        int gridId = ConfigUtils.getGridStyle(getActivity());
        // Items 2 and 3 of menu_linmo must be the grid and stroke submenus, and the item order in
        // each submenu must match the stored ids: grid 0 (no) to 4 (jing) and stroke 0 (thin) to 2
        // (bold), as set in onOptionsItemSelected.
        menu.getItem(2).getSubMenu().getItem(gridId).setChecked(true);
        int strokeId = ConfigUtils.getStrokeStyle(getActivity());
        menu.getItem(3).getSubMenu().getItem(strokeId).setChecked(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_save) {
            // If the permission is already granted, the action runs at once; otherwise
            // requestPermission asks for it and onGrantSuccess dispatches by code, where 102 means
            // save.
            if (PermissionX.isGranted(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveImage();
            } else {
                requestPermission(102);
            }

        } else if (itemId == R.id.action_share) {
            if (PermissionX.isGranted(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                shareImage();
            } else {
                requestPermission(101);
            }
        } else if (item.getItemId() == R.id.thin) {
            item.setChecked(true);
            setStrokeStyle(0);
        } else if (item.getItemId() == R.id.median) {
            item.setChecked(true);
            setStrokeStyle(1);
        } else if (item.getItemId() == R.id.bold) {
            item.setChecked(true);
            setStrokeStyle(2);
        } else if (item.getItemId() == R.id.no) {
            item.setChecked(true);
            setGridStyle(0);
        } else if (item.getItemId() == R.id.kou) {
            item.setChecked(true);
            setGridStyle(1);
        } else if (item.getItemId() == R.id.tian) {
            item.setChecked(true);
            setGridStyle(2);
        } else if (item.getItemId() == R.id.mi) {
            item.setChecked(true);
            setGridStyle(3);
        } else if (item.getItemId() == R.id.jing) {
            item.setChecked(true);
            setGridStyle(4);
        }
        return super.onOptionsItemSelected(item);
    }

    private void setStrokeStyle(int strokeId) {
        ConfigUtils.setStrokeStyle(getActivity(), strokeId);
        // The style id itself, not a pixel width, is passed to the view.
        fdv.setStrokeWidth(strokeId);
    }

    private void setGridStyle(int gridId) {
        ConfigUtils.setGridStyle(getActivity(), gridId);
        if (gridId == 0) {
            //如果为0，设置空即可（Rx 不允许发射 null）
            mizige.setImageBitmap(null);
            mizige.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_fade_in));
            return;
        }
        // The grid drawable is decoded on a new thread and the result is applied on the main
        // thread, so the view is touched only there. Ids 1 to 4 pick kouzige, tianzige, mizige and
        // jingzige, and any other nonzero id falls back to mizige.
        Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
            if (gridId == 1) {
                emitter.onNext(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.kouzige));
            } else if (gridId == 2) {
                emitter.onNext(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.tianzige));
            } else if (gridId == 3) {
                emitter.onNext(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.mizige));
            } else if (gridId == 4) {
                emitter.onNext(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.jingzige));
            } else {
                emitter.onNext(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.mizige));
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    mizige.setImageBitmap(bitmap);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_fade_in);
                    mizige.startAnimation(animation);
                })
                .isDisposed();

    }

    private void requestPermission(int code) {
        // From API 33 (TIRAMISU), WRITE_EXTERNAL_STORAGE has no effect, so the request is skipped
        // and the action proceeds as if it were granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onGrantSuccess(code);
        } else {
            PermissionX.init(requireActivity())
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request((allGranted, grantedList, deniedList) ->
                    {
                        if (allGranted) {
                            onGrantSuccess(code);
                        } else {
                            onGrantFailed(code);
                        }
                    });

        }
    }

    private void onGrantSuccess(int code) {
        // 101 is share and 102 is save, matching the codes chosen in onOptionsItemSelected; other
        // codes do nothing.
        if (code == 101) {
            shareImage();
        } else if (code == 102) {
            saveImage();
        }
    }

    private void onGrantFailed(int code) {
        if (code == 101) {
            Logger2.show(getActivity(), getString(R.string.share_failed_by_permission));
        } else if (code == 102) {
            Logger2.show(getActivity(), getString(R.string.save_failed_by_permission));
        }
    }

    private void saveImage() {
        // hasDrawn prevents saving a blank canvas; the user gets a prompt to write first instead.
        if (!fdv.hasDrawn) {
            Logger2.show(getActivity(), getString(R.string.please_write_first));
            return;
        }
        // The view's background is white only while saveLinmoImage runs and reverts to transparent
        // afterwards, so the capture is taken against white.
        fdv.setBackgroundResource(android.R.color.white);
        saveLinmoImage(true);
        fdv.setBackgroundResource(android.R.color.transparent);

    }

    /**
     * 保存临摹图片。
     */
    private String saveLinmoImage(final boolean keeLinmo) {
        // Files go into a folder named after the app under the public Pictures directory, and
        // mkdirs creates any missing parent folders.
        File saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + AppUtils.getAppName(getActivity()));
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // A millisecond timestamp gives each save its own name of the form millis.jpg.
        String filename = String.valueOf(System.currentTimeMillis()) + ".jpg";
        File saveFile = new File(saveDir, filename);
        Bitmap bitmap = fdv.getLinmoImage();

        // The capture is halved in each dimension before encoding, so 1080 by 1920 becomes 540 by
        // 960; integer division drops odd remainders.
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The image is encoded as JPEG at quality 100 into memory and then copied to the file
        // through a 4096-byte buffer.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        int readLen = 0;
        try {
            OutputStream os = new FileOutputStream(saveFile);
            byte[] bytes = new byte[4096];
            while ((readLen = is.read(bytes)) != -1) {
                os.write(bytes, 0, readLen);
            }
            is.close();
            os.close();
            // Scanning registers the new file with the media store so that gallery apps list it;
            // the completion callback posts its toast to the UI thread.
            MediaScannerConnection.scanFile(getActivity(), new String[]{saveFile.toString()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (keeLinmo) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger2.show(getActivity(), getString(R.string.save_to_album));
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            // Any failure while writing shows save_failed and returns an empty string in place of
            // a path.
            Logger2.show(getActivity(), getString(R.string.save_failed));
            return "";
        }
        return saveFile.getAbsolutePath();
    }


    private void shareImage() {
        // As in saveImage, the background is white only during the capture; MediaUtil.shareImage
        // receives the bitmap with the app name as text.
        fdv.setBackgroundResource(android.R.color.white);
        Bitmap bitmap = fdv.getLinmoImage();
        String content = AppUtils.getAppName(getActivity());
        MediaUtil.shareImage(getActivity(), bitmap, content);
        fdv.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Fades the background image in or out over 500 ms instead of switching its visibility
     * instantly.
     */
    private void showBackgroundImage(boolean showBackground) {
        if (showBackground) {
            AnimateUtils.fadeIn(smartImageView, 500);
        } else {
            AnimateUtils.fadeOut(smartImageView, 500);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-asserted on resume so that this fragment's menu is shown again when the user returns
        // to it.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 1 is handled, and data must then carry a
        // wordSelected extra; a true value resets the index to 0, clears the drawing and rebuilds
        // the menu.
        if (requestCode == 1
                && resultCode == 1) {
            boolean selected = data.getExtras().getBoolean("wordSelected");
            if (selected) {
                currentIndex = 0;
                updateView();
                getActivity().invalidateOptionsMenu();
            }

        }
    }

    private void setBackgroundWordImage(String wid) {
        AssetManager manager = getActivity().getAssets();
        // Looks up assets/danzi/wid.jpg; a missing or unreadable file leaves image null, which
        // clears the view.
        String fileName = "danzi/" + wid + ".jpg";

        Bitmap image = null;
        try {
            image = BitmapFactory.decodeStream(manager.open(fileName));
        } catch (Exception e) {
        }

        smartImageView.setImageBitmap(image);
    }

    private void showNavigationMenu(boolean show) {
        if (show) {
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space the arrows take in the layout, so the surrounding views
            // don't shift.
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    private void updateView() {

        // Clears the finger drawing, which is all that the arrow buttons and a word selection
        // change on screen.
        fdv.clear();
    }


}
