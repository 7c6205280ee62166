/*
 * Shows a four-page preview of the theme's screens in a pager with a row of dot indicators, a
 * caption and a button that either applies the theme or installs the locker app. On creation it
 * copies a preview image to shared storage, reads the app version, checks a referer flag file on
 * first launch, and then sends an activation statistic. While the pager scrolls, vertical padding
 * on the pages is changed so the centred page looks larger than its neighbours. A click copies the
 * theme asset to shared storage and writes its path into a flag file. The path is then broadcast
 * if the locker package is installed, the channel matches and the version check passes; otherwise
 * the user is sent to the store listing. The installed state is read again on each window focus
 * change, which also switches the button label.
 */
package com.elbelix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.config.ServiceConfigManager;
import com.elbelix.config.StaticConfig;
import com.elbelix.config.StaticMethod;
import com.elbelix.config.ThemeStatistics;
import com.elbelix.packet.R;
import com.elbelix.security.MyCrashHandler;
import com.elbelix.util.DimenUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Sets the size of both view arrays, the adapter count, the offscreen limit and every loop.
	 * The listener switches cover positions 0 to 3, and mImageIds keeps the same order as their
	 * captions: password, lock, message, weather.
	 */
	private static final int page_count = 4;
	/**
	 * Opens the pager on the lock preview.
	 */
	private static final int default_page = 1;
	private static String Theme_Packet_Locker_Theme_Bg = "theme_packet_change_theme_bg";
	private static final String default_theme_name = "vlocker_default_theme.mx";
	private TextView mTips, mName, mPosition;
	private LinearLayout mContainer, mTipsContainer;
	private ViewPager mPreviewImage;
	private Button mApply;
	private PreviewImageAdapter mAdapter;
	private int[] mImageIds;
	private ImageView[] mImageViews;
	private ImageView[] tips;
	private boolean hasVlocker;
	/**
	 * Absolute path of the copied theme file, or null when the last copy failed. Set by
	 * saveDefaultTheme and read by onClick and applyTheme.
	 */
	private String defaultPath;
	/**
	 * Holds dp until onCreate converts it to pixels once. Every padding call uses the pixel value,
	 * so converting it a second time would scale it twice.
	 */
	private int padding_px = 30;
	private int height,width;
	private Context context;
	String versionName = "";
	/**
	 * Zero until the first crash statistics report, then the time of the latest report.
	 */
	long reportStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		padding_px = DimenUtils.dp2px(padding_px);
		initView();
		// mName is assigned in initView, so this must come after it.
		mName.setText(R.string.theme_name);
		hasVlocker = StaticMethod.checkApkInstall(this,
				"com.vlocker.locker");
		  // Runs on every creation and overwrites the earlier copy.
		  saveImage();
          
          try {
    			PackageManager pm = getPackageManager();
    			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
    			versionName = pi.versionName;
    		} catch (PackageManager.NameNotFoundException e) {
    			e.printStackTrace();
    		}
		  ServiceConfigManager mConfig = ServiceConfigManager.getInstance(context);
          if(mConfig.getFirst(this)) {
          	mConfig.setFirst(this, false);
          	// The referer is stored only when the flag file names this package. Otherwise the
          	// config keeps whatever referer it already had.
          	if(checkReferer()) {
          		mConfig.setReferer(this, "Vlock");
          		mConfig.setRefererPackageName(context, "com.vlocker.locker");
          	}
          }
        // Sent on every creation, not only the first, with the referer the config holds now.
        ThemeStatistics.sendActive(MainActivity.this,mConfig.getReferer(context),mConfig.getRefererPackageName(context));
		
	}
	/**
	 * Reads the whole flag file in 4096-char chunks and compares the text exactly with this
	 * package name, so a trailing newline or space gives false. A missing file returns false. Any
	 * exception or OutOfMemoryError while reading deletes the file and returns false.
	 */
	private boolean checkReferer() {
		File refererFlag = new File(StaticConfig.JALMELIO_FOLDER_THEME_FLAGS
				+ "referer.flag");
		if (refererFlag.exists()) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(refererFlag));
				char[] buffer = new char[4096];
				StringBuffer strbuff = new StringBuffer();
				int count = 0;
				while ((count = br.read(buffer)) != -1) {
					strbuff.append(buffer, 0, count);
				}
				String name = strbuff.toString();
				if (name.equals(getPackageName()))
					return true;
			} catch (OutOfMemoryError e) {
				refererFlag.delete();
			} catch (Exception e) {
				refererFlag.delete();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return false;
	}
	/**
	 * Copies the lock preview raw resource into the image folder, in a file named after this
	 * package, and overwrites it. An IOException is printed and the activity goes on.
	 */
	private void saveImage() {
		File folder = new File(StaticConfig.JALMELIO_FOLDER_IMAGE_VLOCKER);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		
		File saveFile = new File(StaticConfig.JALMELIO_FOLDER_IMAGE_VLOCKER, getPackageName());
		if(saveFile != null){
			try {
				InputStream in = getResources().openRawResource(R.drawable.theme_preview_lock);
				try {
					FileOutputStream fos = new FileOutputStream(saveFile);
					try{
						byte[] buf = new byte[1024];
						int len;
						while((len = in.read(buf)) > 0){
							fos.write(buf, 0, len);
						}
					}finally{
						fos.close();
					}
				} finally {
					in.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With no network only a toast is shown. With network, the referer flag is written first, so
	 * it exists even when the store app is missing and the other toast appears.
	 */
	private void jumpToGooglePlay() {
		if (StaticMethod.isNetworkUp(this)) {
				saveVlockerReferer(getPackageName());
				if (StaticMethod.checkApkInstall(this,
						"com.android.vending")) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.vlocker.locker"));
					// Targets the store's details activity directly. NEW_TASK starts it in its own
					// task.
					browserIntent.setClassName(
							"com.android.vending",
							"com.android.vending.AssetBrowserActivity");
					browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(browserIntent);
				} else {
					Toast.makeText(this, R.string.check_google, Toast.LENGTH_SHORT).show();
				}
		} else {
			Toast.makeText(this, R.string.no_net_work, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Overwrites the flag file with the given package name. Write errors are swallowed, and only
	 * close failures are printed.
	 */
	private static void saveVlockerReferer(String packetName) {
		File folder = new File(StaticConfig.JALMELIO_FOLDER_THEME_FLAGS);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File refererFlag = new File(StaticConfig.JALMELIO_FOLDER_THEME_FLAGS
				+ "VlockerReferer.flag");
		FileWriter fw = null;
		try {
			fw = new FileWriter(refererFlag);
			fw.write(packetName);
			fw.flush();
		} catch (Exception e) {

		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Must run before any pager callback, because the callbacks index mImageViews and tips, which
	 * are filled here.
	 */
	private void initView() {
		mTips = findViewById(R.id.main_tip);
		mName = findViewById(R.id.main_name);
		mPosition = findViewById(R.id.main_position);
		mContainer = findViewById(R.id.preview_container);
		mTipsContainer = findViewById(R.id.main_tips_container);
		mPreviewImage = findViewById(R.id.main_preview_image);
		mPreviewImage.setOnPageChangeListener(this);
		mApply = findViewById(R.id.main_btn_apply);
		mApply.setOnClickListener(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPreviewImage
				.getLayoutParams();
		params.width = params.height / 16 * 9;
		mPreviewImage.setLayoutParams(params);
		// Replaces the pager's params with the width from getWidth and a 9:16 height, using
		// integer division. A width of 734 gives 734/9 = 81, and 81*16 = 1296 pixels.
		mPreviewImage.setLayoutParams(new LinearLayout.LayoutParams(this
				.getWidth(), getWidth() / 9 * 16));
		// A limit of 3 keeps all four pages attached, so the padding the scroll callbacks set on
		// neighbours applies to live views.
		mPreviewImage.setOffscreenPageLimit(page_count - 1);
		mPreviewImage.setPageMargin(getResources().getDimensionPixelSize(
				R.dimen.normal_margin));
		// Touches on the surrounding container are forwarded to the pager, so swipes outside the
		// pager's own bounds still turn pages.
		mContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mPreviewImage.dispatchTouchEvent(event);
			}
		});

		mImageIds = new int[] { R.drawable.theme_preview_password,
				R.drawable.theme_preview_lock,
				R.drawable.theme_preview_message,
				R.drawable.theme_preview_weather };
		mImageViews = new ImageView[page_count];
		tips = new ImageView[page_count];
		// Each dot is 6 dp square with 6 dp side margins. All dots start as normal, and
		// onPageSelected marks one as checked.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				DimenUtils.dp2px(6F), DimenUtils.dp2px(6F));
		layoutParams.setMargins(DimenUtils.dp2px(6F), 0, DimenUtils.dp2px(6F), 0);
		for (int i = 0; i < page_count; i++) {
			ImageView previewImage = new ImageView(this);
			previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageViews[i] = previewImage;
			previewImage.setImageResource(mImageIds[i]);
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(layoutParams);
			tips[i] = imageView;
			tips[i].setBackgroundResource(R.drawable.tip_normal);
			mTipsContainer.addView(imageView);
		}
		mAdapter = new PreviewImageAdapter();
		mPreviewImage.setAdapter(mAdapter);
		mPreviewImage.setCurrentItem(default_page);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		hasVlocker = StaticMethod.checkApkInstall(this,
				"com.vlocker.locker");
		if (hasVlocker) {
			mTips.setVisibility(View.GONE);
			mApply.setText(R.string.apply);
		} else {
			mTips.setVisibility(View.VISIBLE);
			mApply.setText(R.string.install);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {
		// The theme file and, when it is copied, its flag are written on every click, before deciding
		// whether to apply or install.
		saveDefaultTheme(default_theme_name);
		if (defaultPath != null)
			saveDefaultThemeFlag(defaultPath);
		// Applying needs the locker installed, a matching channel and a passing version check.
		// Every other case goes to the store listing.
		if (hasVlocker && StaticMethod.getChannel(this).equals("A-google")) {
			if (StaticMethod.checkVlockerVer(this)) {
				applyTheme();
			} else {
				jumpToGooglePlay();
			}
		} else {
			jumpToGooglePlay();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sends the saved theme path in a broadcast, then closes this screen. Without one it does nothing.
	 */
	private void applyTheme() {
		if (defaultPath == null)
			return;
		Intent intent = new Intent();
		intent.putExtra("path", defaultPath);
		intent.setAction(Theme_Packet_Locker_Theme_Bg);
		sendBroadcast(intent);
		finish();
	}

	/**
	 * Copies the named asset into the theme folder as the package name plus ".mx" and overwrites
	 * any earlier copy.
	 */
	private void saveDefaultTheme(String assetsName) {
		File folder = new File(StaticConfig.JALMELIO_FOLDER_THEME_VLOCKER);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File saveFile = new File(StaticConfig.JALMELIO_FOLDER_THEME_VLOCKER,
				getPackageName() + ".mx");
		if (saveFile != null) {
			// Reset first so that a path from an earlier click is not reused when this copy fails.
			defaultPath = null;
			try {
				InputStream in = getAssets().open(assetsName);
				try {
					FileOutputStream fos = new FileOutputStream(saveFile);
					try {
						byte[] buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) > 0) {
							fos.write(buf, 0, len);
						}
						// The path is set only after the whole copy succeeds. A failed copy leaves
						// none.
						defaultPath = saveFile.getAbsolutePath();
					} finally {
						fos.close();
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Overwrites theme.flag with the given path. Write errors are swallowed, and only close
	 * failures are printed.
	 */
	private void saveDefaultThemeFlag(String content) {
		File folder = new File(StaticConfig.JALMELIO_FOLDER_THEME_FLAGS);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File themeFlag = new File(StaticConfig.JALMELIO_FOLDER_THEME_FLAGS
				+ "theme.flag");
		FileWriter fw = null;
		try {
			fw = new FileWriter(themeFlag);
			fw.write(content);
			fw.flush();
		} catch (Exception e) {

		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reuses the page views built once in initView. Each view is its own key, and isViewFromObject
	 * checks it by identity.
	 */
	private class PreviewImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return page_count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Positions run from 0 to 3, so the modulo leaves them unchanged.
			ImageView imageView = mImageViews[position % mImageViews.length];
			container.addView(imageView, 0);
			return imageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container)
					.removeView(mImageViews[position % mImageViews.length]);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		int position = mPreviewImage.getCurrentItem();
		// When the pager is idle, the current page's neighbours are reset to full padding. The
		// first page has no left neighbour and the last has no right one.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			switch (position) {
			case 0:
				mPosition.setText(R.string.preview_theme_password);
				mImageViews[position + 1].setPadding(0, padding_px, 0,
						padding_px);

				break;
			case 1:
				mPosition.setText(R.string.preview_theme_lock);
				mImageViews[position - 1].setPadding(0, padding_px, 0,
						padding_px);
				mImageViews[position + 1].setPadding(0, padding_px, 0,
						padding_px);
				break;
			case 2:
				mPosition.setText(R.string.preview_theme_message);
				mImageViews[position - 1].setPadding(0, padding_px, 0,
						padding_px);
				mImageViews[position + 1].setPadding(0, padding_px, 0,
						padding_px);
				break;
			case 3:
				mImageViews[position - 1].setPadding(0, padding_px, 0,
						padding_px);
				mPosition.setText(R.string.preview_theme_weather);
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// With padding_px of 90 and offset 0.25, neighbourPadding is 67. The page at position gets
		// 23 and the next page gets 67, so the incoming page grows as the outgoing one shrinks.
		int neighbourPadding = (int) (padding_px * (1F - positionOffset));
		switch (position) {
		case 0:
			mImageViews[position].setPadding(0, padding_px - neighbourPadding, 0,
					padding_px - neighbourPadding);
			mImageViews[position + 1].setPadding(0, neighbourPadding, 0, neighbourPadding);
			break;
		// Case 1 has no break and falls through to case 2, so pages 1 and 2 both adjust the
		// neighbours on both sides.
		case 1:

		case 2:
			mImageViews[position].setPadding(0, padding_px - neighbourPadding, 0,
					padding_px - neighbourPadding);
			mImageViews[position + 1].setPadding(0, neighbourPadding, 0, neighbourPadding);
			mImageViews[position - 1].setPadding(0, neighbourPadding, 0, neighbourPadding);
			break;
		case 3:
			mImageViews[position].setPadding(0, padding_px - neighbourPadding, 0,
					padding_px - neighbourPadding);
			mImageViews[position - 1].setPadding(0, neighbourPadding, 0, neighbourPadding);
			break;
		}
		// Redraws the container after the padding changes.
		if (mContainer != null) {
			mContainer.invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only the dot at the selected position is checked; the other three are reset.
		for (int i = 0; i < page_count; i++) {
			if (i == position) {
				tips[i].setBackgroundResource(R.drawable.tip_checked);
			} else {
				tips[i].setBackgroundResource(R.drawable.tip_normal);
			}
		}

		switch (position) {
		case 0:
			mPosition.setText(R.string.preview_theme_password);
			break;
		case 1:
			mPosition.setText(R.string.preview_theme_lock);
			break;
		case 2:
			mPosition.setText(R.string.preview_theme_message);
			break;
		case 3:
			mPosition.setText(R.string.preview_theme_weather);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Gives every page except the current one full padding and leaves the current page's
		// padding as the scroll callbacks last set it.
		int current = mPreviewImage.getCurrentItem();
		for (int i = 0; i < page_count; i++) {
			if (i != current) {
				mImageViews[i].setPadding(0, padding_px, 0, padding_px);
			}
		}
		reportCrashStatistic();
	}

	/**
	 * Reports at most once in each ten-second window across resumes. A resume at t=0 reports
	 * because reportStartTime is 0; one at 5 s is skipped; one at 12 s reports and starts a new
	 * window.
	 */
	private void reportCrashStatistic() {
		if (reportStartTime == 0
				|| System.currentTimeMillis() - reportStartTime > 10 * 1000) {
			reportStartTime = System.currentTimeMillis();
			MyCrashHandler.reportCrashStatistic(this);
		}
	}
	/**
	 * Also stores the screen height and width in fields as a side effect.
	 */
	private int getWidth(){
		 WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		// Integer division gives ratio > 1 only when the height is at least twice the width. For
		// 1080x1920, ratio is 1, so width16to9 = 1920/16*9 = 1080 and the result is 734. For
		// 1080x2400, ratio is 2 and the result is 1080*0.68 = 734.
		int ratio = height/width;
		if(ratio > 1){
		  return (int ) (width * 0.68);
		}else{
			int width16to9 = height/16*9;
			
			return (int ) (width16to9 * 0.68);
		}
	}
}
