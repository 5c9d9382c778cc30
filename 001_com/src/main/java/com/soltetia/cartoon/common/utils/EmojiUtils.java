/*
 * Turns bracketed tokens such as "[name]" in a message into inline images. The inner text of each
 * token is looked up in the facial_array string resource. The drawable at the same index of
 * facial_id_array is then attached as an ImageSpan covering the whole token, brackets included;
 * all other text is left unchanged.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.cynoren.cynoren.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

	/**
	 * 将表情数组中的表情映射到SpannableStringBuilder中
	 * 
	 * @param backgroundMessage
	 */
	public static SpannableStringBuilder buildEmojiSpannable(Context context, String backgroundMessage) {
		SpannableStringBuilder sb = new SpannableStringBuilder(backgroundMessage);
		// The match is non-greedy, so "[a][b]" yields two tokens rather than one. [\s\S] also lets
		// a token span line breaks.
		String regex = "(\\[[\\s\\S]+?\\])";

		Pattern patten = Pattern.compile(regex);
		Matcher matcher = patten.matcher(backgroundMessage);

		String[] emojiString = context.getResources().getStringArray(R.array.facial_array);
		TypedArray emojiId = context.getResources().obtainTypedArray(R.array.facial_id_array);

		while (matcher.find()) {
			String currentGroup = matcher.group();
			String emojiType = currentGroup.substring(1, currentGroup.length() - 1);

			// Names and drawables are paired by index, so both arrays must stay in the same order.
			// The first matching name wins, and tokens with no match or a zero resource id stay as
			// plain text.
			for (int i = 0; i < emojiString.length; i++) {
				if (emojiString[i].equals(emojiType)) {
					int resourceId = emojiId.getResourceId(i, 0);

					if (resourceId != 0) {
						Drawable d = context.getResources().getDrawable(resourceId);
						if (d != null) {
							d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
							ImageSpan span = new ImageSpan(d);

							int startIndex = matcher.start();
							int endIndex = matcher.end();
							// Offsets come from the matcher over the same string the builder was
							// created from, so they line up with the builder's text.
							sb.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					break;
				}
			}
		}
		return sb;
	}
}
