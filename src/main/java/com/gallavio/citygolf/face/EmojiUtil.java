/*
 * Maps bracketed emoji tokens to drawable resources. EMOJI is an alternation regex of the escaped
 * tokens, compiled once into emojiPattern. EMOJI_NAME lists the same tokens as plain strings. A
 * token's position in that array, counted from 1, forms the drawable name "emo_" plus that number.
 * Callers find tokens with the pattern, turn each into a number with getEmojiNumber, then look up
 * the resource with getEmojiResourceByNumber.
 */
package com.gallavio.citygolf.face;

import android.content.Context;
import android.content.res.Resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description:表情工具类

 *
 */
public class EmojiUtil {

	/**
	 * Each bracket is escaped so it matches literally. A token matched here but absent from
	 * EMOJI_NAME gets number 0.
	 */
	public static final String EMOJI = "\\[\u7231\u4f60\\]|\\[\u7231\u5fc3\u4f20\u9012\\]|\\[\u5965\u7279\u66fc\\]|\\[\u62dc\u62dc\\]|\\[good\\]|\\[ok\\]|\\[\u62b1\u62b1\\]|\\[\u60b2\u4f24\\]|\\[\u9119\u89c6\\]|\\[\u95ed\u5634\\]|\\[\u8336\\]|\\[\u998b\u5634\\]|\\[\u5403\u60ca\\]|\\[\u6253\u54c8\u6b20\\]|\\[\u86cb\u7cd5\\]|\\[\u7535\u8111\\]"
			+ "|\\[\u9876\\]|\\[\u98ce\u6247\\]|\\[\u6d6e\u4e91\\]|\\[\u611f\u5192\\]|\\[\u7ed9\u529b\\]|\\[\u9f13\u638c\\]|\\[\u5149\u76d8\\]|\\[\u54c8\u54c8\\]|\\[\u5bb3\u7f9e\\]|\\[\u6c57\\]|\\[\u5475\u5475\\]|\\[\u9ed1\u7ebf\\]|\\[\u54fc\\]|\\[\u82b1\\]"
			+ "|\\[\u82b1\u5fc3\\]|\\[\u8bdd\u7b52\\]|\\[\u706b\u9e21\\]|\\[\u56e7\\]|\\[\u53ef\u7231\\]|\\[\u53ef\u4f36\\]|\\[\u9ab7\u9ac5\\]|\\[\u9177\\]|\\[\u56f0\\]|\\[\u8721\u70db\\]|\\[\u61d2\u5f97\u7406\u4f60\\]|\\[\u6cea\\]|\\[\u793c\u7269\\]|\\[\u5e3d\u5b50\\]|\\[\u6012\\]|\\[\u94b1\\]"
			+ "|\\[\u5de7\u514b\u529b\\]|\\[\u4eb2\u4eb2\\]|\\[\u5f31\\]|\\[\u4f24\u5fc3\\]|\\[\u54e8\u5b50\\]|\\[\u795e\u9a6c\\]|\\[\u751f\u75c5\\]|\\[\u5931\u671b\\]|\\[\u624b\u5957\\]|\\[\u624b\u7eb8\\]|\\[\u4e66\u5446\u5b50\\]|\\[\u6811\\]|\\[\u8870\\]|\\[\u5e05\\]"
			+ "|\\[\u7761\u89c9\\]|\\[\u601d\u8003\\]|\\[\u592a\u5f00\u5fc3\\]|\\[\u592a\u9633\\]|\\[\u5077\u7b11\\]|\\[\u5410\\]|\\[\u6316\u9f3b\u5b54\\]|\\[\u5a01\u6b66\\]|\\[\u56f4\u8116\\]|\\[\u56f4\u89c2\\]|\\[\u59d4\u5c48\\]|\\[\u6e29\u6696\u5e3d\u5b50\\]|\\[\u63e1\u624b\\]|\\[\u897f\u74dc\\]"
			+ "|\\[\u563b\u563b\\]|\\[\u5c0f\u4e11\\]|\\[\u5fc3\\]|\\[\u5618\\]|\\[\u96ea\\]|\\[\u8036\\]|\\[\u53f6\u5b50\\]|\\[\u7591\u95ee\\]|\\[\u97f3\u4e50\\]|\\[\u53f3\u54fc\u54fc\\]|\\[\u6708\u4eae\\]|\\[\u6655\\]|\\[\u7ec7\\]|\\[\u732a\\]|\\[\u6293\u72c2\\]|\\[\u5de6\u54fc\u54fc\\]|\\[\u505a\u9b3c\u8138\\]";
	
