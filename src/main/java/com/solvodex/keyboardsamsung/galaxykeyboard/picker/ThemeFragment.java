/*
 * Lists the keyboard themes named in the arr_style string array in a two-column grid, marks the
 * saved theme, and saves background, font colour, font and theme index when the user picks one.
 * setupViews rebuilds the themes list, works out which entry to mark from the settingsHelper's
 * saved theme, and hands the list and a selection callback to ThemeAdapter. The callback moves the
 * selection mark on the UI thread, then does the lookups and preference writes on a new thread and
 * ends by calling showInput().
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.picker;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.ThemeAdapter;
import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.Indexed;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.ContextUtils;

import java.util.ArrayList;

public final class ThemeFragment extends com.solvodex.keyboardsamsung.galaxykeyboard.util.BaseInputFragment {
	private RecyclerView themeList;
	ArrayList<Indexed> themes = new ArrayList<>();
	/**
	 * Position in themes of the entry marked selected; the callback uses it to clear the old mark.
	 */
	int selectedIndex = 0;
	ThemeAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.theme_layout;
	}

	@Override
	protected void setupViews(View view) {
		// Cleared first so that a repeated setupViews call does not append a second copy of every
		// style.
		themes.clear();
		int theme = ((SettingActivity) getActivity()).settingsHelper.getTheme();
		String[] arr = getResources().getStringArray(R.array.arr_style);
		Log.e("list size", arr.length + "");
		for (int i=0;i<arr.length;i++) {
			Indexed to = new Indexed("style/" + arr[i] + ".png", ContextUtils.resourceId(getContext(), arr[i], "style"), arr[i]);
			themes.add(to);
		}
		// Maps the saved style to a fixed list position, which assumes arr_style lists BlackStyle,
		// WhiteStyle, ChristmasStyle, NewYearStyle, SpringStyle and WinterStyle at positions 0 to
		// 5; a saved theme matching none of them leaves every entry unmarked and selectedIndex
		// unchanged.
		switch (theme) {
			case R.style.BlackStyle:
				themes.get(0).selected = true;
				selectedIndex = 0;
				break;
			case R.style.WhiteStyle:
				themes.get(1).selected = true;
				selectedIndex = 1;
				break;
			case R.style.ChristmasStyle:
				themes.get(2).selected = true;
				selectedIndex = 2;
				break;
			case R.style.NewYearStyle:
				themes.get(3).selected = true;
				selectedIndex = 3;
				break;
			case R.style.SpringStyle:
				themes.get(4).selected = true;
				selectedIndex = 4;
				break;
			case R.style.WinterStyle:
				themes.get(5).selected = true;
				selectedIndex = 5;
				break;
		}
		themeList = view.findViewById(R.id.rTheme);
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		themeList.setLayoutManager(layoutManager);

		final SettingActivity activity = (SettingActivity) getActivity();

		adapter = new ThemeAdapter(getContext(), themes, new CandidateSelectListener() {
			@Override
			public void selectCandidate(final int position) {
				final int index = themes.get(position).index;
				// Picking position 3 while 1 is marked sets 3, clears 1 and refreshes the grid;
				// picking the marked entry skips this but still saves below.
				if (selectedIndex != position) {
					themes.get(position).selected = true;
					themes.get(selectedIndex).selected = false;
					selectedIndex = position;
					adapter.notifyDataSetChanged();
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// A background value containing "bgimage" is stored as an image and
							// any other is treated as a colour resource name; an exception here is
							// caught, so the font colour, font and theme index below are still
							// saved.
							String bgtheme = ContextUtils.themeString(getContext(), index, R.attr.bg);
							Log.e("back ground laod", bgtheme);
							if (bgtheme.contains("bgimage")) {
								Log.e("save img", "run");
								activity.settingsHelper.setBackgroundImage(bgtheme);
							} else {
								Log.e("save color", "run");
								activity.settingsHelper.setBackgroundColor(ContextUtils.resourceId(getContext(), bgtheme, "color"));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						Context context = getContext();
						int fc = ContextUtils.resourceId(context, ContextUtils.themeString(context, index, R.attr.font_color), "color");
						String font = ContextUtils.themeString(getContext(), index, R.attr.font);
						Log.e("Color & font", "2131624179" + "--------" + fc + "-------" + font);
						activity.settingsHelper.prefs.edit().putInt("theme", index).commit();
						activity.settingsHelper.setFontColor(fc);
						activity.settingsHelper.setFont(font);

						showInput();
					}
				}).start();
			}
		});
		themeList.setAdapter(adapter);

	}
}
