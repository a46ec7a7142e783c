/*
 * Shows one page per HanziInfo in a swipeable pager, starting at the index passed in the
 * arguments. A bottom menu can open a LinmoFragment, share the page image, or save the item as a
 * favorite. The list is the static hanziItemList of one of the search fragments. currentHanziItem
 * is seeded from the starting index and replaced by onPageSelected on each swipe, and every menu
 * action reads it. Sharing also reads the page fragment that MyPageAdapter records in
 * setPrimaryItem.
 */
package com.norrofen.shufadaquan.zidian;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.norrofen.shared.utils.MediaUtil;
import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.database.MyDatabase;
import com.norrofen.shufadaquan.favorite.HanziFavoriteInfo;
import com.norrofen.shufadaquan.linmo.LinmoFragment;
import toast.Logger2;
import bitmap.ViewBitmapHelper;
import com.norrofen.shufadaquan.zidian.search.BushouSearchFragment;
import com.norrofen.shufadaquan.zidian.search.PinyinSearchFragment;
import com.permissionx.guolindev.PermissionX;

import java.util.List;

public class HanziViewPager extends BaseViewFragment {

	private HanziFullImageFragment currentPageFragment;
	private MyPageAdapter pageAdapter;

	private LinearLayout bottomMenu;

	private List<HanziInfo> imageList;
	private HanziInfo currentHanziItem;
	/**
	 * The menu starts visible, so the first showMenu call hides it.
	 */
	private boolean showMenu = true;

	@Override
	public int getLayoutResId() {
		return (R.layout.viewpager_danzi);
	}

