/*
 * Data holder for one album card: counts, ownership, subscription flags, a JSON thumbnail and
 * nested Tag and RelStatus records. AlbumWrapper, OwnerAlbum and HomeRecommendWrapper.HomeData
 * carry instances.
 */
package com.telrotro.jinghan.dto.card;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.dto.microblog.ExplanationShowAttach;

public class Album {

    public static class Tag {
        public int hg;
        public int section;
        public int audio;
        public int top;
    }

    /**
     * Non-static, so every RelStatus instance belongs to an enclosing Album instance.
     */
    public class RelStatus {
        public int is_paid;
    }

    public JsonObject thumbnail;

    public boolean isChecked;

    public int price;
    public ExplanationShowAttach.ChannelInfo channle_info;
    public int owner_id;
    public String update_time;
    public int is_subscribed;
    public int paid_count;
    public int expl_count;
    public int subscription_count;
    public int id;
    public int has_live;
    public String view_count_text;
    public RelStatus rel_status;
    public String intro;
    public Tag tag;
    public int  view_count;
    public String name;

    /**
     * Strings in width-x-height form, matching the keys other classes pass when picking a
     * thumbnail size.
     */
    public static final String P_260x160 = "260x160";
    public static final String P_502x295 = "502x295";
    public static final String P_710x360 = "710x360";

}
