/*
 * Scales layout sizes, margins, paddings, text sizes and bitmap drawables from a 3840x2160
 * reference design to the real screen size stored by initScreenSize. That call must come first, or
 * every scaled value is zero. compatViews walks a view tree and rewrites each view's values in
 * place. The selector helpers build focus-state backgrounds from rescaled drawables and cache
 * their ConstantState in static fields, so later calls get fresh copies without reloading.
 * getWindowRealHeight probes hidden Display methods for a full screen height.
 */
package com.zenvabex.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvabex.screendetection.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public final class ResolutionConvertUtils {
	private static final String TAG = ResolutionConvertUtils.class
			.getSimpleName();

	// *默认参考分辨率* //
	private static final float mDefaultWidth = 3840;
	private static final float mDefaultHeight = 2160;
	/**
	 * Set only by initScreenSize; while these stay zero, every converted size and scale factor is
	 * zero.
	 */
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;

	public static void initScreenSize(int width, int height) {
		mScreenWidth = width;
		mScreenHeight = height;
	}

	public static int getCompatWidth(int defaultWidth) {
		// The int form truncates toward zero, so small values can shrink unevenly; 3 on a
		// 1920-wide screen gives 1.5, which becomes 1.
		return (int) getCompatWidth((float) defaultWidth);
	}

	public static float getCompatWidth(float defaultWidth) {
		// Example: with mScreenWidth 1920, a reference width of 100 gives 1920 * 100 / 3840 = 50.
		return mScreenWidth * defaultWidth / mDefaultWidth;
	}

	public static int getCompatHeight(int defaultHeight) {
		return (int) getCompatHeight((float) defaultHeight);
	}

	public static float getCompatHeight(float defaultHeight) {
		return mScreenHeight * defaultHeight / mDefaultHeight;
	}

	public static float getFontSize(float defaultFont) {
		// Text scales by the height ratio only, so on a 1280x720 screen a 60 px reference font
		// becomes 720 * 60 / 2160 = 20 px.
		return getCompatHeight(defaultFont);
	}

	public static float getScaleWidth() {
		return mScreenWidth / mDefaultWidth;
	}

	public static float getScaleHeight() {
		return mScreenHeight / mDefaultHeight;
	}

	/**
	 * 压缩某个view以适合屏幕大小
	 */
	public static void compactViewAuto(View child) {
		if (child == null) {
			Log.e(TAG + "compactViewAuto", "child is null");
			return;
		}
		// *1.调整宽高( marginLayout && 高 && 宽)* //
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		// Margins are scaled only when the params carry them; left and right use the width ratio,
		// top and bottom the height ratio.
		if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
			marginLayoutParams.leftMargin = ResolutionConvertUtils
					.getCompatWidth(marginLayoutParams.leftMargin);
			marginLayoutParams.rightMargin = ResolutionConvertUtils
					.getCompatWidth(marginLayoutParams.rightMargin);
			marginLayoutParams.topMargin = ResolutionConvertUtils
					.getCompatHeight(marginLayoutParams.topMargin);
			marginLayoutParams.bottomMargin = ResolutionConvertUtils
					.getCompatHeight(marginLayoutParams.bottomMargin);
		}
		if (lp != null) {
			// MATCH_PARENT and WRAP_CONTENT are negative flag values rather than sizes, so scaling
			// them would turn them into meaningless numbers.
			if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT
					&& lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				lp.height = ResolutionConvertUtils.getCompatHeight(lp.height);
			}

			if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT
					&& lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
				lp.width = ResolutionConvertUtils.getCompatWidth(lp.width);
			}
		}
		if (lp != null) {
			// Setting the params again makes the view lay itself out with the changed values.
			child.setLayoutParams(lp);
		}

		// *2.调整内边距* //
		child.setPadding(
				ResolutionConvertUtils.getCompatWidth(child.getPaddingLeft()),
				ResolutionConvertUtils.getCompatHeight(child.getPaddingTop()),
				ResolutionConvertUtils.getCompatWidth(child.getPaddingRight()),
				ResolutionConvertUtils.getCompatHeight(child.getPaddingBottom()));

		// *3.调整字体大小* //
		if(child instanceof TextView){
			((TextView)child).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionConvertUtils.getFontSize(((TextView)child).getTextSize()));
		}
	}

	/**
	 * 遍历压缩 所有 ViewGroup下的子View
	 */
	public static void computeSizeViewGroup(ViewGroup vp) {
		// Each child goes back through compatViews, so nested groups are handled depth-first to
		// any depth.
		for (int i = vp.getChildCount() - 1; i >= 0; --i) {
			View child = vp.getChildAt(i);
			compatViews(child);
		}
	}

	/** 适配 某个View/ViewGroup下的所有子View的大小 */
	public static void compatViews(View root) {
		// Every value is scaled from its current value, so running this twice on the same tree
		// applies the ratio twice.
		if (root == null) {
			return;
		}
		compactViewAuto(root);
		if (root instanceof ViewGroup) {
			computeSizeViewGroup((ViewGroup) root);
		}
	}

	public static Drawable.ConstantState mStateListDrawable;
	public static Drawable.ConstantState mLeftBottomBtnStateDrawable;
	private static Drawable.ConstantState mCommonButtonStateDrawable;
	
	private static Drawable.ConstantState mFocusDrawable = null;

	/**
	 * 主控制背景drawable
	 */
	public static Drawable getMainBgViewDrawable(Context context) {
		Drawable drawable;
		// Once cached, the ConstantState gives a new Drawable instance on each call, so callers
		// never share one drawable's bounds or state.
		if (mFocusDrawable != null) {
			drawable = mFocusDrawable.newDrawable();
		} else {
			drawable = ResolutionConvertUtils.getComputedDrawable(
					context, R.drawable.dialog_list_item_bg_focus);
			if (drawable == null) {
				drawable = context.getResources().getDrawable(
						R.drawable.dialog_list_item_bg_focus);
			}
			mFocusDrawable = drawable.getConstantState();
		}
		return drawable;
	}

	/**
	 * 为list item || text设置选择器背景
	 */
	public static Drawable getListItemBgSelector(Context context) {
		Drawable drawable;
		if (mStateListDrawable != null) {
			drawable = mStateListDrawable.newDrawable();
		} else {
			StateListDrawable bg = null;
			Drawable mFocusDrawable = ResolutionConvertUtils
					.getComputedDrawable(context, R.drawable.focus_list);
			if (mFocusDrawable == null) {
				bg = null;
			} else {
				bg = new StateListDrawable();
				// The focused state is added first because a StateListDrawable uses the first
				// state set that matches; the empty set matches any state and acts as the default.
				bg.addState(new int[] { android.R.attr.state_focused },
						mFocusDrawable);
				bg.addState(new int[] {},
						new ColorDrawable(Color.TRANSPARENT));
				// The cache is filled only when a selector is built, so a null result is tried
				// again on the next call.
				mStateListDrawable = bg.getConstantState();
			}
			drawable = bg;
		}

		return drawable;
	}

	/**
	 * 更改drawable文件里面所有数字的 适配比例
	 */
	public static Drawable getComputedDrawable(Context context, int drawableId) {
		Drawable mDrawable = null;
		InputStream is = null;
		try {
			TypedValue value = new TypedValue();
			// Passing true resolves references down to the image file's path and asset cookie, so
			// the file can be reopened as a raw stream below.
			context.getResources().getValue(drawableId, value, true);

			AssetManager assets = context.getAssets();
			String name = value.string.toString();
			AssetFileDescriptor fd = assets.openNonAssetFd(value.assetCookie,
					name);
			is = fd.createInputStream();

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The decoder scales a bitmap by target density over inDensity, and the target is the
			// device density, so dividing by the height ratio scales the image by that ratio.
			// Example: 320 dpi on a 1080-high screen gives 320 / 0.5 = 640, so the image is drawn
			// at half size.
			opts.inDensity = (int) (context.getResources().getDisplayMetrics().densityDpi / getCompatHeight(1f));

			mDrawable = Drawable.createFromResourceStream(
					context.getResources(), value, is, name, opts);
		} catch (Exception e) {
		} finally {
			try {
				// The stream is closed whether or not decoding succeeded.
				if (is != null) {
					is.close();
				}
			} catch (IOException ex) {
			}
		}
		// Any failure above leaves mDrawable null, and the resource is then loaded at its normal,
		// unscaled size.
		if (mDrawable == null) {
			mDrawable = context.getResources().getDrawable(drawableId);
		}

		return mDrawable;
	}
	
	/**
	 * 通用按钮背景选择器
	 */
	private static Drawable getCommonButtonBgSelector(Context context) {
		Drawable drawable;
		if (mCommonButtonStateDrawable != null) {
			drawable = mCommonButtonStateDrawable.newDrawable();
		} else {
			StateListDrawable bg = null;
			Drawable mFocusDrawable = ResolutionConvertUtils
					.getComputedDrawable(context, R.drawable.tab_focus);
			Drawable mNormalDrawable = ResolutionConvertUtils
					.getComputedDrawable(context, R.drawable.tab_normal);
			// A selector needs both states; otherwise this returns null and
			// changeCommonButtonBgSelector uses the tab_selector resource instead.
			if (mFocusDrawable == null || mNormalDrawable == null) {
				bg = null;
			} else {
				bg = new StateListDrawable();
				bg.addState(new int[] { android.R.attr.state_focused },
						mFocusDrawable);
				bg.addState(new int[] {}, mNormalDrawable);

				mCommonButtonStateDrawable = bg.getConstantState();
			}
			drawable = bg;
		}
		return drawable;
	}

	public static void changeCommonButtonBgSelector(Context context,
			View view) {
		if (view != null) {
			Drawable mDrawable = getCommonButtonBgSelector(context);
			if (mDrawable != null) {
				view.setBackgroundDrawable(mDrawable);
			} else {
				view.setBackgroundResource(R.drawable.tab_selector);
			}
			// Any listener set earlier is replaced; a focused view grows to 110% over 200 ms and
			// shrinks back to 100% when focus leaves.
			view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						AnimationUtils.scaleAnimation(v, 1.1f, 200);
					} else {
						AnimationUtils.scaleAnimation(v, 1.0f, 200);
					}
				}
			});
		}
	}
	
	/**
	 * set item背景选择器
	 */
	public static Drawable getCustomSelector(Context context, int focusResId,
			int normalResId) {
		// Unlike the other selector helpers, this builds a new selector on every call and caches
		// nothing.
		StateListDrawable bg = null;
		Drawable mFocusDrawable = ResolutionConvertUtils.getComputedDrawable(
				context, focusResId);
		Drawable mNormalDrawable = null;
		// Passing -1 means there is no normal drawable, and the default state is then transparent.
		if (normalResId != -1) {
			mNormalDrawable = ResolutionConvertUtils.getComputedDrawable(
					context, normalResId);
		}
		if (mFocusDrawable == null) {
			bg = null;
		} else {
			bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_focused },
					mFocusDrawable);
			bg.addState(new int[] {},
					(mNormalDrawable == null) ? new ColorDrawable(
							Color.TRANSPARENT) : mNormalDrawable);
		}
		return bg;
	}

	/**
	 * 获取左下角按钮的背景
	 */
	public static Drawable getLeftBottomBtnBgSelector(Context context) {
		Drawable drawable;
		if (mLeftBottomBtnStateDrawable != null) {
			drawable = mLeftBottomBtnStateDrawable.newDrawable();
		} else {
			StateListDrawable bg = null;
			Drawable mFocusDrawable = ResolutionConvertUtils
					.getComputedDrawable(context,
							R.drawable.left_bottom_btn_focus_bg);
			if (mFocusDrawable == null) {
				bg = null;
			} else {
				bg = new StateListDrawable();
				bg.addState(new int[] { android.R.attr.state_focused },
						mFocusDrawable);
				bg.addState(new int[] {},
						new ColorDrawable(Color.TRANSPARENT));
				
				mLeftBottomBtnStateDrawable = bg.getConstantState();
			}
			drawable = bg;
		}
		
		return drawable;
	}
	
	/**
	 * 获取window显示实际高度，兼容虚拟按键
	 */
	public static int getWindowRealHeight(Context mContext) {
		// Method #1
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int y = dm.heightPixels;
		Display display = windowManager.getDefaultDisplay();
		try {
			// Each hidden method is tried by reflection, and an exception moves on to the next. A
			// result replaces the metrics height only when it is larger, since that height may
			// leave out on-screen system keys.
			Method me = Display.class.getDeclaredMethod("getRawHeight", null);
			int rawHeight = (Integer) me.invoke(display);
			if (rawHeight > y) {
				y = rawHeight;
			}
		} catch (Exception e) {
			// Method #2
			try {
				Method me = Display.class.getDeclaredMethod("getRealHeight", null);
				Object[] object = new Object[] {};
				int realHeight = (Integer)me.invoke(display, object);
				if (realHeight > y) {
					y = realHeight;
				}
			} catch (Exception e1) {
				// Method #3
				try {
					Class<?> c = Display.class;
					Class<?>[] myClass = new Class<?>[] { Point.class };
					Method me = c.getDeclaredMethod("getRealSize", myClass);
					Point mPoint = new Point();
					Object[] object = new Object[] { mPoint };
					me.invoke(display, object);
					// If all three probes fail, the metrics height is returned unchanged.
					if (mPoint.y > y) {
						y = mPoint.y;
					}
				} catch (Exception e2) {
					// do nothing
				}
			}
		}

		return y;
	}

}