	@Override
	public void setupViews(View view) {

		bottomMenu = view.findViewById(R.id.bottom_menu);
		// Setting a listener makes the menu clickable, so taps on its empty area stop at the menu
		// instead of passing to views underneath.
		bottomMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// do nothing
			}
		});

		/*
		 * 从Bundle种读取传递数据
		 */
		Bundle bundle = getArguments();
		// imageCount only feeds the page label; the pager's page count comes from
		// imageList.size().
		final int imageCount = bundle.getInt("imageCount");
		final int selectedIndex = bundle.getInt("selectedImageIndex");
		final String from = bundle.getString("from");

		// Any value other than pinyin, including a missing one, selects the bushou search list.
		// selectedImageIndex must be a valid index into that list.
		if (from != null && from.equals("pinyin")) {
			imageList = PinyinSearchFragment.hanziItemList;
		} else {
			imageList = BushouSearchFragment.hanziItemList;
		}
		/*
		 * 设置标题和页数
		 */
		currentHanziItem = imageList.get(selectedIndex);
		setTitle(currentHanziItem.getHanzi());
		// The label is 1-based: selectedIndex 2 with imageCount 10 gives 3/10.
		final String pageIndex = String.valueOf(selectedIndex + 1) + "/" + String.valueOf(imageCount);

		/* ---------------显示临摹--------------- */
		ImageView mohu = view.findViewById(R.id.danzi_menu_linmo);
		mohu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Arguments are read from currentHanziItem at click time, so they match the page
				// on screen now, not the starting page.
				LinmoFragment fragment = new LinmoFragment();
				Bundle bundle = new Bundle();
				bundle.putString("wid", currentHanziItem.getWid());
				bundle.putString("imgUrl", currentHanziItem.getImgUrl());
				bundle.putString("hanzi", currentHanziItem.getHanzi());
				bundle.putString("lanrotia", currentHanziItem.getLanrotia());
				bundle.putString("shujia", currentHanziItem.getShujia());
				fragment.setArguments(bundle);
				// The fragment is added on top of fragment_container with a back-stack entry, so
				// Back removes it and returns to this pager.
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.fragment_container, fragment);
				transaction.addToBackStack("null");
				transaction.commit();
			}
		});

		/* ----------------分享--------------- */
		ImageView share = view.findViewById(R.id.danzi_menu_share);
		share.setOnClickListener(view1 -> {
			// 检查又无SDK存储器的访问权限。如果没有就申请
			if (PermissionX.isGranted(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				shareImage();
			} else {
				requestPermission(101);
			}
		});

		/* ---------------加入收藏--------------- */
		ImageView favorite = view.findViewById(R.id.danzi_menu_favorite);
		favorite.setOnClickListener(view1 -> {
			MyDatabase db = MyDatabase.getInstance(getActivity());
			// The wid is the duplicate key: an item whose wid is already stored only gets a
			// message, and nothing is inserted.
			if (db.existsHanziFavorite(currentHanziItem.getWid())) {
				Logger2.show(getActivity(), getString(R.string.already_exists));
			} else {
				db.insertHanziFavorite(new HanziFavoriteInfo(
						currentHanziItem.getLanrotia(),
						currentHanziItem.getChaodai(),
						currentHanziItem.getHanzi(),
						currentHanziItem.getImgUrl(),
						currentHanziItem.getShujia(),
						currentHanziItem.getWid()));
				Logger2.show(getActivity(), getString(R.string.add_to_favorite_success));
			}
		});

		/*
		 * 下面是viewPager的设置
		 */
		pageAdapter = new MyPageAdapter(getChildFragmentManager());
		final ViewPager pages = view.findViewById(R.id.danzi_viewpager);
		pages.setAdapter(pageAdapter);
		// This is set after setAdapter so the index refers to the adapter's pages. The title for
		// the first shown page was already set above.
		pages.setCurrentItem(selectedIndex);
		pages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// 修改当前标题
				HanziInfo item = imageList.get(position);
				final String hanzi = item.getHanzi();
				setTitle(hanzi);
				currentHanziItem = item;
				// 修改当前页数
				final String pageIndex = String.valueOf(position + 1) + "/" + String.valueOf(imageCount);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	// 申请存储权限，结果分别交给onGrantSuccess或onGrantFailed处理
	private void requestPermission(final int requestCode) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			PermissionX.init(requireActivity())
					.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.request((allGranted, grantedList, deniedList) -> {
						if (allGranted) {
							onGrantSuccess(requestCode);
						} else {
							onGrantFailed(requestCode);
						}
					});
		}
		// 33及以上的版本，直接允许
		else {
			onGrantSuccess(requestCode);
		}
	}

	private void onGrantSuccess(int requestCode) {
		if (requestCode == 101) {
			shareImage();
		}
	}

	/**
	 * Only codes 101 and 102 show a message; any other code is ignored.
	 */
	private void onGrantFailed(int requestCode) {
		if (requestCode == 101) {
			Logger2.show(getActivity(), getString(R.string.share_failed_by_permission));
		} else if (requestCode == 102) {
			Logger2.show(getActivity(), getString(R.string.save_failed_by_permission));
		}
	}

	private void shareImage() {
		// The bitmap is drawn from the primary page fragment's image view, so the shared picture
		// is the page on screen. The title fills the shujia_lanrotia string with the current
		// item's shujia and lanrotia.
		Bitmap bitmap = ViewBitmapHelper.getBitmapFromView(pageAdapter.getCurrentItem().getImagePage());
		String shujia = currentHanziItem.getShujia();
		String lanrotia = currentHanziItem.getLanrotia();
		String title = getString(R.string.shujia_lanrotia, shujia, lanrotia);
		MediaUtil.shareImage(requireActivity(), bitmap, title);
	}

	//显示或隐藏菜单栏
	public void showMenu() {
		// Each call flips the visibility and runs the matching slide animation. INVISIBLE keeps
		// the menu's space in the layout.
		showMenu = !showMenu;
		if (showMenu) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
			bottomMenu.startAnimation(animation);
			bottomMenu.setVisibility(View.VISIBLE);
		} else {
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
			bottomMenu.startAnimation(animation);
			bottomMenu.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds one HanziFullImageFragment per position from imageList and records whichever page is
	 * primary, so shareImage can reach it.
	 */
	private class MyPageAdapter extends FragmentPagerAdapter {

		MyPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return HanziFullImageFragment.newInstance(position, imageList);
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			currentPageFragment = (HanziFullImageFragment) object;
		}

		HanziFullImageFragment getCurrentItem() {
			return currentPageFragment;
		}

	}

}
