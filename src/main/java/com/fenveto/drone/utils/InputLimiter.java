/*
 * Limits text length by a weighted character count in which ASCII counts as 1 and other characters
 * as a chosen width. The limit filter decides whether an edit fits, and the watcher reports a
 * capped length to a listener after each change.
 */
package com.fenveto.drone.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;

public class InputLimiter {

	public static InputFilter createLimitFilter(final int maxLength, final int charWidth) {

		return new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				int dindex = 0;
				int count = 0;

				// Counts the existing text while skipping the chars being replaced, those at
				// indexes dstart to dend-1, since the edit removes them.
				while (count <= maxLength && dindex < dest.length()) {
					char c = dest.charAt(dindex++);
					if (dindex > dstart && dindex <= dend) {
						continue;
					}
					if (c < 128) {
						count = count + 1;
					} else {
						count = count + charWidth;
					}
				}
				if (count > maxLength) {
					// If the kept text already exceeds the limit, the returned replacement is the
					// part of dest read before the limit was crossed.
					return dest.subSequence(0, dindex - 1);
				}

				int sindex = 0;
				// Adds the inserted text to the count. With maxLength 10 and width 3, "abcd" plus
				// two non-ASCII chars totals 10 and is accepted, but three total 13.
				while (count <= maxLength && sindex < source.length()) {
					char c = source.charAt(sindex++);
					if (c < 128) {
						count = count + 1;
					} else {
						count = count + charWidth;
					}
				}
				if (count > maxLength) {
					// Over the limit, the whole insertion is rejected instead of being cut to fit.
					return source.subSequence(0, 0);
				}
				// When the loop ends under the limit, sindex equals source.length(), so the full
				// source is accepted.
				return source.subSequence(0, sindex);
			}
		};
	}
	
	
	public static TextWatcher createCountWatcher(final int maxLength, final CountListener listener) {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int editend = s.length();
				String editStart = s.toString();
				int length = 0;
				for (int i = 0; i < editend; i++) {
					char temp = editStart.charAt(i);
					// The watcher always weighs non-ASCII as 3 whatever width the filter uses, and
					// caps the reported count at maxLength.
					if (temp < 128) {
						length += 1;
					} else {
						length += 3;
					}
				}
				
				if (length > maxLength) {
					length = maxLength;
				}
				listener.onCountChanged(length);
			}
		};
	}

	/**
	 * Width 2 for the GBK variant and width 3 for the UTF-8 variant.
	 */
	public static InputFilter createGbkLimitFilter(int length) {
		return createLimitFilter(length, 2);
	}

	public static InputFilter createUtf8LimitFilter(int length) {
		return createLimitFilter(length, 3);
	}

	public interface CountListener {
		void onCountChanged(int currentCount);
	}
}
