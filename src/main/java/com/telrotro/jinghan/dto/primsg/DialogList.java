/*
 * Count plus a list of dialogs, each wrapping its latest message and message count.
 */
package com.telrotro.jinghan.dto.primsg;

import java.util.List;

public class DialogList {
	public int count;
	public List<LatestPrimsgWrapper> list;


}
