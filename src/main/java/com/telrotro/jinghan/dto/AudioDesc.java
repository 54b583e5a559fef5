package com.telrotro.jinghan.dto;

/**
 * The mixer's description of a front audio (file and byte range), under the name the database
 * stores it by.
 */
public class AudioDesc extends com.lsjwzh.media.audiofactory.AudioDesc {
}
