package com.velveren.bibla.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws its text with the given typeface and, when size > 0, at that text size in pixels.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
	private final Typeface newType;
	private final int size;

	public CustomTypefaceSpan(String family, Typeface type, int size) {
		super(family);
		newType = type;
		this.size = size;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Applying the typeface both when drawing and when measuring keeps measured widths in step
		// with the drawn glyphs.
		apply(ds);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		apply(paint);
	}

	private void apply(Paint paint) {
		paint.setTypeface(newType);
		// A size of 0 or less keeps the paint's current text size.
		if (size > 0) {
			paint.setTextSize(size);
		}
	}
}
