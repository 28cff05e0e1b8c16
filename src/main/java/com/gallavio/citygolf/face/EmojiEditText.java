/*
 * Shows emoji tokens typed into the field as inline images. A text watcher records where the last
 * edit happened. After each change, the text from that point on is scanned with EmojiUtil's shared
 * pattern. Each token that maps to a drawable gets an ImageSpan over its characters. Inserts
 * rescan from the insertion point, one-character deletions and replacements skip scanning, and any
 * other edit rescans the whole text.
 */
package com.gallavio.citygolf.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;

/**
 * 
 * @description:带表情解析的 EditText

 *
 */
public class EmojiEditText extends EditText {
	public EmojiEditText(Context context) {
		super(context);
		init();
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			// Shared by onTextChanged and afterTextChanged. 0 means scan everything, a positive
			// value is the insertion offset, and -1 means skip the scan.
			int start = 0;
			@Override
			public void beforeTextChanged(CharSequence charSequence, int position, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int position, int before, int count) {
				start = 0;
				if (before == 0 && count > 0) { //添加字符
					start = position;
				}
				// This test runs after the insert test, so replacing one character (before 1,
				// count 1) also ends as -1 and is not scanned.
				if (before == 1) { //删除字符
					start = -1;
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// An insert at position 0 leaves start at 0, so it falls through to the full scan,
				// which covers the same range.
				if (start > 0)
					dealEditable(editable, start);
				else if (start != -1) //当不是删除字符 也不是添加字符的时候，对所有字符进行解析。
					dealEditable(editable, 0);
			}
		});
	}

	private void dealEditable(Spannable spannable, int start) {
		if (TextUtils.isEmpty(spannable) || spannable.length() < start)
			return;
		if (EmojiUtil.emojiPattern == null) {
			return;
		}
		// Matcher offsets are relative to this substring, so start is added back. Inserting "[ok]"
		// at 2 into "ab" gives a match at 0..4 and a span at 2..6.
		String string = spannable.toString().substring(start);
		Matcher matcher = EmojiUtil.emojiPattern.matcher(string);
		while (matcher.find()) {
			String emojiStr = matcher.group();
			String emojiNumber = EmojiUtil.getEmojiNumber(emojiStr); //获得对应图片名称
			int emojiId = EmojiUtil.getEmojiResourceByNumber(getContext(), emojiNumber);
			if (emojiId > 0)
				addImageSpan(spannable, emojiId, matcher.start() + start,
						matcher.end() + start);
		}
	}

	private void addImageSpan(Spannable spannable, int emoji_id, int start,
			int end) {
		if (spannable == null || spannable.length() < end)
			return;
		Drawable emoji = getContext().getResources().getDrawable(emoji_id);
		// The image is a square one line high, so it fits the text row.
		emoji.setBounds(0, 0, getLineHeight(), getLineHeight());
		ImageSpan imageSpan = new ImageSpan(emoji, ImageSpan.ALIGN_BOTTOM);
		spannable.setSpan(imageSpan, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
