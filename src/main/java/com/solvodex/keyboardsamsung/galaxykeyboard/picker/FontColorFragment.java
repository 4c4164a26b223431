/*
 * Shows color resources color1 to color139 in a four-column grid so the user can choose the
 * keyboard font color. setupViews builds one Codepoint per resource, enables the one whose code
 * equals the stored font color, and remembers its index. The adapter callback moves that flag to
 * the tapped entry and refreshes the grid. It then saves the tapped code and calls showInput on a
 * new thread.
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

public final class FontColorFragment extends BaseInputFragment {
	ColorAdapter adapter;
	ArrayList<Codepoint> fontColors = new ArrayList<Codepoint>();
	private RecyclerView recyclerView;
	/**
	 * Index of the enabled entry. It starts at 0 and keeps its previous value when the stored font
	 * color matches no resource.
	 */
	int selectedIndex = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.fontcolor_layout;
	}

	@Override
	protected void setupViews(View parent) {
		
		// The list is emptied first so that calling setupViews again rebuilds it instead of
		// appending a second set of entries.
		fontColors.clear();
		
		Context context = getContext();
		for (int i = 1; i <= 139; i++) {
			int codeFile = ContextUtils.resourceId(context, "color"+i,
					"color");
			Codepoint code = new Codepoint(codeFile);
			fontColors.add(code);
		}
		Log.e("list size", "" + fontColors.size());
		// find out which one is the selected one

		final SettingActivity activity = (SettingActivity) getActivity();
		int colorCode = activity.settingsHelper.getFontColor();
		// The search stops at the first match, so if two resources share the stored code, only the
		// lower index is enabled.
		for (int i = 0; i < fontColors.size(); i++) {
			if (colorCode == fontColors.get(i).code) {
				fontColors.get(i).enabled = true;
				selectedIndex = i;
				break;
			}
		}
		
		recyclerView = parent.findViewById(R.id.rFontColor);

		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ColorAdapter(getContext(), fontColors,
				new CandidateSelectListener() {

					@Override
					public void selectCandidate(final int i) {
						// The tapped entry is enabled first, and the old one is cleared only when
						// it is a different entry. A repeated tap on the same entry therefore
						// leaves it enabled instead of turning it off.
						fontColors.get(i).enabled = true;
						if (selectedIndex != i) {
							fontColors.get(selectedIndex).enabled = false;
							selectedIndex = i;
						}
						adapter.notifyDataSetChanged();

						// The font color is saved and showInput is called on a new thread, after
						// the grid has been told to redraw.
						new Thread(new Runnable() {

							@Override
							public void run() {

								activity.settingsHelper.setFontColor(fontColors.get(i).code);
								showInput();
								
							}
						}).start();

					}

				});
		recyclerView.setAdapter(adapter);
	
		
	}


}
