/*
 * Lists the font files in the "font" assets folder in a two-column grid and saves the chosen one
 * as the keyboard font. setupViews builds one Named entry per file from the asset-relative path
 * "font/<name>" and the bare file name. It marks the entry whose path equals the stored font.
 * Tapping an entry moves the selected flag, refreshes the grid, then saves the entry's label and
 * calls showInput on a new thread.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.picker;

import android.content.res.AssetManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.FontAdapter;
import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;
import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.Named;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.BaseInputFragment;

import java.util.ArrayList;

public final class FontFragment extends BaseInputFragment {

	ArrayList<Named> fonts = new ArrayList<Named>();
	private RecyclerView recyclerView;
	FontAdapter adapter;
	int selectedIndex;

	@Override
	protected int getLayoutId() {
		return R.layout.font_layout;
	}

	@Override
	protected void setupViews(View parent) {
		final SettingActivity settingActivity = (SettingActivity) getActivity();
		AssetManager assets = getContext().getAssets();
		String selectedFont = settingActivity.settingsHelper.getFont();
		// The list is emptied first so that calling setupViews again does not add the files a
		// second time.
		fonts.clear();
		// Any exception while listing the assets is dropped without logging, leaving only the
		// entries added so far, possibly none.
		try {
			String[] files = assets.list("font");
			for (int i = 0; i < files.length; i++) {
				String prefix = "font/";
				String fontPath = prefix + files[i];
				Named nt = new Named(fontPath, files[i]);

				// The match uses the relative path. For example, a stored "font/a.ttf" matches the
				// file "a.ttf". When nothing matches, selectedIndex keeps its previous value,
				// which is 0 at first.
				if (selectedFont.equals(fontPath)) {
					selectedIndex = i;
					nt.selected = true;
				}
				fonts.add(nt);
			}
		} catch (Exception e) {
		}

		recyclerView = parent.findViewById(R.id.rFont);

		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new FontAdapter(getContext(), fonts,
				new CandidateSelectListener() {

					@Override
					public void selectCandidate(final int i) {
						// The selected flag moves from the previous entry to the tapped one, so
						// the redraw shows the new choice.
						fonts.get(selectedIndex).selected = false;
						fonts.get(i).selected = true;
						selectedIndex = i;
						adapter.notifyDataSetChanged();

						Log.e("font path",
								fonts.get(i).label);

						new Thread(new Runnable() {

							@Override
							public void run() {
								// The entry's label is saved as the font, and setupViews later
								// compares that saved value with the asset paths.
								settingActivity.settingsHelper
										.setFont(fonts.get(i).label);
								showInput();
							}
						}).start();

					}
				});
		recyclerView.setAdapter(adapter);

	}
}
