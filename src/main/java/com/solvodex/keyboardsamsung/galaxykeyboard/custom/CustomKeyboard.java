package com.solvodex.keyboardsamsung.galaxykeyboard.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard whose keys are built as CustomKey. It remembers the key whose first code is CODE_ENTER
 * as enterKey, and a later enter key replaces an earlier one.
 */
public final class CustomKeyboard extends Keyboard {
	private Context context;
	private Keyboard.Key enterKey;
	public CustomKeyboard(Context context, int layoutTemplateResId) {
		super(context, layoutTemplateResId);
		this.context = context;
	}

	@Override
	protected final Keyboard.Key createKeyFromXml(Resources res,Keyboard.Row parent, int x, int y,XmlResourceParser parser) {
		Keyboard.Key key = new CustomKey(res, parent, x, y, parser);
		if (key.codes[0] == LatinKeyboardView.CODE_ENTER) {
			this.enterKey = key;
		}
		return key;
	}

	static final class CustomKey extends Keyboard.Key {
		
		public CustomKey(Resources res, Keyboard.Row parent, int x, int y,XmlResourceParser parser) {
			super(res, parent, x, y, parser);
		}

	}
}
