package com.solvodex.keyboardsamsung.galaxykeyboard.picker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.GifAdapter;
import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;
import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.Plain;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.BaseInputFragment;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.ContextUtils;

import java.util.ArrayList;

public final class GifBgFragment extends BaseInputFragment {
	private RecyclerView recyclerView;
	private ImageView pickButton;
	ArrayList<Plain> gifs = new ArrayList<Plain>();
	int selectedIndex;
	GifAdapter adapter;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK saves anything and calls showInput. Any other result
		// returns without doing either.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				String selectedGif = data.getData().toString();
				Log.e("path of select", selectedGif);

				Toast.makeText(getContext(), "Success!", Toast.LENGTH_SHORT)
						.show();
				SettingActivity a = (SettingActivity) getActivity();
				a.settingsHelper.setBackgroundImage(selectedGif);
				showInput();
			}
		}
	}
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	
    	boolean needNotify = false;
		// A permission that is not granted only shows the denial message. This callback never
		// opens the picker, because the pick button launches it directly.
		for (int r : grantResults) {
			if (r != PackageManager.PERMISSION_GRANTED) {
				needNotify = true;
				break;
			}
		}
		if (needNotify) {
			Toast.makeText(getContext(), getString(R.string.permission_denied),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.gifbg_layout;
	}

	@Override
	protected void setupViews(View parent) {

		final SettingActivity settingActivity = (SettingActivity) getActivity();

		String selectedGif = settingActivity.settingsHelper.getBackgroundImage();

		AssetManager assets = getContext().getAssets();
		// The list is emptied first so that calling setupViews again does not duplicate the
		// entries.
		gifs.clear();
		// If listing the assets throws, the stack trace is logged and the grid shows whatever
		// entries were added, possibly none.
		try {
			String[] files = assets.list("gifbg");
			for (int i = 0; i < files.length; i++) {
				String prefix = "file:///android_asset/gifbg/";

				String gifPath = prefix + files[i];
				Plain g = new Plain(gifPath);

				// The stored value is compared as a full URI string. A URI returned by the picker
				// matches no asset, so nothing is marked and selectedIndex keeps its previous
				// value, which is 0 at first.
				if (selectedGif.equals(gifPath)) {
					g.selected = true;
					selectedIndex = i;
				}
				gifs.add(g);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		recyclerView = parent.findViewById(R.id.rGif);

		pickButton = parent.findViewById(R.id.gifPick);

		pickButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker is launched right after the permission request, whatever that request
				// returns.
				ContextUtils.requestPermissions(getActivity(),GifBgFragment.this);
				ContextUtils.pickImage(GifBgFragment.this);
			}
		});

		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		recyclerView.setLayoutManager(layoutManager);
		Log.d("logaa", "intilizeAdapter");

		adapter = new GifAdapter(getContext(), gifs,
				new CandidateSelectListener() {

					@Override
					public void selectCandidate(final int i) {

						// The selected flag moves from the previous entry to the tapped one before
						// the grid redraws.
						gifs.get(selectedIndex).selected = false;
						gifs.get(i).selected = true;
						selectedIndex = i;
						adapter.notifyDataSetChanged();
						new Thread(new Runnable() {

							@Override
							public void run() {

								// The entry's label is saved as the background, and setupViews
								// later compares that saved value with the asset URIs.
								settingActivity.settingsHelper.setBackgroundImage(gifs.get(i).label);
								showInput();
							}
						}).start();
					}

				});
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

}
