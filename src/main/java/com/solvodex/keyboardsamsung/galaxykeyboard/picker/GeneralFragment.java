/*
 * Shows five on/off switches for keyboard options and keeps each in step with a boolean preference
 * held by the host SettingActivity's settingsHelper. setupViews looks up the five ImageViews,
 * paints each from its current getter value and registers this fragment as their one click
 * listener; onClick then flips one preference and repaints that switch. The host must be a
 * SettingActivity, since both methods cast getActivity() to it, and onClick relies on the view
 * fields that setupViews assigns.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.picker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.activity.SettingActivity;
import com.solvodex.keyboardsamsung.galaxykeyboard.custom.DrawingView;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.BaseInputFragment;

/**
 * General settings
 */
public final class GeneralFragment extends BaseInputFragment implements View.OnClickListener {
	private ImageView autoCaseView;
	private ImageView predictionView;
	private ImageView symbolView;
	private ImageView rowNumberView;
	private ImageView vibrationView;

	/**
	 * The switch is an image swap, not a checkable widget: true shows switch_on and false shows
	 * switch_off, so the image is its only visible state.
	 */
	private static void setSwitchState(ImageView view, boolean state) {
		if (state)
			view.setImageResource(R.drawable.switch_on);
		else
			view.setImageResource(R.drawable.switch_off);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.general_layout;
	}

	@Override
	protected void setupViews(View view) {
		Log.e("hide input", "general");
		((SettingActivity) getActivity()).hideKeyboard();

		autoCaseView = view.findViewById(R.id.sAutoCase);
		predictionView = view.findViewById(R.id.sPredetion);
		symbolView = view.findViewById(R.id.sShowSymbol);
		rowNumberView = view.findViewById(R.id.sShowRowNumber);
		vibrationView = view.findViewById(R.id.sVibartor);

		// Initial images come from the stored values, so a switch shown again later reflects what
		// was last committed.
		SettingActivity hostActivity = (SettingActivity) getActivity();
		setSwitchState(autoCaseView, hostActivity.settingsHelper.isAutoCase());
		setSwitchState(predictionView, hostActivity.settingsHelper.isPrediction());
		setSwitchState(symbolView, hostActivity.settingsHelper.isSymbols());
		setSwitchState(rowNumberView, hostActivity.settingsHelper.isNumber());
		setSwitchState(vibrationView, hostActivity.settingsHelper.isVibrate());

		// One listener serves all five views; onClick tells them apart by view id.
		autoCaseView.setOnClickListener(this);
		predictionView.setOnClickListener(this);
		symbolView.setOnClickListener(this);
		rowNumberView.setOnClickListener(this);
		vibrationView.setOnClickListener(this);

		DrawingView drawingView = new DrawingView(getContext());
		drawingView.bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
		drawingView.bitmapCanvas = new Canvas(drawingView.bitmap);
	}

	@Override
	public void onClick(View view) {
		SettingActivity hostActivity = (SettingActivity) getActivity();
		
		// Each case negates the value from the getter, writes it with commit(), which stores
		// synchronously before returning, and then repaints from that same value, so the image
		// matches what was written; for example autocase true becomes false and shows switch_off.
		// Any other id falls to default and changes nothing.
		switch (view.getId()) {
		case R.id.sAutoCase:
			boolean autoCase = !hostActivity.settingsHelper.isAutoCase();
			hostActivity.settingsHelper.prefs.edit().putBoolean("autocase", autoCase).commit();
			setSwitchState(autoCaseView, autoCase);
			break;
		case R.id.sPredetion:
			boolean prediction = !hostActivity.settingsHelper.isPrediction();
			hostActivity.settingsHelper.prefs.edit().putBoolean("prediction", prediction).commit();
			setSwitchState(predictionView, prediction);
			break;
		case R.id.sShowSymbol:
			boolean symbols = !hostActivity.settingsHelper.isSymbols();
			hostActivity.settingsHelper.prefs.edit().putBoolean("symbols", symbols).commit();
			setSwitchState(symbolView, symbols);
			break;
		case R.id.sShowRowNumber:
			boolean number = !hostActivity.settingsHelper.isNumber();
			hostActivity.settingsHelper.prefs.edit().putBoolean("number", number).commit();
			setSwitchState(rowNumberView, number);
			break;
		case R.id.sVibartor:
			boolean vibrate = !hostActivity.settingsHelper.isVibrate();
			hostActivity.settingsHelper.prefs.edit().putBoolean("vibartor", vibrate).commit();
			setSwitchState(vibrationView, vibrate);
			break;
		default:
			break;
		}
	}

}
