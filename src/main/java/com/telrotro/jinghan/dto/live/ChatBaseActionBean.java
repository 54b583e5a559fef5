/*
 * Base of all chat actions: an act code plus v, preset the same for every instance.
 */
package com.telrotro.jinghan.dto.live;

public class ChatBaseActionBean {
    public int act;
    public String v = "2:10";
}
