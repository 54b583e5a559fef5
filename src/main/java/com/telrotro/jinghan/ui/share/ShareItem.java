/*
 * Public fields describing one share entry: a type meant for the three ICON_TYPE constants, an
 * icon resource id and url, a display name and an action url.
 */
package com.telrotro.jinghan.ui.share;

public class ShareItem {
	public static final int ICON_TYPE_SHARE_3RD = 1;
	public static final int ICON_TYPE_GET_API = 2;
	public static final int ICON_TYPE_TO_WEB = 3;
	public int type;
	public int iconResourceID;
	public String iconUrl;
	public String displayName;
	public String actionUrl;
}
