/*
 * Reply envelope: a status string plus the Live in data.
 */
package com.telrotro.jinghan.dto.live;

public class LiveWrapper {
    public String status;
    public Live data;
}
