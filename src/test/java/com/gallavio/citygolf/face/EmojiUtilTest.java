/*
 * Checks EmojiUtil's tag lookup. getEmojiNumber returns the drawable number as a string, which is
 * one more than the tag's index in EMOJI_NAME, or "0" for an unknown tag. isEmoji looks for a tag
 * inside longer text.
 */
package com.gallavio.citygolf.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiUtilTest {

	@Test
	public void tagsMapToTheirDrawableNumbers() {
		// Index 0 gives "1" and index 90 gives "91": the numbers run one ahead of the array index.
		assertEquals("1", EmojiUtil.getEmojiNumber(EmojiUtil.EMOJI_NAME[0]));
		assertEquals("5", EmojiUtil.getEmojiNumber("[good]"));
		assertEquals("91", EmojiUtil.getEmojiNumber(EmojiUtil.EMOJI_NAME[90]));
		// 前面带文字的标签仍然对应同一个表情，未知标签为 0
		assertEquals("6", EmojiUtil.getEmojiNumber("hello[ok]"));
		assertEquals("0", EmojiUtil.getEmojiNumber("[nothing]"));
	}

	@Test
	public void emojiIsFoundInsideText() {
		assertTrue(EmojiUtil.isEmoji("nice shot [good]!"));
		// Empty brackets are not an emoji tag, even next to words that are tag names.
		assertFalse(EmojiUtil.isEmoji("good [] ok"));
	}
}
