package com.telrotro.jinghan.dao;

import java.util.List;

/**
 * All identity and interest tags (tag/get_user_tags); checked marks the user's own.
 */
public class UserTags {
    public List<IdentityTagsBean> identity_tags;
    public List<InterestTagsBean> interest_tags;

    public static class IdentityTagsBean {
        public int tag_id;
        public String tag_name;
        public boolean checked;
    }

    public static class InterestTagsBean {
        public int tag_id;
        public String tag_name;
        public boolean checked;
    }
}
