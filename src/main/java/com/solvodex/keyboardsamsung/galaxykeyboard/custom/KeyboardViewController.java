/*
 * Builds and refreshes the IME's input view. The constructor inflates the layout, looks up its
 * views, wires the keyboard-icon, delete and key listeners, builds six key layouts, then calls
 * selectKeyboard and initTheme. initTheme is the refresh entry point: it may reselect the layout,
 * reloads the theme drawables, gives the active layout to the keyboard view, sizes and applies the
 * background, and sets the input view. The emoji tab strip and pager are filled once per instance
 * through the handler; afterwards pager swipes and tab clicks keep the highlighted tab in step
 * with the page.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.custom;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.solvodex.keyboardsamsung.galaxykeyboard.R;
import com.solvodex.keyboardsamsung.galaxykeyboard.adapter.EmojiPagerAdapter;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.ContextUtils;
import com.solvodex.keyboardsamsung.galaxykeyboard.util.KeyboardListener;
import com.solvodex.keyboardsamsung.galaxykeyboard.service.IME;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the keyboard input view: inflates the layout, creates the six key layouts, applies theme
 * drawables and the background, and fills the emoji tab strip once per controller through the
 * emojiLoaded flag.
 */
public final class KeyboardViewController implements ViewPager.OnPageChangeListener {
	/**
	 * Set true when the delete icon is pressed and false when it is released; it is static, so
	 * every controller shares it.
	 */
	public static boolean isRepeating = true;
	/**
	 * Once the loader has been posted, later initTheme calls of this instance skip it.
	 */
	public boolean emojiLoaded=false;
	private Context context;
	private IME ime;
	public KeyboardListener keyboardListener;
	public View rootView ;
	public FrameLayout innerBackground;
	public RelativeLayout emojiContainer;
	public ImageView innerImage;
	ViewPager emojiPager;
	private HorizontalScrollView emojiTabScroll;
	private LinearLayout emojiTabContainer;
	private ImageView keyboardIcon;
	private ImageView deleteIcon;
	private ImageView[] emojiTabs;
	public LatinKeyboardView keyboardView;
	public FrameLayout keyboardContainer;
	public ImageView loadingView;
	public CustomKeyboard qwertyKeyboard,qwertyNumKeyboard,qwertySymKeyboard,qwertySymNumKeyboard,symbolsKeyboard,symbolsShiftKeyboard,defaultKeyboard,activeKeyboard;
	public ArrayList<String> emojiNames = new ArrayList<String>();
	private ArrayList<String> emojiFiles = new ArrayList<String>();
	public HashMap<String, Drawable> themeDrawables = new HashMap<String, Drawable>();
	/**
	 * Vibrates on every click; the keyboard icon switches from the emoji panel back to the keys.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		public final void onClick(View v) {
			KeyboardViewController.this.keyboardListener.vibrate();
			switch(v.getId()) {
			case R.id.iKeyboard:
				emojiContainer.setVisibility(View.GONE);
				keyboardView.setVisibility(View.VISIBLE);
				break;
			case R.id.iDel:
				keyboardListener.handleBackspace(ime.getCurrentInputConnection());
				break;
			}
		}
	};

	/**
	 * Created with no looper argument, so its posts run on the constructing thread's looper; it
	 * drives both the backspace repeat and the emoji loader.
	 */
	private Handler repeatHandler = new Handler();
	/**
	 * Deletes one character and re-posts itself after 100 ms, so holding delete removes about ten
	 * characters per second until the runnable is removed.
	 */
	private Runnable repeatRunnable = new Runnable() {
		public final void run() {
			keyboardListener.handleBackspace(ime.getCurrentInputConnection());
			repeatHandler.postDelayed(this, 100);
		}
	};

