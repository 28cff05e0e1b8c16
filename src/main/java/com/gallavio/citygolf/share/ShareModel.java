/*
 * Carries one share's content as text fields: a title and its link, the body text, a local image
 * path or an image URL, a target link, a file path, a comment, a site and its link, and a venue's
 * name, description and position. Only title, text, imagePath, imageUrl and site have setters. The
 * other nine fields have getters only, so nothing in this class ever sets them.
 */
package com.gallavio.citygolf.share;

/**
 * 分享的内容, copied by ShareUtil into the OnekeyShare of the same names; latitude and longitude
 * are numbers as text.
 */
public class ShareModel {
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String url;
	private String filePath;
	private String comment;
	private String site;
	private String siteUrl;
	private String venueName;
	private String venueDescription;
	private String latitude;
	private String longitude;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getComment() {
		return comment;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public String getVenueName() {
		return venueName;
	}

	public String getVenueDescription() {
		return venueDescription;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
