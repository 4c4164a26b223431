/*
 * Lists every raw video resource in a two-column grid, marks the one matching the saved video
 * path, and on selection stores the chosen path as the keyboard background. setupViews reads the
 * saved path first because loadVideos compares each built path against it; the adapter's callback
 * then moves the selection mark and writes the preferences on a new thread before calling
 * showInput().
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.picker;

import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.ImageAdapter2;
import com.solvodex.keyboardsamsung.galaxykeyboard.listener.CandidateSelectListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.model.Labeled;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.ContextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class VideoFragment extends com.solvodex.keyboardsamsung.galaxykeyboard.util.BaseInputFragment {
	private RecyclerView videoList;
	ArrayList<Labeled> videos = new ArrayList<>();
	ImageAdapter2 adapter;
	private MediaMetadataRetriever retriever;

	/**
	 * Saved video path, compared case-insensitively against each built path in loadVideos.
	 */
	String savedVideo;
	/**
	 * Position of the marked entry in videos; keeps its earlier value, 0 at first, when no path
	 * matches.
	 */
	int selectedIndex = 0;

	/**
	 * Each public field of R.raw must name a raw resource and a
	 * video/<name>.png image; getFields() returns them in no guaranteed order.
	 */
	private void loadVideos() {
		videos.clear();
		Field[] rawFields = R.raw.class.getFields();
		for (int i = 0; i < rawFields.length; i++) {
			int videoId = ContextUtils.resourceId(getContext(), rawFields[i].getName(), "raw");
			// The path is built from the numeric resource id rather than the resource name, so a
			// saved path matches only while that id stays the same.
			String videoPath = "android.resource://" + getContext().getPackageName() + "/" + videoId;
			Log.e("path of video", videoPath + "---2131230720");
			Log.e("image of video", rawFields[i].getName());
			Labeled to = new Labeled(videoPath, "video/" + rawFields[i].getName() + ".png");
			if (videoPath.equalsIgnoreCase(savedVideo)) {
				to.selected = true;
				// Every field adds exactly one entry, so loop index i equals the entry's position
				// in videos.
				selectedIndex = i;
			}
			videos.add(to);
		}
		Log.e("size of video", videos.size() + "");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.video_layout;
	}

	@Override
	protected void setupViews(View view) {
		retriever = new MediaMetadataRetriever();
		savedVideo = ((SettingActivity) getActivity()).settingsHelper.getVideo();
		loadVideos();
		videoList = view.findViewById(R.id.rVideo);
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		videoList.setLayoutManager(layoutManager);

		final SettingActivity activity = (SettingActivity) getActivity();
		adapter = new ImageAdapter2(getContext(), videos, new CandidateSelectListener() {
			@Override
			public void selectCandidate(final int position) {
				Log.e("path save", videos.get(position).label);
				// The picked entry is marked and the grid refreshed even when it is already
				// selected; only a different pick clears the old mark.
				videos.get(position).selected = true;
				if (selectedIndex != position) {
					videos.get(selectedIndex).selected = false;
					selectedIndex = position;
				}
				adapter.notifyDataSetChanged();
				new Thread(new Runnable() {
					@Override
					public void run() {
						String path = videos.get(position).label;
						// a video background replaces any image or color background
						SharedPreferences.Editor editor = activity.settingsHelper.prefs.edit();
						// Each write is committed through the same editor, so the cleared image
						// and colour are stored before the new path.
						editor.putString("bgimage", "").commit();
						editor.putInt("bgcolor", 0).commit();
						editor.putString("video", path).commit();
						showInput();
					}
				}).start();
			}
		});
		videoList.setAdapter(adapter);
	}
}
