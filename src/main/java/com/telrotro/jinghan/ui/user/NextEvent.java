/*
 * Callbacks a tag-picking step uses to go on with chosen ids and names, or to skip.
 */
package com.telrotro.jinghan.ui.user;

import com.telrotro.jinghan.ui.BaseFragment;

public interface NextEvent {
    void next(BaseFragment fragment, String ids, String name);
    void next(BaseFragment fragment, String ids, String name, String interest, String interstContent);
    void skip();
}
