/*
 * Replaces emoji tags with their pictures whenever text is set. setText finds tags with
 * EmojiUtil's shared pattern, maps each tag's number to a drawable and lays an image span over the
 * tag's characters.
 */
package com.gallavio.citygolf.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * 带表情解析的 TextView: each emoji tag of the text set is shown as its picture, one line high, as
 * EmojiEditText does while typing.
 */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Empty text, or a pattern that is not built yet, is passed through unchanged, so no
		// matcher is made from a null pattern.
		if (TextUtils.isEmpty(text) || EmojiUtil.emojiPattern == null) {
			super.setText(text, type);
			return;
		}
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = EmojiUtil.emojiPattern.matcher(text);
		while (matcher.find()) {
			int emojiId = EmojiUtil.getEmojiResourceByNumber(getContext(),
					EmojiUtil.getEmojiNumber(matcher.group()));
			// A tag with no matching drawable (id 0 or less) stays as plain text.
			if (emojiId > 0) {
				Drawable emoji = getContext().getResources().getDrawable(emojiId);
				// Sizing to the line height makes each picture as tall as a text line, whatever
				// the drawable's own size.
				emoji.setBounds(0, 0, getLineHeight(), getLineHeight());
				spannable.setSpan(new ImageSpan(emoji, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Once past the early return, the text is set as SPANNABLE whatever type the caller asked
		// for, so the image spans are kept.
		super.setText(spannable, BufferType.SPANNABLE);
	}
}
