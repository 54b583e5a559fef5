package com.telrotro.jinghan.dao;

import java.util.List;

/**
 * An identity tag with the interest tags offered under it (tag/get_user_tags_v10).
 */
public class IdentityTagsBean_9_1 {
    public int identity_tag_id;
    public String identity_name;
    public boolean checked;
    public List<InterestTagsBean> interests;

    public static class InterestTagsBean {
        public int interest_id;
        public String interest_name;
        public boolean checked;
    }
}