	private View.OnTouchListener deleteTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The first deletion comes 100 ms after the press, not on the press itself. Up, cancel
			// or outside stop the repeat by removing the pending runnable.
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				Log.e("eventdown", "dơn");
				isRepeating = true;
				repeatHandler.postDelayed(repeatRunnable, 100);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				Log.e("eventup", "up");
				isRepeating = false;
				repeatHandler.removeCallbacks(repeatRunnable);
				break;
			}
			// Consuming every event keeps this view receiving the rest of the gesture, including
			// the up that ends the repeat.
			return true;
		}
	};
	public KeyboardViewController(Context context, IME ime) {
		this.context = context;
		this.ime = ime;
		this.keyboardListener = new KeyboardListener(ime);
		// Inflated without a parent; initTheme later hands this root to the IME as its input view.
		rootView=this.ime.getLayoutInflater().inflate(R.layout.keyboard, null);
		innerBackground=rootView.findViewById(R.id.innerbg);
		innerImage= rootView.findViewById(R.id.innerimg);
		emojiContainer= rootView.findViewById(R.id.emojiContainer);
		emojiPager=rootView.findViewById(R.id.viewEmoji);
		emojiTabScroll = rootView.findViewById(R.id.s);
		emojiTabContainer =rootView.findViewById(R.id.scrollViewEmoji);
		keyboardIcon = rootView.findViewById(R.id.iKeyboard);
		deleteIcon = rootView.findViewById(R.id.iDel);

		keyboardView=rootView.findViewById(R.id.keyboard);
		keyboardContainer=rootView.findViewById(R.id.lnContainer);
		loadingView= rootView.findViewById(R.id.loadding);
		keyboardIcon.setOnClickListener(this.tabClickListener);
		deleteIcon.setOnTouchListener(this.deleteTouchListener);
		
		this.keyboardView.setPreviewEnabled(false);
		this.keyboardView.setOnKeyboardActionListener(this.keyboardListener);
		
		// All six layouts are built up front, but selectKeyboard only ever picks among the four
		// qwerty variants.
		this.qwertyKeyboard = new CustomKeyboard(this.context, R.xml.qwerty);
		this.qwertyNumKeyboard = new CustomKeyboard(this.context, R.xml.qwerty_num);
		this.qwertySymKeyboard = new CustomKeyboard(this.context, R.xml.qwerty_sym);
		this.qwertySymNumKeyboard = new CustomKeyboard(this.context, R.xml.qwerty_sym_num);
		this.symbolsKeyboard = new CustomKeyboard(this.context, R.xml.symbols);
		this.symbolsShiftKeyboard = new CustomKeyboard(this.context, R.xml.symbols_shift);
		this.selectKeyboard();
		// An empty value skips reselection, since selectKeyboard has just run.
		initTheme("");
	}
	/**
	 * Picks the layout from the number and symbols settings. Both on gives qwertySymNumKeyboard,
	 * numbers only gives qwertyNumKeyboard, symbols only gives qwertySymKeyboard, and neither
	 * gives qwertyKeyboard. The choice also becomes the active layout.
	 */
	private void selectKeyboard() {
		if (this.ime.settings.isNumber() && this.ime.settings.isSymbols()) {
			this.defaultKeyboard = this.qwertySymNumKeyboard;
		} else if (this.ime.settings.isNumber()) {
			this.defaultKeyboard = this.qwertyNumKeyboard;
		} else if (this.ime.settings.isSymbols()) {
			this.defaultKeyboard = this.qwertySymKeyboard;
		} else {
			this.defaultKeyboard = this.qwertyKeyboard;
		}
		this.activeKeyboard = this.defaultKeyboard;
	}
	/**************play video wallpaper***********************/
	public AspectVideoView videoView;
	/**
	 * Chooses one of three backgrounds in priority order: a video when a video path is set, else
	 * an image when an image path is set, else the theme colour. params carry the full width and
	 * the active keyboard's height.
	 */
	public void applyBackground(FrameLayout.LayoutParams params) {
		String fileVideo=this.ime.settings.getVideo();
		Log.e("bg video get", fileVideo);
		if(fileVideo.length()>0)
		{
			// hien thi loading
			loadingView.setVisibility(View.VISIBLE);
			Glide.with(context).load(R.drawable.loadgif).into(loadingView);
			
			// tao keyboard voi ti le phu hop
			keyboardContainer.removeAllViews();
			keyboardContainer.setLayoutParams(params);
			videoView =new  AspectVideoView(context);
			
			// su ly video ve trang thay ty le phu hop
			videoView.videoWidth = params.width;
			videoView.videoHeight = params.height;
			Log.e("set video", videoView.videoWidth+"----"+videoView.videoHeight);
			
			Log.e("videoview create", "run");
			Uri uri= Uri.parse(fileVideo);
			videoView.setVisibility(View.VISIBLE);
			innerBackground.setVisibility(View.GONE);
			innerImage.setVisibility(View.GONE);
			videoView.setVideoURI(uri);
			keyboardContainer.addView(videoView);
			videoView.start();
			loadingView.setVisibility(View.GONE);
			// Restarting on completion makes the video loop for as long as it stays the
			// background.
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					videoView.start();

				}
			});
		}
		else
		{
			String fileBg=this.ime.settings.getBackgroundImage();
			Log.e("background get", fileBg);
			if (fileBg.length() > 0) {
				// show inner background
				innerImage.setLayoutParams(params);
				try {
					// A path containing .gif is loaded as is, so Glide can animate it; any other
					// path is forced to a still bitmap. Both are centre-cropped into the
					// keyboard-sized image.
					if(fileBg.contains(".gif"))
					{
						Glide.with(ime).load(fileBg).centerCrop().into(this.innerImage);
					} else {
						Glide.with(ime).load(fileBg).asBitmap()
						.centerCrop().into(innerImage);
					}
					innerImage.setVisibility(View.VISIBLE);
					// videoView stays null until a video background has been shown once, hence the
					// check.
					if(videoView!=null)
					{
						videoView.setVisibility(View.GONE);
					}
					innerBackground.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else 
			{
				// neu loai bo hinh nen , su dung mau nen theme
				innerImage.setVisibility(View.GONE);
				if(videoView!=null)
				{
					videoView.stopPlayback();
					videoView.setVisibility(View.GONE);
				}
				innerBackground.setVisibility(View.VISIBLE);
				try {
					// The colour setting is a colour resource id resolved through the IME's
					// resources; a lookup failure is only printed.
					innerBackground.setBackgroundColor(this.ime.getResources().getColor(this.ime.settings.getBackgroundColor()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}


	}
	/*******************************end****************************/
	public void initTheme(String value) {
		Log.e("run initTheme", "run");

		// Only a value of number or symbols, in any letter case, reselects the layout; any other
		// value, such as an empty string, keeps the active one.
		if(value.equalsIgnoreCase("number")||value.equalsIgnoreCase("symbols"))
		{
			this.selectKeyboard();
		}
		
		// The map is cleared and refilled with eleven drawables for the current theme, keyed by
		// short names such as keybg and shiftlock.
		themeDrawables.clear();
		int theme = this.ime.settings.getTheme();

		themeDrawables.put("keybg", ContextUtils.themeDrawable(this.context, theme, R.attr.key_bg));
		themeDrawables.put("actionbg", ContextUtils.themeDrawable(this.context, theme, R.attr.action_bg));
		themeDrawables.put("spacebg", ContextUtils.themeDrawable(this.context, theme, R.attr.space_bg));
		themeDrawables.put("space", ContextUtils.themeDrawable(this.context, theme, R.attr.space));
		themeDrawables.put("del", ContextUtils.themeDrawable(this.context, theme, R.attr.del));
		themeDrawables.put("enter", ContextUtils.themeDrawable(this.context, theme, R.attr.enter));
		themeDrawables.put("search", ContextUtils.themeDrawable(this.context, theme, R.attr.search));
		themeDrawables.put("set", ContextUtils.themeDrawable(this.context, theme, R.attr.set));
		themeDrawables.put("emoji", ContextUtils.themeDrawable(this.context, theme, R.attr.emoji));
		themeDrawables.put("shift", ContextUtils.themeDrawable(this.context, theme, R.attr.shift));
		themeDrawables.put("shiftlock", ContextUtils.themeDrawable(this.context, theme, R.attr.shift_lock));

		// The view is re-initialised with the active layout on every call, so a layout just
		// reselected above takes effect here.
		keyboardView.init(ime,activeKeyboard);
		keyboardView.setKeyboard(this.activeKeyboard);
		
		// Width matches the parent and height equals the active keyboard's height. The same params
		// size both the background and the emoji panel, so both cover exactly the keys area.
		FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, activeKeyboard.getHeight());
		this.applyBackground(params);

		this.ime.setInputView(this.rootView);
		this.emojiContainer.setLayoutParams(params);

		// load emoji tabs
		if(!emojiLoaded)
		{
			// Set before the loader is posted, so a second initTheme meanwhile posts no second one.
			emojiLoaded=true;
			// Builds one tab per entry under the assets "emoji" folder, in listing order. Each
			// tab's index is both its view id and its pager page. It runs on the main thread, whose
			// handler this is, the only thread that may change the views and the pager.
			repeatHandler.post(new Runnable() {
				@Override
				public void run() {
					emojiFiles.clear();
					emojiTabContainer.removeAllViews();
					final AssetManager am = context.getAssets();
					try {
						// Each listed asset becomes one tab and, through the adapter, one pager
						// page. If listing throws, the error is ignored and the pager gets
						// whatever files were collected.
						String[] list = am.list("emoji");
						emojiTabs = new ImageView[list.length];
						for (int index = 0; index < list.length; index++) {
							emojiFiles.add(list[index]);
							KeyboardViewController.this.emojiTabs[index] = new ImageView(context);
							KeyboardViewController.this.emojiTabs[index].setId(index);
							// Each tab takes 80 px plus a 10 px margin on each side, so 100 px of
							// strip width in all.
							LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.MATCH_PARENT);
							imageParams.gravity = Gravity.CENTER;
							imageParams.setMargins(10, 10, 10, 10);
							KeyboardViewController.this.emojiTabs[index].setLayoutParams(imageParams);
							// Only the first nine tabs get an icon. Tab 0 starts with its selected
							// image and tabs 1 to 8 with their _n images; any tenth or later tab
							// stays blank.
							switch (index) {
							case 0:
								KeyboardViewController.this.emojiTabs[index].setImageResource(R.drawable.e_body);
								break;
							case 1:
								KeyboardViewController.this.emojiTabs[index].setImageResource(R.drawable.e_couple_n);
								break;
							case 2:
								KeyboardViewController.this.emojiTabs[index].setImageResource(R.drawable.e_flags_n);
								break;
							case 3:
								KeyboardViewController.this.emojiTabs[index].setImageResource(R.drawable.e_house_n);
								break;
							case 4:
								KeyboardViewController.this.emojiTabs[index].setImageResource(R.drawable.e_natural_n);
								break;
							case 5:
								KeyboardViewController.this.emojiTabs[index].setImageResource(R.drawable.e_object_n);
								break;
							case 6:
								KeyboardViewController.this.emojiTabs[index].setImageResource(R.drawable.e_people_n);
								break;
							case 7:
								KeyboardViewController.this.emojiTabs[index].setImageResource(R.drawable.e_sport_n);
								break;
							case 8:
								KeyboardViewController.this.emojiTabs[index].setImageResource(R.drawable.e_symbol_n);
								break;
							}
							KeyboardViewController.this.emojiTabContainer.addView(KeyboardViewController.this.emojiTabs[index]);
							final int currentIndex = index;
							// A tab click moves the pager to that page and highlights the tab
							// directly.
							KeyboardViewController.this.emojiTabs[index].setOnClickListener(new View.OnClickListener() {
								public final void onClick(View v) {
									KeyboardViewController.this.emojiPager.setCurrentItem(currentIndex);
									KeyboardViewController.this.highlightEmojiTab(currentIndex);
								}
							});
						}
					}catch (Exception ignored) { }

					KeyboardViewController.this.emojiPager.setAdapter(new EmojiPagerAdapter(context, emojiFiles, ime));
					KeyboardViewController.this.emojiPager.addOnPageChangeListener(KeyboardViewController.this);
				}
			});
		}



	}

	/**
	 * Scrolls the strip 80 px per index, so index 3 goes to x = 240. It then sets every tab to its
	 * _n image and the chosen tab to its plain image. emojiTabs must already hold at least as many
	 * entries as emojiFiles.
	 */
	final void highlightEmojiTab(int currentIndex) {
		this.emojiTabScroll.scrollTo(currentIndex * 80, 0);
		for (int i2 = 0; i2 < this.emojiFiles.size(); i2++) {
			switch (i2) {
			case 0:
				this.emojiTabs[i2].setImageResource(R.drawable.e_body_n);
				break;
			case 1:
				this.emojiTabs[i2].setImageResource(R.drawable.e_couple_n);
				break;
			case 2:
				this.emojiTabs[i2].setImageResource(R.drawable.e_flags_n);
				break;
			case 3:
				this.emojiTabs[i2].setImageResource(R.drawable.e_house_n);
				break;
			case 4:
				this.emojiTabs[i2].setImageResource(R.drawable.e_natural_n);
				break;
			case 5:
				this.emojiTabs[i2].setImageResource(R.drawable.e_object_n);
				break;
			case 6:
				this.emojiTabs[i2].setImageResource(R.drawable.e_people_n);
				break;
			case 7:
				this.emojiTabs[i2].setImageResource(R.drawable.e_sport_n);
				break;
			case 8:
				this.emojiTabs[i2].setImageResource(R.drawable.e_symbol_n);
				break;
			}
		}
		switch (currentIndex) {
		case 0:
			this.emojiTabs[currentIndex].setImageResource(R.drawable.e_body);
			break;
		case 1:
			this.emojiTabs[currentIndex].setImageResource(R.drawable.e_couple);
			break;
		case 2:
			this.emojiTabs[currentIndex].setImageResource(R.drawable.e_flags);
			break;
		case 3:
			this.emojiTabs[currentIndex].setImageResource(R.drawable.e_house);
			break;
		case 4:
			this.emojiTabs[currentIndex].setImageResource(R.drawable.e_natural);
			break;
		case 5:
			this.emojiTabs[currentIndex].setImageResource(R.drawable.e_object);
			break;
		case 6:
			this.emojiTabs[currentIndex].setImageResource(R.drawable.e_people);
			break;
		case 7:
			this.emojiTabs[currentIndex].setImageResource(R.drawable.e_sport);
			break;
		case 8:
			this.emojiTabs[currentIndex].setImageResource(R.drawable.e_symbol);
			break;
		}

	}

	@Override
	public final void onPageScrollStateChanged(int state) { }

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	/**
	 * Runs when another emoji page is selected, for example by a swipe, so the highlighted tab
	 * follows the visible page.
	 */
	@Override
	public final void onPageSelected(int position) {
		this.highlightEmojiTab(position);
	}

}
