/*
 * Checks that EmojiEditText, inflated from the chat layout, turns each bracketed tag of
 * EmojiUtil.EMOJI_NAME into an ImageSpan covering exactly that tag's characters. This holds both
 * when a tag is appended after plain text and when every tag is set at once. Robolectric's
 * drawable shadow tells which resource each span was created from.
 */
package com.gallavio.citygolf.face;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;

import com.gallavio.citygolf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiEditTextTest {

	@Test
	public void appendedTagsBecomeTheirEmojiImages() {
		Context c = RuntimeEnvironment.getApplication();
		// 聊天页的输入框，由布局按类名生成
		EmojiEditText et = (EmojiEditText) LayoutInflater.from(c).inflate(R.layout.ac_chat, null)
				.findViewById(R.id.et_msg);

		// 表情面板把标签接在已有文字后面
		et.append("nice ");
		et.append("[good]");
		Editable text = et.getText();
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		// "nice " is 5 characters, so the span starts at 5; "[good]" is 6 characters, so it ends
		// at 11.
		assertEquals(5, text.getSpanStart(spans[0]));
		assertEquals(11, text.getSpanEnd(spans[0]));
		// [good] maps to emo_5, the same number EmojiUtil.getEmojiNumber gives for it.
		assertEquals(R.drawable.emo_5, shadowOf(spans[0].getDrawable()).getCreatedFromResId());

		// 全部 91 个表情都有图片 emo_1..emo_91
		StringBuilder all = new StringBuilder();
		for (String tag : EmojiUtil.EMOJI_NAME) {
			all.append(tag);
		}
		// The tags are joined with no separators, so this also checks that adjacent tags each get
		// their own span.
		et.setText(all);
		text = et.getText();
		int at = 0;
		for (int i = 0; i < EmojiUtil.EMOJI_NAME.length; i++) {
			int end = at + EmojiUtil.EMOJI_NAME[i].length();
			// at and end walk the tag boundaries: the first tag of length L covers 0 to L, and the
			// next one starts at L.
			spans = text.getSpans(at, end, ImageSpan.class);
			assertEquals(EmojiUtil.EMOJI_NAME[i], 1, spans.length);
			int res = shadowOf(spans[0].getDrawable()).getCreatedFromResId();
			// The tag at 0-based index i maps to the drawable named emo_(i+1).
			assertEquals("emo_" + (i + 1), c.getResources().getResourceEntryName(res));
			at = end;
		}
		assertEquals(91, EmojiUtil.EMOJI_NAME.length);
	}
}
