/*
 * Holds one static user id, shared by all callers, that starts as null.
 */
package com.telrotro.jinghan.ui.circle;

public class TLSHelper
{
	private static final String TAG = TLSHelper.class.getSimpleName();

	public static String userID = null;
}
