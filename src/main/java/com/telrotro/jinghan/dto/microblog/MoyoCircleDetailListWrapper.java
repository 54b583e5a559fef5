/*
 * Count plus a list of MicroblogDetailWrapper feed entries.
 */
package com.telrotro.jinghan.dto.microblog;

import java.util.List;

public class MoyoCircleDetailListWrapper {
    public int count;
    public List<MicroblogDetailWrapper> list;
}
