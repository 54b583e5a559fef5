/*
 * Describes one section: metadata, video and background audio files, dialog and role lists, and a
 * JSON thumbnail resolved through DisplayAdapter at three fixed sizes. The static wrap check
 * rejects a section whose video entry exists but carries no file.
 */
package com.telrotro.jinghan.dto.common;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.dto.section.MofunshowRole;

import java.util.List;

public class Section {

    public class Rel_statusEntity {
        public int is_fav;
    }

    public long id;
    public int difficulty_level;
    public String name;
    public int is_visible;
    public String movie_name;
    public String intro;
    public JsonObject thumbnail;
    public int owner_id;
    public int person_view_count;
    public FileInfo video_mp4;
    public int time_begin;
    public int view_count;
    public int has_bg_audio;
    public int has_card;
    public String owner_name;
    public int has_multi_role;
    public int preview_count;
    public FileInfo bg_audio_aac;
    public FileInfo bg_audio_mp3;
    public List<String> tags;
    public Rel_statusEntity rel_status;

    public List<DialogItem> dialog_list;//场景
    public List<MofunshowRole> role_list;//角色

    public String getThumbnail_690x370() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "690x370");
    }

    public String getThumbnail_100x100() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "100x100");
    }

    public String getThumbnail_260x160() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "260x160");
    }

    /**
     * Passes when video_mp4 is null or has a non-empty file. A null or empty file throws
     * IllegalStateException carrying the valid_video_url string formatted with that file value, so
     * the message shows null or an empty string. A null section throws NullPointerException at the
     * first field access.
     */
    public static void wrap(Section section) {
        if (section.video_mp4 != null && TextUtils.isEmpty(section.video_mp4.file))
            throw new IllegalStateException(String.format(
                    MEApplication.get().getString(R.string.valid_video_url), section.video_mp4.file));
    }

}
