package com.dorvarex.android.sdk.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorvarex.android.sdk.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomFontHelper {

	/**
	 * This method recursively returns all the view elements
	 *
	 * @param v view
	 * @return ArrayList of views
	 */
	private static ArrayList<View> getAllChildren(View v) {

		// A non-group view yields a one-element list holding just itself.
		if (!(v instanceof ViewGroup)) {
			ArrayList<View> viewArrayList = new ArrayList<>();
			viewArrayList.add(v);
			return viewArrayList;
		}

		ArrayList<View> result = new ArrayList<>();

		ViewGroup viewGroup = (ViewGroup) v;
		for (int i = 0; i < viewGroup.getChildCount(); i++) {

			View child = viewGroup.getChildAt(i);

			// The group is added once per child, ahead of that child's subtree. A group with no
			// children therefore adds nothing, not even itself.
			ArrayList<View> viewArrayList = new ArrayList<>();
			viewArrayList.add(v);
			viewArrayList.addAll(getAllChildren(child));

			result.addAll(viewArrayList);
		}
		return result;
	}

	/**
	 * A null font name leaves the view unchanged, and the typeface is only applied when the cache
	 * returns one.
	 */
	public static void setCustomFont(TextView textView, String fontName, Context context) {
		if (fontName == null) {
			return;
		}
		Typeface customFont = FontCache.getFont(context, fontName);
		if (customFont != null) {
			textView.setTypeface(customFont);
		}
	}

	/**
	 * This Method is used to set font file name stored in assets
	 *
	 * @param context  Instance of the Context of the Activity
	 * @param pageView Parent View under which the font is to be applied
	 */
	public static void setPageFont(Context context, View pageView, String fontName) {
		// get the list of UI elements in the page
		if (pageView == null)
			return;

		try {
			Typeface customFont;
			// In edit mode the font is loaded straight from assets, without going through the
			// static cache.
			if (pageView.isInEditMode()) {
				customFont = Typeface.createFromAsset(context.getAssets(), fontName);
			} else {
				customFont = FontCache.getFont(context, fontName);
			}

			List<View> pageViewUI_Elements = getAllChildren(pageView);
			for (View v : pageViewUI_Elements) {
				if (v instanceof TextView) {
					((TextView) v).setTypeface(customFont);
				} else if (v instanceof Button) {
					((Button) v).setTypeface(customFont);
				}

			}
		} catch (Exception e) {
			// Exceptions are logged, not rethrown. Views handled before the failure keep the new
			// typeface.
			Logger.logException(e);
		}

	}

	/**
	 * Keyed by asset file name, and entries are never removed. The map is a plain HashMap with no
	 * synchronization.
	 */
	public static class FontCache {

		private static Map<String, Typeface> fontMap = new HashMap<>();

		public static Typeface getFont(Context context, String fontFileName) {
			if (fontMap.containsKey(fontFileName)) {
				return fontMap.get(fontFileName);
			} else {
				// Create new custom font and return
				Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
				fontMap.put(fontFileName, typeface);
				return typeface;
			}
		}
	}

}
