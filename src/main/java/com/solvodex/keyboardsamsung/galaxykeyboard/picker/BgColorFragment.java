/*
 * Shows color resources in a four-column grid so the user can choose the keyboard background
 * color. setupViews builds one Codepoint per resource and marks the entry whose code equals the
 * stored background color, keeping its position in selectedIndex. The adapter's selection callback
 * moves the enabled flag from that entry to the tapped one and refreshes the grid. It then saves
 * the tapped code and calls showInput on a new thread.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.picker;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.ColorAdapter;
import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;
import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.Codepoint;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.BaseInputFragment;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.ContextUtils;

import java.util.ArrayList;

public final class BgColorFragment extends BaseInputFragment {
	private RecyclerView recyclerView;
	ColorAdapter adapter;
	ArrayList<Codepoint> colors = new ArrayList<Codepoint>();
	/**
	 * Position of the entry shown as enabled. If the stored color matches no resource, this keeps
	 * its previous value, which is 0 the first time.
	 */
	int selectedIndex;

	@Override
	protected int getLayoutId() {
		return R.layout.bgcolor_layout;
	}

	@Override
	protected void setupViews(View parent) {
		Context context = getContext();
		// The list is emptied first so that calling setupViews again rebuilds it instead of
		// appending a second set of entries.
		colors.clear();

		// Resources are looked up by name, color1 through color139, so list position i holds the
		// resource named color(i+1).
		for (int i = 1; i <= 139; i++) {
			int codeFile = ContextUtils.resourceId(context, "color" + i,
					"color");
			Codepoint code = new Codepoint(codeFile);
			colors.add(code);
		}

		// find out which one is the selected one
		Log.e("list size", "" + colors.size());
		final SettingActivity activity = (SettingActivity) getActivity();
		int colorCode = activity.settingsHelper.getBackgroundColor();
		for (int i = 0; i < colors.size(); i++) {
			if (colorCode == colors.get(i).code) {
				colors.get(i).enabled = true;
				selectedIndex = i;
				break;
			}
		}

		recyclerView = parent.findViewById(R.id.rColor);

		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new ColorAdapter(getContext(), colors,
				new CandidateSelectListener() {

					@Override
					public void selectCandidate(final int i) {
						// The flag moves from the old entry to the tapped one. If the user taps
						// the current entry, the flag is cleared and set again, so that entry
						// stays enabled.
						colors.get(selectedIndex).enabled = false;
						colors.get(i).enabled = true;
						selectedIndex = i;
						adapter.notifyDataSetChanged();

						// The setting is written and showInput is called off the main thread,
						// after the grid has already been told to redraw.
						new Thread(new Runnable() {

							@Override
							public void run() {

								activity.settingsHelper.setBackgroundColor(colors.get(i).code);
								showInput();
							}
						}).start();
					}

				});
		recyclerView.setAdapter(adapter);

	}

}
