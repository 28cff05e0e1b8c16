// Stand-in for ShareSDK's Platform: its name and the share parameters given to the customize callback.
package cn.sharesdk.framework;

public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Holds only the text here, while ShareSDK's ShareParams carries every share field.
	 */
	public static class ShareParams {
		private String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
