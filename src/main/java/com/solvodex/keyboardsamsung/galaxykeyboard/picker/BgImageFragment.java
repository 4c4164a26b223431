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
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.ImageAdapter;
import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;
import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.Plain;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.BaseInputFragment;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.ContextUtils;

import java.util.ArrayList;

public final class BgImageFragment extends BaseInputFragment {
	private ImageView pickButton;
	ArrayList<Plain> images = new ArrayList<Plain>();
	private RecyclerView recyclerView;
	/**
	 * Index of the marked bundled image. If the stored image matches no asset, for example after a
	 * picked image was saved, this keeps its previous value, which is 0 at first.
	 */
	int selectedIndex;
	ImageAdapter adapter;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SettingActivity a =(SettingActivity) getActivity();
		// Only request code 1 with RESULT_OK is saved, as the string form of the returned data
		// URI. The showInput call below runs for every result, whether or not anything was saved.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				Toast.makeText(getContext(), "Success!", Toast.LENGTH_SHORT).show();
				String selectedImage = data.getData().toString();
				Log.e("path of select", selectedImage);

				a.settingsHelper.setBackgroundImage(selectedImage);
			}
		}
		showInput();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		boolean needNotify = false;
		// One permission that is not granted is enough to show the denial message instead of
		// opening the picker. An empty grantResults array passes the check and opens the picker.
		for (int r : grantResults) {
			if (r != PackageManager.PERMISSION_GRANTED) {
				needNotify = true;
				break;
			}
		}
		if (needNotify) {
			Toast.makeText(getContext(), getString(R.string.permission_denied),
					Toast.LENGTH_SHORT).show();
		} else {
			ContextUtils.pickImage(this);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bgimg_layout;
	}

	@Override
	protected void setupViews(View parent) {
		final SettingActivity settingActivity = (SettingActivity) getActivity();

		String selectedImage = settingActivity.settingsHelper.getBackgroundImage();

		AssetManager assets = getContext().getAssets();
		// The list is emptied first so that calling setupViews again rebuilds it instead of
		// duplicating the entries.
		images.clear();

		try {
			// If listing the assets throws, the catch logs the stack trace and keeps whatever
			// entries were already added, so the grid may show a partial or empty list.
			String[] files = assets.list("bgimage");
			for (int i = 0; i < files.length; i++) {
				String prefix = "file:///android_asset/bgimage/";

				String imagePath = prefix + files[i];
				Plain im = new Plain(imagePath);
				if (selectedImage.equals(imagePath)) {
					im.selected = true;
					selectedIndex = i;
				}
				images.add(im);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		recyclerView = parent.findViewById(R.id.rImg);

		pickButton = parent.findViewById(R.id.imgPick);

		pickButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The picker opens at once only when nothing has to be asked; otherwise it opens
				// from onRequestPermissionsResult once every permission is granted.
				if (!ContextUtils.requestPermissions(getActivity(),BgImageFragment.this))
					ContextUtils.pickImage(BgImageFragment.this);
			}
		});

		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		recyclerView.setLayoutManager(layoutManager);
		Log.d("logaa", "intilizeAdapter");

		adapter = new ImageAdapter(getContext(), images,
				new CandidateSelectListener() {

					@Override
					public void selectCandidate(final int i) {
						// The selected flag moves from the previous entry to the tapped one before
						// the grid redraws. Tapping the same entry clears its flag and sets it
						// again.
						images.get(selectedIndex).selected = false;
						images.get(i).selected = true;
						selectedIndex = i;
						adapter.notifyDataSetChanged();

						new Thread(new Runnable() {

							@Override
							public void run() {

								// The entry's label is the value saved here. setupViews later
								// compares that saved value with the asset URIs to find which
								// entry to mark.
								settingActivity.settingsHelper.setBackgroundImage(images.get(i).label);
								showInput();

							}
						}).start();
					}

				});
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}
}
