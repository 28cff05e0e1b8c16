/*
 * Holds one golf show post with its author, text and images, plus praise and collection flags. The
 * flags are stored as raw strings but read back as booleans.
 */
package com.gallavio.citygolf.bean;

import com.gallavio.citygolf.utils.Tools;

/**
 * 球友秀. praiseFalg and collectionFalg are "0" when already praised or collected, and their
 * getters give true then.
 */
public class FriendInfoByParam extends SerializableI {
	private String show_id;
	private String userId;
	private String createTimeText;
	private String show_content;
	private String headImage;
	private String imagePath;
	private String praiseFalg;
	private String collectionFalg;

	public String getShow_id() {
		return show_id;
	}

	/**
	 * Lets a caller set the id on a post built locally.
	 */
	public void setShow_id(String show_id) {
		this.show_id = show_id;
	}

	public String getUserId() {
		return userId;
	}

	public String getCreateTimeText() {
		return createTimeText;
	}

	public String getShow_content() {
		return show_content;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * The getter gives a boolean but the setter takes the raw string, so marking a post as praised
	 * means storing "0".
	 */
	public boolean getPraiseFalg() {
		return Tools.judgeStringEquals("0", praiseFalg);
	}

	public void setPraiseFalg(String praiseFalg) {
		this.praiseFalg = praiseFalg;
	}

	/**
	 * Works the same way as the praise flag: store "0" to make this return true.
	 */
	public boolean getCollectionFalg() {
		return Tools.judgeStringEquals("0", collectionFalg);
	}

	public void setCollectionFalg(String collectionFalg) {
		this.collectionFalg = collectionFalg;
	}
}
