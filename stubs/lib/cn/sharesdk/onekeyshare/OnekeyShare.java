// Stand-in for ShareSDK's OnekeyShare: shows nothing; show() keeps this share in lastShare for a test to read,
// its text as the customize callback leaves it for the chosen platform (platform null: none chosen).
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	/** the last share asked for (test hook); null before any */
	public static volatile OnekeyShare lastShare;

	public String platform, title, titleUrl, text, imagePath, imageUrl, url, filePath, comment, site, siteUrl;
	public boolean silent;
	private ShareContentCustomizeCallback callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/**
	 * These location setters store nothing, unlike OnekeyShare, which passes the venue and
	 * coordinates on to the platforms that take them.
	 */
	public void setVenueName(String venueName) {
	}

	public void setVenueDescription(String venueDescription) {
	}

	public void setLatitude(float latitude) {
	}

	public void setLongitude(float longitude) {
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (callback != null) {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setText(text);
			callback.onShare(new Platform(platform), params);
			text = params.getText();
		}
		lastShare = this;
	}
}