	/**
	 * Order matters here: moving an entry renumbers it and every entry after it, which changes the
	 * drawable each one resolves to.
	 */
	public static final String [] EMOJI_NAME = {"[\u7231\u4f60]","[\u7231\u5fc3\u4f20\u9012]","[\u5965\u7279\u66fc]","[\u62dc\u62dc]","[good]","[ok]","[\u62b1\u62b1]","[\u60b2\u4f24]","[\u9119\u89c6]","[\u95ed\u5634]","[\u8336]","[\u998b\u5634]","[\u5403\u60ca]","[\u6253\u54c8\u6b20]","[\u86cb\u7cd5]","[\u7535\u8111]"
		,"[\u9876]","[\u98ce\u6247]","[\u6d6e\u4e91]","[\u611f\u5192]","[\u7ed9\u529b]","[\u9f13\u638c]","[\u5149\u76d8]","[\u54c8\u54c8]","[\u5bb3\u7f9e]","[\u6c57]","[\u5475\u5475]","[\u9ed1\u7ebf]","[\u54fc]","[\u82b1]"
		,"[\u82b1\u5fc3]","[\u8bdd\u7b52]","[\u706b\u9e21]","[\u56e7]","[\u53ef\u7231]","[\u53ef\u4f36]","[\u9ab7\u9ac5]","[\u9177]","[\u56f0]","[\u8721\u70db]","[\u61d2\u5f97\u7406\u4f60]","[\u6cea]","[\u793c\u7269]","[\u5e3d\u5b50]","[\u6012]","[\u94b1]"
		,"[\u5de7\u514b\u529b]","[\u4eb2\u4eb2]","[\u5f31]","[\u4f24\u5fc3]","[\u54e8\u5b50]","[\u795e\u9a6c]","[\u751f\u75c5]","[\u5931\u671b]","[\u624b\u5957]","[\u624b\u7eb8]","[\u4e66\u5446\u5b50]","[\u6811]","[\u8870]","[\u5e05]"
		,"[\u7761\u89c9]","[\u601d\u8003]","[\u592a\u5f00\u5fc3]","[\u592a\u9633]","[\u5077\u7b11]","[\u5410]","[\u6316\u9f3b\u5b54]","[\u5a01\u6b66]","[\u56f4\u8116]","[\u56f4\u89c2]","[\u59d4\u5c48]","[\u6e29\u6696\u5e3d\u5b50]","[\u63e1\u624b]","[\u897f\u74dc]"
		,"[\u563b\u563b]","[\u5c0f\u4e11]","[\u5fc3]","[\u5618]","[\u96ea]","[\u8036]","[\u53f6\u5b50]","[\u7591\u95ee]","[\u97f3\u4e50]","[\u53f3\u54fc\u54fc]","[\u6708\u4eae]","[\u6655]","[\u7ec7]","[\u732a]","[\u6293\u72c2]","[\u5de6\u54fc\u54fc]","[\u505a\u9b3c\u8138]"};


	/**
	 * This field is public and not final, so EmojiEditText tests it for null before use.
	 */
	public static Pattern emojiPattern = Pattern.compile(EMOJI);

	/**
	 * 	取得表情图片的资源id
	 * @param context
	 * @param emojiNumber
	 * @return
	 */
	public static int getEmojiResourceByNumber(Context context, String emojiNumber) {
		// Stays 0 if the lookup throws. getIdentifier also returns 0 when no drawable of that name
		// exists, so 0 means there is no image.
		int resId = 0;
		try {
			Resources resources = context.getResources();
			resId = resources.getIdentifier("emo_" + emojiNumber, "drawable", context.getPackageName());
		} catch (Exception e) {
		}
		return resId;
	}

	/**
	 * 通过 [XX] 取得 对应 表情图片的名称
	 * @param string
	 * @return 
	 */
	public static String getEmojiNumber(String string){
		// Stays 0 when no entry matches, which gives "0" and the drawable name "emo_0".
		int index = 0;
		for(int i=0; i<EMOJI_NAME.length; i++){
			// Uses endsWith rather than equals, so any string ending in a token, such as
			// "x[good]", matches; the first match in array order wins.
			if(string.endsWith(EMOJI_NAME[i])){
				// Example: "[good]" is at index 4, so the result is "5" and the drawable name is
				// "emo_5".
				index = i+1;
				break;
			}
		}
		return index + "";
	}

	/**
	 * 判断一个字符转是否带是表情图片
	 * @param string
	 * @return 
	 */
	public static boolean isEmoji(String string){
		// find() succeeds when a token appears anywhere in the string, not only when the whole
		// string is one token.
		Matcher matcher = emojiPattern.matcher(string);
		return matcher.find();
	}
}
