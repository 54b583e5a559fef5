/*
 * Defines a catalogue of string event identifiers and three static helpers that report them to two
 * analytics SDKs, MobclickAgent and MiStatInterface. Callers pass one of the constants to onEvent
 * for a plain count, to onEvent with an int to attach a number, or to addEventOnceTime to report
 * at most once per local calendar day. addEventOnceTime keeps its state in the SharedPreferences
 * returned by Database.getSharedPreferences. It stores the last reporting day under the event key
 * itself and reaches the SDKs only through onEvent(String). The class holds no instance state, and
 * every field and method is static.
 */
package com.telrotro.jinghan.event;

import android.content.SharedPreferences;

import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.core.MEApplication;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Nothing here needs an instance. The analytics calls get their Context from MEApplication.get()
 * rather than from a parameter, so any code that can see this class can report an event.
 */
public class AppEvent {
    //我
    public static final String myself_page_7_0 = "myself_page_7_0";
    /**
     * The field name and its string value are identical, here and in the neighbouring keys. A
     * reference such as AppEvent.mylevel_7_0 therefore reaches both analytics back ends exactly as
     * spelled. Renaming the string changes the reported id, even if the field name stays the same.
     */
    public static final String mylevel_7_0 = "mylevel_7_0";
    public static final String record_mypage_7_0 = "record_mypage_7_0";
    public static final String words_mypage_7_0 = "words_mypage_7_0";

    /**
     * These four keys share the _mypage_7_0 ending. The ending is part of the literal id, and
     * onEvent does no prefix or suffix matching, so each string is counted on its own.
     */
    public static final String moyouquan_mypage_7_0 = "moyouquan_mypage_7_0";
    public static final String starvoice_mypage_7_0 = "starvoice_mypage_7_0";
    public static final String upload_mypage_7_0 = "upload_mypage_7_0";
    public static final String momentor_mypage_7_0 = "momentor_mypage_7_0";

    /**
     * Each of these three keys extends momentor_mypage_7_0 with extra leading words. The SDK calls
     * receive the whole literal, so none of them is grouped under the shorter key.
     */
    public static final String system_mission_momentor_mypage_7_0 = "system_mission_momentor_mypage_7_0";
    public static final String undone_momentor_mypage_7_0 = "undone_momentor_mypage_7_0";
    public static final String done_momentor_mypage_7_0 = "done_momentor_mypage_7_0";

    /**
     * collections_mypage_7_0 differs from collections_7_0 and from the other collections keys
     * further down. Each distinct literal is a separate id as far as onEvent is concerned.
     */
    public static final String collections_mypage_7_0 = "collections_mypage_7_0";
    public static final String set_mypage_7_0 = "set_mypage_7_0";
    //分享
    public static final String share_weixin_sign_in_7_0 = "share_weixin_sign_in_7_0";
    /**
     * These share keys follow the pattern share_<target>_sign_in_7_0. The same targets reappear
     * below with _detail_program_7_0, _detail_dubshow_7_0 and _starvoice_7_0 endings. Spellings
     * vary between groups: this group uses qq_zone, while the later groups use qqzone. Code that
     * builds a key from parts must therefore match each group's own spelling, or it will produce
     * an id that no constant holds.
     */
    public static final String share_qq_sign_in_7_0 = "share_qq_sign_in_7_0";
    public static final String share_qq_zone_sign_in_7_0 = "share_qq_zone_sign_in_7_0";
    public static final String share_pengyouquan_sign_in_7_0 = "share_pengyouquan_sign_in_7_0";
    public static final String share_weibo_sign_in_7_0 = "share_weibo_sign_in_7_0";
    //签到
    public static final String sign_in_7_0 = "sign_in_7_0";

    //搜索
    public static final String search_homepage_7_0 = "search_homepage_7_0";

    /**
     * The switch_* keys under search_homepage_7_0 have counterparts ending in
     * _search_program_page_7_0 further down. Their word order is not always the same (compare
     * add_friend_search_homepage_7_0 with add_friend_switch_friend_search_program_page_7_0), and
     * the two sets share no string.
     */
    public static final String switch_section_search_homepage_7_0 = "switch_section_search_homepage_7_0";
    public static final String switch_friend_search_homepage_7_0 = "switch_friend_search_homepage_7_0";
    public static final String add_friend_search_homepage_7_0 = "add_friend_search_homepage_7_0";
    public static final String switch_program_search_homepage_7_0 = "switch_program_search_homepage_7_0";

    /**
     * Several homepage list keys here have a detail_* counterpart in the block that starts with
     * detail_hot_dubshow_detail_program_7_0. One example is program_list_homepage_7_0 and
     * detail_program_list_homepage_7_0. The list key and its detail key are separate literals, so
     * reporting one does not count the other.
     */
    public static final String recommend_program_homepage_7_0 = "recommend_program_homepage_7_0";
    public static final String program_list_homepage_7_0 = "program_list_homepage_7_0";
    public static final String switch_latest_program_list_homepage_7_0 = "switch_latest_program_list_homepage_7_0";
    public static final String co_dubshow_list_homepage_7_0 = "co_dubshow_list_homepage_7_0";

    /**
     * dubshow_list_homepage_7_0 and momentor_recommend_list_homepage_7_0 also have detail_* twins
     * further down. switch_latest_dubshow_list_homepage_7_0 pairs by wording with
     * detail_latest_dubshow_list_homepage_7_0, which drops the leading switch_. It is still a
     * different id.
     */
    public static final String dubshow_list_homepage_7_0 = "dubshow_list_homepage_7_0";
    public static final String switch_latest_dubshow_list_homepage_7_0 = "switch_latest_dubshow_list_homepage_7_0";
    public static final String momentor_recommend_list_homepage_7_0 = "momentor_recommend_list_homepage_7_0";
    /**
     * go_play_switch_section_search_homepage_7_0 and go_paly_section_search_homepage_7_0 below are
     * different literals, so they are reported as two ids. The same holds for their
     * _program_page_7_0 counterparts.
     */
    public static final String go_play_switch_section_search_homepage_7_0 = "go_play_switch_section_search_homepage_7_0";
    //发现
    public static final String news_homepage_7_0 = "news_homepage_7_0";
    /**
     * starvoice_homepage carries no trailing numeric part, unlike the keys around it. The literal
     * is still the whole id, and it does not match starvoice_mypage_7_0 or the
     * share_*_starvoice_7_0 keys.
     */
    public static final String starvoice_homepage = "starvoice_homepage";
    public static final String record_homepage_7_0 = "record_homepage_7_0";
    /**
     * offlline_homepage_7_0 holds a value that matches the field name character for character.
     * Anything that compares against or rebuilds this string must use exactly that spelling.
     */
    public static final String offlline_homepage_7_0 = "offlline_homepage_7_0";
    public static final String banner_homepage_7_0 = "banner_homepage_7_0";
    /**
     * advertising_7_0 has no screen word in it, unlike the homepage keys around it. ad_start_711,
     * discovery_ad_click_9_0, dub_show_page_ad_8_0 and discovery_page_recommendation_ad_8_0 are
     * separate strings and are counted apart.
     */
    public static final String advertising_7_0 = "advertising_7_0";

    /**
     * These keys combine the same words in different orders. For example,
     * hot_words_search_homepage_7_0 here differs from hot_words_search_program_page_7_0 further
     * down. Each literal is its own id, and nothing maps one onto another.
     */
    public static final String personal_recommend_program_homepage_7_0 = "personal_recommend_program_homepage_7_0";
    public static final String hot_words_search_homepage_7_0 = "hot_words_search_homepage_7_0";
    public static final String go_paly_section_search_homepage_7_0 = "go_paly_section_search_homepage_7_0";
    /**
     * others_page_switch_friend_search_homepage_7_0, others_page_search_homepage_7_0 and
     * others_page_7_0 each begin with others_page, but no code relates them. A caller chooses
     * exactly one string per report.
     */
    public static final String others_page_switch_friend_search_homepage_7_0 = "others_page_switch_friend_search_homepage_7_0";
    public static final String others_page_search_homepage_7_0 = "others_page_search_homepage_7_0";
    public static final String others_page_7_0 = "others_page_7_0";
    //课目
    public static final String play_detail_program_7_0 = "play_detail_program_7_0";
    /**
     * program_detail_program_7_0 sits beside play_detail_program_7_0. collect_detail_program_701
     * ends in 701 rather than 7_0, and that ending is part of the string, so it will not match any
     * 7_0 key.
     */
    public static final String program_detail_program_7_0 = "program_detail_program_7_0";
    public static final String collect_detail_program_701 = "collect_detail_program_701";

    /**
     * Three comment keys share the _detail_program_701 ending. They are distinct from
     * comments_detail_program_7_0 just below, which uses the 7_0 ending and a plural first word.
     */
    public static final String positive_comments_detail_program_701 = "positive_comments_detail_program_701";
    public static final String inverted_comments_detail_program_701 = "inverted_comments_detail_program_701";
    public static final String detail_comments_detail_program_701 = "detail_comments_detail_program_701";

    public static final String comments_detail_program_7_0 = "comments_detail_program_7_0";

    /**
     * This set contains the same five share targets as the sign-in group, with the
     * _detail_program_7_0 ending. Each target/ending combination is a separate constant.
     */
    public static final String share_weixin_detail_program_7_0 = "share_weixin_detail_program_7_0";
    public static final String share_qq_detail_program_7_0 = "share_qq_detail_program_7_0";
    public static final String share_qqzone_detail_program_7_0 = "share_qqzone_detail_program_7_0";
    public static final String share_pengyouquan_detail_program_7_0 = "share_pengyouquan_detail_program_7_0";
    public static final String share_weibo_detail_program_7_0 = "share_weibo_detail_program_7_0";

    /**
     * These program-page search keys parallel the homepage search keys above, with
     * _program_page_7_0 in place of _homepage_7_0. go_paly_section_search_program_page_7_0 and
     * go_play_switch_section_search_program_page_7_0 differ in more than the ending, so each is
     * counted alone.
     */
    public static final String go_paly_section_search_program_page_7_0 = "go_paly_section_search_program_page_7_0";
    public static final String go_play_switch_section_search_program_page_7_0 = "go_play_switch_section_search_program_page_7_0";
    public static final String hot_words_search_program_page_7_0 = "hot_words_search_program_page_7_0";
    public static final String switch_friend_search_program_page_7_0 = "switch_friend_search_program_page_7_0";
    public static final String add_friend_switch_friend_search_program_page_7_0 = "add_friend_switch_friend_search_program_page_7_0";
    public static final String switch_section_search_program_page_7_0 = "switch_section_search_program_page_7_0";
    //配音
    public static final String confirm_recommend_detail_dubshow_7_0 = "confirm_recommend_detail_dubshow_7_0";
    /**
     * The five share targets repeat again, this time with the _detail_dubshow_7_0 ending.
     * confirm_recommend_detail_dubshow_7_0 above and auto_momentor_detail_dubshow_7_0 below end
     * the same way but are unrelated ids.
     */
    public static final String share_weixin_detail_dubshow_7_0 = "share_weixin_detail_dubshow_7_0";
    public static final String share_qq_detail_dubshow_7_0 = "share_qq_detail_dubshow_7_0";
    public static final String share_qqzone_detail_dubshow_7_0 = "share_qqzone_detail_dubshow_7_0";
    public static final String share_pengyouquan_detail_dubshow_7_0 = "share_pengyouquan_detail_dubshow_7_0";
    public static final String share_weibo_detail_dubshow_7_0 = "share_weibo_detail_dubshow_7_0";
    public static final String auto_momentor_detail_dubshow_7_0 = "auto_momentor_detail_dubshow_7_0";

    //明星配音
    public static final String share_weixin_starvoice_7_0 = "share_weixin_starvoice_7_0";
    /**
     * This is the third repetition of the five share targets, with the _starvoice_7_0 ending.
     * share_weixin_starvoice_7_0 is the first of the set and sits just above.
     */
    public static final String share_qq_starvoice_7_0 = "share_qq_starvoice_7_0";
    public static final String share_qqzone_starvoice_7_0 = "share_qqzone_starvoice_7_0";
    public static final String share_pengyouquan_starvoice_7_0 = "share_pengyouquan_starvoice_7_0";
    public static final String share_weibo_starvoice_7_0 = "share_weibo_starvoice_7_0";
    //课集
    public static final String collections_7_0 = "collections_7_0";
    /**
     * confirm_buy_collections_7_0 is a different string from collections_pay_confirm_711 further
     * down, so onEvent counts them separately.
     */
    public static final String confirm_buy_collections_7_0 = "confirm_buy_collections_7_0";

    /**
     * Each key in this block begins with detail_ and ends with a screen phrase. Several of those
     * phrases match list keys defined higher up, for example detail_co_dubshow_list_homepage_7_0
     * and co_dubshow_list_homepage_7_0.
     */
    public static final String detail_hot_dubshow_detail_program_7_0 = "detail_hot_dubshow_detail_program_7_0";
    public static final String detail_program_list_homepage_7_0 = "detail_program_list_homepage_7_0";
    public static final String detail_co_dubshow_list_homepage_7_0 = "detail_co_dubshow_list_homepage_7_0";
    public static final String detail_latest_program_list_homepage_7_0 = "detail_latest_program_list_homepage_7_0";
    public static final String detail_dubshow_list_homepage_7_0 = "detail_dubshow_list_homepage_7_0";
    public static final String detail_latest_dubshow_list_homepage_7_0 = "detail_latest_dubshow_list_homepage_7_0";
    public static final String detail_momentor_recommend_list_homepage_7_0 = "detail_momentor_recommend_list_homepage_7_0";
    public static final String detail_programs_search_homepage_7_0 = "detail_programs_search_homepage_7_0";
    public static final String detail_switch_program_search_homepage_7_0 = "detail_switch_program_search_homepage_7_0";

    /**
     * Java accepts these Chinese identifiers as field names, and their values equal the
     * identifiers, so the Chinese text itself is passed to both SDKs. They are separate ids from
     * the English register_follow_up_recommendation_*_8_0 and _9_0 keys below.
     */
    public static final String 注册_推荐关注页_订阅专辑 = "注册_推荐关注页_订阅专辑";
    public static final String 注册_推荐关注页_订阅专辑_换一换 = "注册_推荐关注页_订阅专辑_换一换";

    // 注册-选择标签点击跳过
    public static final String register_choose_user_tag_skip_9_0 = "register_choose_user_tag_skip_9_0";
    // 注册-选择标签点击完成选择
    public static final String register_choose_user_tag_9_0 = "register_choose_user_tag_9_0";
    // 注册-推荐关注页-订阅专辑-换一换点击
    public static final String register_follow_up_recommendation_subscribe_article_collection_alternate_9_0 = "register_follow_up_recommendation_subscribe_article_collection_alternate_9_0";
    // 注册-推荐关注页-订阅专辑点击
    public static final String register_follow_up_recommendation_subscribe_article_collection_9_0 = "register_follow_up_recommendation_subscribe_article_collection_9_0";
    // 注册-推荐关注页-全选按钮点击
    public static final String register_follow_up_recommendation_select_all_9_0 = "register_follow_up_recommendation_select_all_9_0";
    // 注册-推荐关注页-跳过点击
    public static final String register_follow_up_recommendation_skip_9_0 = "register_follow_up_recommendation_skip_9_0";
    // 注册-推荐关注页-关注用户点击
    public static final String register_follow_up_recommendation_follow_up_users_9_0 = "register_follow_up_recommendation_follow_up_users_9_0";

    // 动态-关闭用户推荐点击
    public static final String 动态_关闭用户推荐点击 = "动态_关闭用户推荐点击";

    // 魔方秀-魔方推荐-全部入口点击
    public static final String discovery_recommend_dub_show_more_button_click_9_0 = "discovery_recommend_dub_show_more_button_click_9_0";
    // 魔方秀-魔方推荐-视频入口点击
    public static final String discovery_recommend_video_clips_click_9_0 = "discovery_recommend_video_clips_click_9_0";
    // 魔方秀-魔方推荐-视频入口-查看更多&拍视频按钮点击
    public static final String discovery_recommend_video_clips_more_button_click_9_0 = "discovery_recommend_video_clips_more_button_click_9_0";
    // 魔方秀-魔方推荐-视频入口-找合作点击
    public static final String discovery_seek_cooperation_list_button_click_9_0 = "discovery_seek_cooperation_list_button_click_9_0";
    // 魔方秀-魔方推荐-视频入口-活动点击
    public static final String discovery_dubbing_activities_button_click_9_0 = "discovery_dubbing_activities_button_click_9_0";
    // 魔方秀-魔方推荐-视频入口-视频点击
    public static final String discovery_video_clips_button_click_9_0 = "discovery_video_clips_button_click_9_0";
    // 魔方秀-热门魔方秀入口点击
    public static final String discovery_hot_dub_show_list_button_click_9_0 = "discovery_hot_dub_show_list_button_click_9_0";
    // 魔方秀-老师推荐魔方秀入口点击
    public static final String discovery_teacher_recommendation_dub_show_list_button_click_9_0 = "discovery_teacher_recommendation_dub_show_list_button_click_9_0";
    // 魔方秀-推荐魔方秀点击
    public static final String discovery_recommend_dub_show_click_9_0 = "discovery_recommend_dub_show_click_9_0";
    // 文章-热门文章入口点击
    public static final String discovery_hot_articles_click9_0 = "discovery_hot_articles_click9_0";
    // 文章-热门文章发帖入口点击
    public static final String discovery_hot_articles_posting_button_click9_0 = "discovery_hot_articles_posting_button_click9_0";
    // 文章-热门文章内点击
    public static final String discovery_hot_articles_list_button_click_9_0 = "discovery_hot_articles_list_button_click_9_0";
    // 文章-广告点击
    public static final String discovery_ad_click_9_0 = "discovery_ad_click_9_0";
    // 文章-广告关闭
    public static final String discovery_ad_close_9_0 = "discovery_ad_close_9_0";
    // 文章-专辑列表入口点击
    public static final String discovery_hot_album_more_button_click_9_0 = "discovery_hot_album_more_button_click_9_0";
    // 文章-专辑入口内点击
    public static final String discovery_hot_album_click_9_0 = "discovery_hot_album_click_9_0";
    // 文章-热门文章列表
    public static final String discovery_article_column_discovery_9_0 = "discovery_article_column_discovery_9_0";
    // 文章-沟通
    public static final String discovery_article_column_communication_9_0 = "discovery_article_column_communication_9_0";
    // 文章-日常话题
    public static final String discovery_article_column_daily_topic_9_0 = "discovery_article_column_daily_topic_9_0";
    // 文章-电影台词
    public static final String discovery_article_column_movie_9_0 = "discovery_article_column_movie_9_0";
    // 文章-美剧
    public static final String discovery_article_column_series_9_0 = "discovery_article_column_series_9_0";
    // 文章-歌曲
    public static final String discovery_article_column_songs_9_0 = "discovery_article_column_songs_9_0";
    // 文章-亲子学院
    public static final String discovery_article_column_children_9_0 = "discovery_article_column_children_9_0";
    // 文章-干货
    public static final String discovery_article_column_substantial_content_9_0 = "discovery_article_column_substantial_content_9_0";
    //  首页-发现入口点击
    public static final String discovery_click_9_0 = "discovery_click_9_0";
    // 发现-我的消息按钮点击
    public static final String discovery_message_button_click_9_0 = "discovery_message_button_click_9_0";
    // 发现-找魔友按钮点击
    public static final String discovery_search_button_click_9_0 = "discovery_search_button_click_9_0";
    // 发现-发帖按钮点击
    public static final String discovery_posting_button_click_9_0 = "discovery_posting_button_click_9_0";
    // 发现-专辑列表-经典专辑按钮点击
    public static final String discovery_album_list_classical_album_button_click_9_0 = "discovery_album_list_classical_album_button_click_9_0";
    // 发现-banner 点击
    public static final String discovery_banner_click_9_0 = "discovery_banner_click_9_0";
    /**
     * This Chinese-named key and discovery_album_list_classical_album_button_click_9_0 above carry
     * different strings. Reporting through one of them does not count under the other.
     */
    public static final String 发现_专辑列表_经典专辑按钮点击 = "发现_专辑列表_经典专辑按钮点击";
    /**
     * This key's value equals its Chinese name. Like the other Chinese-named keys, it is sent to
     * the SDKs unchanged.
     */
    public static final String 发现_魔师推荐入口点击 = "发现_魔师推荐入口点击";

    // 我-入口点击
    public static final String my_click_9_0 = "my_click_9_0";
    // 我-我的收藏入口点击
    public static final String my_my_collection_click_9_0 = "my_my_collection_click_9_0";
    // 我-我的收藏文章入口点击
    public static final String my_my_collected_article_click_9_0 = "my_my_collected_article_click_9_0";
    // 我-我的收藏单词入口点击
    public static final String my_my_collected_word_click_9_0 = "my_my_collected_word_click_9_0";
    // 我-消息中心点击
    public static final String my_message_center_click_9_0 = "my_message_center_click_9_0";
    // 我-我的资产&等级点击
    public static final String my_my_assets_and_level_click_9_0 = "my_my_assets_and_level_click_9_0";
    // 我-我的明星配音点击
    public static final String my_my_star_voice_click_9_0 = "my_my_star_voice_click_9_0";
    // 我-我的魔方秀点击
    public static final String my_my_dub_show_click_9_0 = "my_my_dub_show_click_9_0";
    // 我-我关注的人列表点击
    public static final String my_following_click_9_0 = "my_following_click_9_0";
    // 我-关注我的人列表点击
    public static final String my_follower_click_9_0 = "my_follower_click_9_0";
    // 我-我的已订阅专辑点击
    public static final String my_my_subscribed_album_click_9_0 = "my_my_subscribed_album_click_9_0";
    // 我-设置点击
    public static final String my_setting_9_0 = "my_setting_9_0";
    // 我-设置-我的账号
    public static final String my_page_setting_my_account_8_0 = "my_page_setting_my_account_8_0";
    // 我-我的直播入口点击
    public static final String my_my_live_click_9_0 = "my_my_live_click_9_0";
    // 我-个人中心入口点击
    public static final String my_personal_center_click_9_0 = "my_personal_center_click_9_0";
    // 动态入口点击
    public static final String follow_ups_update_click_9_0 = "follow_ups_update_click_9_0";
    // 动态-推荐关注点击
    public static final String follow_ups_update_follow_up_recommendation_click_9_0 = "follow_ups_update_follow_up_recommendation_click_9_0";
    // 动态-完善个人信息点击
    public static final String follow_ups_update_complete_personal_information_click_9_0= "follow_ups_update_complete_personal_information_click_9_0";
    // 动态-关闭推荐关注点击
    public static final String follow_ups_update_close_follow_up_recommendation_click_9_0= "follow_ups_update_close_follow_up_recommendation_click_9_0";

    // 注册-选择标签-点击完成选择按钮
    public static final String register_choose_user_tag_page_one_8_0 = "register_choose_user_tag_page_one_8_0";
    // 注册-选择标签-点击跳过选择按钮
     public static final String register_choose_user_tag_page_one_skip_8_0 = "register_choose_user_tag_page_one_skip_8_0";

    // 注册-选择标签第二步-点击跳过选择按钮
    public static final String register_choose_user_tag_page_two_skip_8_0 = "register_choose_user_tag_page_two_skip_8_0";
    // 注册-选择标签第二步-点击完成选择按钮
    public static final String register_choose_user_tag_page_two_8_0 = "register_choose_user_tag_page_two_8_0";

    // 注册-推荐关注-跳过按钮
    public static final String register_follow_up_recommendation_page_skip_8_0 = "register_follow_up_recommendation_page_skip_8_0";
    // 注册-推荐关注-关注用户
    public static final String register_follow_up_recommendation_page_follow_up_users_8_0 = "register_follow_up_recommendation_page_follow_up_users_8_0";
    // 注册-推荐关注-全选按钮
    public static final String register_follow_up_recommendation_page_select_all_8_0 = "register_follow_up_recommendation_page_select_all_8_0";
    // 注册-推荐关注-订阅专辑
    public static final String register_follow_up_recommendation_page_subscribe_article_collection_8_0 = "register_follow_up_recommendation_page_subscribe_article_collection_8_0";
    // 注册-推荐关注-订阅专辑-换一换按钮
    public static final String register_follow_up_recommendation_page_subscribe_article_collection_alternate_8_0 = "register_follow_up_recommendation_page_subscribe_article_collection_alternate_8_0";


    // 动态页
    public static final String follow_ups_update_page_8_0 = "follow_ups_update_page_8_0";
    //  动态-推荐关注点击
    public static final String follow_ups_update_page_follow_up_recommendation_8_0 = "follow_ups_update_page_follow_up_recommendation_8_0";
    // 动态-完善个人信息点击
    public static final String follow_ups_update_page_complete_personal_information_8_0 = "follow_ups_update_page_complete_personal_information_8_0";
    // 动态-关闭推荐关注点击
    public static final String follow_ups_update_page_close_follow_up_recommendation_8_0 = "follow_ups_update_page_close_follow_up_recommendation_8_0";
    // 动态-关闭完善个人信息点击
    public static final String follow_ups_update_page_close_complete_personal_information_8_0 = "follow_ups_update_page_close_complete_personal_information_8_0";

    // 发现-推荐共读点击
    public static final String discovery_page_recommendation_article_8_0 = "discovery_page_recommendation_article_8_0";
    // 发现-推荐共读查看更多点击
    public static final String discovery_page_recommendation_article_more_8_0 = "discovery_page_recommendation_article_more_8_0";
    // 发现-发现活动点击
    public static final String discovery_page_recommendation_selection_8_0 = "discovery_page_recommendation_selection_8_0";
    // 发现-发现活动查看更多点击
    public static final String discovery_page_recommendation_selection_more_8_0 = "discovery_page_recommendation_selection_more_8_0";
    // 发现-推荐专辑点击
    public static final String discovery_page_recommendation_article_collection_8_0 = "discovery_page_recommendation_article_collection_8_0";
    /**
     * This key follows discovery_page_recommendation_article_collection_8_0 with a _more suffix.
     * The same pattern appears in the other *_more_8_0 keys of this block.
     */
    public static final String discovery_page_recommendation_article_collection_more_8_0 = "discovery_page_recommendation_article_collection_more_8_0";
    // 发现-推荐朋友秀查看更多点击
    public static final String discovery_page_recommended_show_more_8_0 = "discovery_page_recommended_show_more_8_0";
    // 领读点击
    public static final String discovery_page_recommendation_recommended_show_8_0= "discovery_page_recommendation_recommended_show_8_0";
    // 发现-推荐banner
    public static final String discovery_page_recommendation_banner_8_0 = "discovery_page_recommendation_banner_8_0";
    // 发现-关闭广告
    public static final String discovery_page_recommendation_close_ad_8_0 = "discovery_page_recommendation_close_ad_8_0";
    // 发现-广告
    public static final String discovery_page_recommendation_ad_8_0 = "discovery_page_recommendation_ad_8_0";

    // 发现-学学-热门文章tab 点击
    public static final String discovery_page_article_tab_hot_article_8_0 = "discovery_page_article_tab_hot_article_8_0";
    // 发现-学学-热门文章tab more点击
    public static final String discovery_page_article_tab_hot_article_more_8_0 = "discovery_page_article_tab_hot_article_more_8_0";
    // 发现-学学-经典文章tab 点击
    public static final String discovery_page_article_tab_classic_article_8_0 = "discovery_page_article_tab_classic_article_8_0";
    // 发现-学学-经典文章tab more点击
    public static final String discovery_page_article_tab_classic_article_more_8_0 = "discovery_page_article_tab_classic_article_more_8_0";
    // 发现-学学-专辑tab 点击
    public static final String discovery_page_article_collection_tab_8_0 = "discovery_page_article_collection_tab_8_0";
    // 发现-学学-专辑tab 专辑点击
    public static final String discovery_page_article_collection_tab_article_collection_8_0 = "discovery_page_article_collection_tab_article_collection_8_0";
    // 发现-学习-写文章按钮点击
    public static final String discovery_page_article_tab_write_article_8_0 = "discovery_page_article_tab_write_article_8_0";
    // 发现-学学-文章栏目
    public static final String discovery_page_article_tab_discovery_8_0 = "discovery_page_article_tab_discovery_8_0";
    /**
     * The article column keys from here through the substantial_content_8_0 key, together with
     * discovery_page_article_tab_discovery_8_0 just above, mirror the eight
     * discovery_article_column_*_9_0 keys earlier, one for one by column word. Each of the sixteen
     * strings differs from the others, so the 8_0 and 9_0 sets never collide.
     */
    public static final String discovery_page_article_tab_communication_8_0 = "discovery_page_article_tab_communication_8_0";
    public static final String discovery_page_article_tab_daily_topic_8_0 = "discovery_page_article_tab_daily_topic_8_0";
    public static final String discovery_page_article_tab_movie_8_0 = "discovery_page_article_tab_movie_8_0";
    public static final String discovery_page_article_tab_series_8_0 = "discovery_page_article_tab_series_8_0";
    public static final String discovery_page_article_tab_songs_8_0 = "discovery_page_article_tab_songs_8_0";
    public static final String discovery_page_article_tab_children_8_0 = "discovery_page_article_tab_children_8_0";
    public static final String discovery_page_article_tab_substantial_content_8_0 = "discovery_page_article_tab_substantial_content_8_0";

    // 发现-活动tab 点击
    public static final String discovery_page_activities_tab_8_0 = "discovery_page_activities_tab_8_0";

    // 发现-魔方秀tab 点击
    public static final String discovery_page_show_tab_8_0 = "discovery_page_show_tab_8_0";
    // 热门魔方秀排行榜tab 点击
    public static final String discovery_page_show_tab_top_show_list_8_0 = "discovery_page_show_tab_top_show_list_8_0";

    // 老师推荐魔方秀tab 点击
    public static final String discovery_page_show_tab_teacher_recommended_show_8_0 = "discovery_page_show_tab_teacher_recommended_show_8_0";
    // 合作配音tab 点击
    public static final String discovery_page_show_tab_co_dub_show_8_0 = "discovery_page_show_tab_co_dub_show_8_0";

    // 魔方秀页
    public static final String dub_show_page_8_0 = "dub_show_page_8_0";
    /**
     * These four keys extend dub_show_page_8_0 with extra words. The more key reuses the
     * section_collection phrase with a _more suffix, the same suffix used by the discovery keys
     * above.
     */
    public static final String dub_show_page_ad_8_0 = "dub_show_page_ad_8_0";
    public static final String dub_show_page_recommended_section_8_0 = "dub_show_page_recommended_section_8_0";
    public static final String dub_show_page_section_collection_8_0 = "dub_show_page_section_collection_8_0";
    public static final String dub_show_page_section_collection_more_8_0 = "dub_show_page_section_collection_more_8_0";

    // 发现-学学tab 点击
    public static final String discovery_page_article_tab_8_0 = "discovery_page_article_tab_8_0";
    // 发现-直播tab 点击
    public static final String discovery_page_live_tab_8_0 = "discovery_page_live_tab_8_0";
    // 发现-直播 点击
    public static final String discovery_page_live_tab_live_8_0 = "discovery_page_live_tab_live_8_0";
    // 发现-全部点击
    public static final String discovery_page_live_tab_all_8_0 = "discovery_page_live_tab_all_8_0";
    // 首页-直播点击
    public static final String homepage_live_7_2 = "homepage_live_7_2";
    // 直播墙点击
    public static final String live_view_detail_7_2 = "live_view_detail_7_2";

    // 我的魔方秀-公开/私密切换
    public static final String ucenter_myshow_to_public_7_1_4 = "ucenter_myshow_to_public_7_1_4";
    /**
     * This key and ucenter_myshow_to_public_7_1_4 above record the two directions as separate ids.
     * Neither one uses the value argument of onEvent(String, int).
     */
    public static final String ucenter_myshow_in_private_7_1_4 = "ucenter_myshow_in_private_7_1_4";
    // 魔方秀-点赞/取消赞
    public static final String mofunshow_cancle_like_7_1_4 = "mofunshow_cancle_like_7_1_4";
    /**
     * post_show_in_private_mode_7_1_4 shares the _7_1_4 ending with the keys around it. It is a
     * different id from ucenter_myshow_in_private_7_1_4, even though both strings contain
     * in_private.
     */
    public static final String post_show_in_private_mode_7_1_4 = "post_show_in_private_mode_7_1_4";
    // 魔方秀-转发私信
    public static final String share_private_message_7_1_4 = "share_private_message_7_1_4";
    // 课程片段-点赞/取消赞
    public static final String channel_clips_7_1_4 = "channel_clips_7_1_4";
    // 课程片段-点击播放
    public static final String channel_show_7_1_4 = "channel_show_7_1_4";
    // 课程片段-详情-点击赞
    public static final String clip_detail_mofunshow_7_1_4 = "clip_detail_mofunshow_7_1_4";
    // 课程片段-详情-参考
    public static final String clip_detail_reference_7_1_4 = "clip_detail_reference_7_1_4";
    // 课程片段-详情-点击片段
    public static final String post_detail_click_clips_7_1_4 = "post_detail_click_clips_7_1_4";
    // 搜索-搜索更多视频推荐
    public static final String search_clips_keywords_7_1 = "search_clips_keywords_7_1";
    // 个人主页-点击头像
    public static final String others_personal_homepage_photo_8_0 = "others_personal_homepage_photo_8_0";
    // 启动广告
    public static final String ad_start_711 = "ad_start_711";
    // 跳过启动广告
    public static final String skip_ad_start_711 = "skip_ad_start_711";
    /**
     * These three collections keys end in 711, with no underscore between the digits. They differ
     * in form from the 7_1_4 and 7_1 keys nearby, and a string comparison treats the endings as
     * unrelated.
     */
    public static final String collections_pay_confirm_711 = "collections_pay_confirm_711";
    public static final String collections_recommend_homepage_711 = "collections_recommend_homepage_711";
    public static final String pay_collections_mypage_711 = "pay_collections_mypage_711";
    // 点赞魔友圈
    public static final String good_moyouquan_711 = "good_moyouquan_711";
    /**
     * These four keys all end in codubshow_711. paly_codubshow_711 and coplay_paly_codubshow_711
     * both contain paly, while play_myself_codubshow_711 contains play, so each must be used
     * exactly as written.
     */
    public static final String paly_codubshow_711= "paly_codubshow_711";
    public static final String play_myself_codubshow_711 = "play_myself_codubshow_711";
    public static final String origin_character_codubshow_711 = "origin_character_codubshow_711";
    public static final String coplay_paly_codubshow_711 = "coplay_paly_codubshow_711";

    /**
     * all_channels_post_new_7_1 starts a run of _7_1 keys. Most of them carry a trailing comment
     * that names the screen.
     */
    public static final String all_channels_post_new_7_1 = "all_channels_post_new_7_1";
    public static final String user_center_my_collections_7_1 = "user_center_my_collections_7_1";//我-课集
    public static final String user_center_my_articles_7_1 = "user_center_my_articles_7_1";// 我-上传文章
    public static final String user_center_my_shows_7_1 = "user_center_my_shows_7_1"; //我-魔方秀
    public static final String record_switch_lrc_cn_7_1 = "record_switch_lrc_cn_7_1";//录音-切换歌词-中文
    public static final String record_switch_lrc_en_cn_7_1 = "record_switch_lrc_en_cn_7_1"; //录音-切换歌词-中英
    public static final String record_switch_lrc_en_7_1 = "record_switch_lrc_en_7_1";//录音-切换歌词-英文
    public static final String record_switch_lrc_none_7_1 = "record_switch_lrc_none_7_1";//录音-切换歌词-无
    public static final String article_share_qzone_7_1 = "article_share_qzone_7_1";//文章-分享-QQ空间
    public static final String article_share_wechat_collection_7_1 = "article_share_wechat_collection_7_1";//文章-分享-微信收藏
    public static final String article_view_tags_7_1 = "article_view_tags_7_1"; // 文章-查看标签
    public static final String collection_view_article_7_1 = "collection_view_article_7_1"; //课集-查看文章
    public static final String collection_tags_7_1 = "collection_tags_7_1"; //课集-查看标签
    public static final String collection_author_7_1 = "collection_author_7_1";//课集-查看作者
    public static final String collection_origin_7_1 = "collection_origin_7_1";//课集-查看来源
    public static final String channel_recommended_page_7_1 = "channel_recommended_page_7_1"; //频道页-课程片段 - 推荐课程页
    /**
     * This key and the one below report the on and off states as two separate ids. The caller
     * picks the constant that matches the new state.
     */
    public static final String user_center_settings_LRC_control_on_7_1 = "user_center_settings_LRC_control_on_7_1";// on
    public static final String user_center_settings_LRC_control_off_7_1 = "user_center_settings_LRC_control_off_7_1";// off
    /**
     * The collections notification keys follow the same on/off pairing as the LRC keys above, each
     * state with its own literal.
     */
    public static final String user_center_settings_collections_notification_on_7_1 = "user_center_settings_collections_notification_on_7_1";
    public static final String user_center_settings_collections_notification_off_7_1 = "user_center_settings_collections_notification_off_7_1";

    /**
     * There are six login keys, one per sign-in route named in the string, and all end in 701.
     * Reporting a login means choosing exactly one of them.
     */
    public static final String log_in_weixin_701 = "log_in_weixin_701";
    public static final String log_in_facebook_701 = "log_in_facebook_701";
    public static final String log_in_qq_701 = "log_in_qq_701";
    public static final String log_in_weibo_701 = "log_in_weibo_701";
    public static final String log_in_email_701 = "log_in_email_701";
    public static final String log_in_mobile_701 = "log_in_mobile_701";

    /**
     * These three _mypage_701 keys sit apart from the _mypage_7_0 and _mypage_711 keys elsewhere
     * in the file. Each ending is a distinct literal.
     */
    public static final String bought_mypage_701 = "bought_mypage_701";
    public static final String manager_mypage_701 = "manager_mypage_701";
    public static final String binding_manager_mypage_701 = "binding_manager_mypage_701";

    /**
     * The search and forum keys with the _program_page_7_0 ending continue the program-page set
     * started by the search keys above.
     */
    public static final String search_program_page_7_0 = "search_program_page_7_0";
    public static final String search_forum_program_page_7_0 = "search_forum_program_page_7_0";

    public static final String forum_program_page_7_0 = "forum_program_page_7_0";
    public static final String switch_forum_program_page_7_0 = "switch_forum_program_page_7_0";

    /**
     * These keys mix the _program_page_7_0, _program_7_0 and _list_701 endings.
     * confirm_momentor_list_701 is the only one here that ends in 701.
     */
    public static final String record_program_page_7_0 = "record_program_page_7_0";
    public static final String edit_forum_program_page_7_0 = "edit_forum_program_page_7_0";
    public static final String confirm_edit_program_7_0 = "confirm_edit_program_7_0";
    public static final String confirm_momentor_list_701 = "confirm_momentor_list_701";
    public static final String forum_name_detail_program_7_0 = "forum_name_detail_program_7_0";

    /**
     * app_notice_alert_7_2 stands alone among the 7_2 keys. The classroom keys that follow also
     * end in 7_2 but carry a classroom_ prefix.
     */
    public static final String app_notice_alert_7_2 = "app_notice_alert_7_2";

    //teacher classroom
    public static final String classroom_teacher_send_pic_7_2 = "classroom_teacher_send_pic_7_2";
    /**
     * Most teacher classroom keys come in on/off or open/close pairs (mic, cam, silence_all,
     * silence_one, hand, student_mic). Each state is its own id rather than one id with a value.
     */
    public static final String classroom_teacher_send_text_7_2 = "classroom_teacher_send_text_7_2";
    public static final String classroom_teacher_open_cam_7_2 = "classroom_teacher_open_cam_7_2";
    public static final String classroom_teacher_close_cam_7_2 = "classroom_teacher_close_cam_7_2";
    public static final String classroom_teacher_cam_change_7_2 = "classroom_teacher_cam_change_7_2";
    public static final String classroom_teacher_mic_on_7_2 = "classroom_teacher_mic_on_7_2";
    public static final String classroom_teacher_mic_off_7_2 = "classroom_teacher_mic_off_7_2";
    public static final String classroom_teacher_go_back_7_2 = "classroom_teacher_go_back_7_2";
    public static final String classroom_teacher_silence_all_on_7_2 = "classroom_teacher_silence_all_on_7_2";
    public static final String classroom_teacher_silence_all_off_7_2 = "classroom_teacher_silence_all_off_7_2";
    public static final String classroom_teacher_silence_one_on_7_2 = "classroom_teacher_silence_one_on_7_2";
    public static final String classroom_teacher_silence_one_off_7_2 = "classroom_teacher_silence_one_off_7_2";
    public static final String classroom_teacher_hand_on_7_2 = "classroom_teacher_hand_on_7_2";
    public static final String classroom_teacher_hand_off_7_2 = "classroom_teacher_hand_off_7_2";
    public static final String classroom_teacher_student_mic_on_7_2 = "classroom_teacher_student_mic_on_7_2";
    public static final String classroom_teacher_student_mic_off_7_2 = "classroom_teacher_student_mic_off_7_2";
    public static final String classroom_teacher_view_students_7_2 = "classroom_teacher_view_students_7_2";

    //student classroom
    public static final String classroom_student_send_text_7_2 = "classroom_student_send_text_7_2";
    /**
     * The student classroom keys reuse some teacher action words, such as send_text, cam_change
     * and go_back, but their strings differ. Teacher and student counts stay separate.
     */
    public static final String classroom_student_cam_change_7_2 = "classroom_student_cam_change_7_2";
    public static final String classroom_student_mic_give_up_7_2 = "classroom_student_mic_give_up_7_2";
    public static final String classroom_student_fullscreen_on_7_2 = "classroom_student_fullscreen_on_7_2";
    public static final String classroom_student_mic_request_7_2 = "classroom_student_mic_request_7_2";
    public static final String classroom_student_go_back_7_2 = "classroom_student_go_back_7_2";

    //学习-直播
    public static final String detail_enter_live_classroom_7_2 = "detail_enter_live_classroom_7_2";
    /**
     * detail_order_course_7_2 and its _alipay_ and _wechat_ variants are three separate ids, so
     * each is reported on its own.
     */
    public static final String detail_order_course_7_2 = "detail_order_course_7_2";
    public static final String detail_order_course_alipay_7_2 = "detail_order_course_alipay_7_2";
    public static final String detail_order_course_wechat_7_2 = "detail_order_course_wechat_7_2";

    //个人中心-我的直播
    public static final String ucenter_my_live_records_7_2 = "ucenter_my_live_records_7_2";
    /**
     * The teacher, student and enter_live_classroom variants of ucenter_my_live_records_7_2 are
     * separate literals, not sub-values of the base key.
     */
    public static final String ucenter_my_live_records_teacher_7_2 = "ucenter_my_live_records_teacher_7_2";
    public static final String ucenter_my_live_records_student_7_2 = "ucenter_my_live_records_student_7_2";
    public static final String ucenter_my_live_records_enter_live_classroom_7_2 = "ucenter_my_live_records_enter_live_classroom_7_2";

    // 学习-Lesson详情-练习-答案点击事件
    public static final String 学习_lesson详情_练习_查看答案按钮点击 = "学习_lesson详情_练习_查看答案按钮点击";
    /**
     * These Chinese-named learning keys parallel, by their wording, the English
     * learning_lesson_details_* and learning_course_introduction_* keys further down. The two sets
     * are different strings and are counted separately.
     */
    public static final String 学习_lesson详情_练习_上一步按钮点击 = "学习_lesson详情_练习_上一步按钮点击";
    public static final String 学习_lesson详情_练习_播放原声按钮点击 = "学习_lesson详情_练习_播放原声按钮点击";
    public static final String 学习_lesson详情_跟读模仿按钮点击 = "学习_lesson详情_跟读模仿按钮点击";
    public static final String 学习_lesson详情_跟读模仿_上一步按钮点击 = "学习_lesson详情_跟读模仿_上一步按钮点击";
    public static final String 学习_lesson详情_跟读模仿_原速按钮点击 = "学习_lesson详情_跟读模仿_原速按钮点击";
    public static final String 学习_lesson详情_跟读模仿_慢速按钮点击 = "学习_lesson详情_跟读模仿_慢速按钮点击";
    public static final String 学习_lesson详情_跟读模仿_播放录音按钮点击 = "学习_lesson详情_跟读模仿_播放录音按钮点击";
    public static final String 学习_lesson详情_跟读模仿_播放视频按钮点击 = "学习_lesson详情_跟读模仿_播放视频按钮点击";
    public static final String 学习_lesson详情_跟读模仿_完成跟读模仿弹窗_勾选发布魔方秀 = "学习_lesson详情_跟读模仿_完成跟读模仿弹窗_勾选发布魔方秀";
    public static final String 学习_完成学习目标弹窗_分享按钮点击 = "学习_完成学习目标弹窗_分享按钮点击";
    public static final String 学习_课程介绍_免费体验按钮点击 = "学习_课程介绍_免费体验按钮点击";
    public static final String 学习_课程介绍_免费体验lesson点击 = "学习_课程介绍_免费体验lesson点击";
    public static final String 学习_课程介绍_免费体验lesson详情_购买按钮点击 = "学习_课程介绍_免费体验lesson详情_购买按钮点击";
    public static final String 学习_课程介绍_最新更新lesson点击 = "学习_课程介绍_最新更新lesson点击";
    public static final String 学习_课程介绍_最新更新lesson_查看更多按钮点击 = "学习_课程介绍_最新更新lesson_查看更多按钮点击";
    public static final String 学习_课程介绍_最新更新lesson详情_购买按钮点击 = "学习_课程介绍_最新更新lesson详情_购买按钮点击";
    public static final String 学习_课程详情_lesson列表_lesson点击 = "学习_课程详情_lesson列表_lesson点击";
    public static final String 学习_课程详情_lesson列表_正序倒叙按钮点击 = "学习_课程详情_lesson列表_正序倒叙按钮点击";
    /**
     * This key and learning_course_details_repurchase_button_click_9_0 further down are separate
     * ids, as are 学习_课程详情_lesson列表_正序倒叙按钮点击 and
     * learning_course_details_lesson_list_ascent_descent_button_click_9_0.
     */
    public static final String 学习_课程详情_续购课程按钮点击 = "学习_课程详情_续购课程按钮点击";
    // 学习_打卡页面点击
    public static final String learning_clock_out_clicks_9_0= "learning_clock_out_clicks_9_0";
    // 学习_我的页面点击
    public static final String learning_user_status_edit_clicks_9_0 = "learning_user_status_edit_clicks_9_0";
    // 学习_首页_我的课程点击
    public static final String learning_course_clicks_9_0 = "learning_course_clicks_9_0";
    // 学习_首页_续购按钮点击
    public static final String learning_repurchase_button_clicks_9_0 = "learning_repurchase_button_clicks_9_0";
    // 学习_首页_消息点击
    public static final String  learning_message_clicks_9_0 = "learning_message_clicks_9_0";
    // 学习_首页_设置学习目标
    public static final String learning_set_study_goal_clicks_9_0 = "learning_set_study_goal_clicks_9_0";
    // 学习_首页_Lesson点击
    public static final String learning_lesson_click_9_0 = "learning_lesson_click_9_0";
    //学习_课程详情_lesson列表tab_lesson点击
    public static final String learning_course_details_lesson_list_lesson_clicks_9_0 = "learning_course_details_lesson_list_lesson_clicks_9_0";
    // 学习_课程详情_lesson列表tab_升序降序按钮点击
    public static final String learning_course_details_lesson_list_ascent_descent_button_click_9_0 = "learning_course_details_lesson_list_ascent_descent_button_click_9_0";
    // 学习 _课程详情_课程介绍tab_免费体验按钮点击
    public static final String learning_course_introduction_free_trial_button_clicks_9_0= "learning_course_introduction_free_trial_button_clicks_9_0";
    // 学习_课程详情_课程介绍tab_最新更新lesson点击
    public static final String learning_course_introduction_last_update_lesson_clicks_9_0 = "learning_course_introduction_last_update_lesson_clicks_9_0";
    // 学习_课程详情_课程介绍tab_最新更新lesson详情_购买按钮点击
    public static final String learning_course_introduction_last_update_lesson_detail_buying_button_clicks_9_0 = "learning_course_introduction_last_update_lesson_detail_buying_button_clicks_9_0";
    // 学习_课程详情_课程介绍tab_免费体验lesson点击
    public static final String learning_course_introduction_free_trial_lesson_clicks_9_0 = "learning_course_introduction_free_trial_lesson_clicks_9_0";
    // 学习_课程详情_课程介绍tab_最新更新lesson查看更多按钮点击
    public static final String learning_course_introduction_last_update_lesson_more_button_clicks_9_0 = "learning_course_introduction_last_update_lesson_more_button_clicks_9_0";
    // 学习_课程详情_课程介绍tab_免费体验lesson详情_购买按钮点击
    public static final String learning_course_introduction_free_trial_lesson_detail_buying_button_clicks_9_0 = "learning_course_introduction_free_trial_lesson_detail_buying_button_clicks_9_0";
    // 学习_课程详情_课程介绍tab_分享按钮点击
    public static final String learning_course_introduction_share_clicks_9_0 = "learning_course_introduction_share_clicks_9_0";
    // 学习_课程详情_课程介绍tab_购买按钮点击
    public static final String learning_course_introduction_buying_button_clicks_9_0= "learning_course_introduction_buying_button_clicks_9_0";
    // 学习_课程详情_课程评价tab_评论按钮点击
    public static final String learning_course_details_comment_button_click_9_0 = "learning_course_details_comment_button_click_9_0";
    // 学习_课程详情_课程评价tab_续购课程按钮点击
    public static final String learning_course_details_repurchase_button_click_9_0 = "learning_course_details_repurchase_button_click_9_0";
    // 学习_Lesson详情_讲解tab_讲解按钮点击
    public static final String learning_lesson_details_lecture_button_clicks_9_0 = "learning_lesson_details_lecture_button_clicks_9_0";
    // 学习_Lesson详情_练习tab_练习按钮点击
    public static final String learning_lesson_details_practice_button_clicks_9_0 = "learning_lesson_details_practice_button_clicks_9_0";
    // 学习_Lesson详情_练习tab_播放原声按钮点击
    public static final String learning_lesson_details_practice_play_button_clicks_9_0= "learning_lesson_details_practice_play_button_clicks_9_0";
    // 学习_Lesson详情_练习tab_上一步按钮点击
    public static final String learning_lesson_details_practice_last_page_button_clicks_9_0 = "learning_lesson_details_practice_last_page_button_clicks_9_0";
    // 学习_Lesson详情_练习tab_查看答案按钮点击
    public static final String learning_lesson_details_practice_check_answer_button_clicks_9_0 = "learning_lesson_details_practice_check_answer_button_clicks_9_0";
    // 学习_Lesson详情 _跟读模仿tab_跟读模仿按钮点击
    public static final String learning_lesson_details_read_after_button_clicks_9_0 = "learning_lesson_details_read_after_button_clicks_9_0";
    // 学习_Lesson详情_跟读模仿tab_上一步按钮点击
    public static final String learning_lesson_details_read_after_last_step_button_clicks_9_0 = "learning_lesson_details_read_after_last_step_button_clicks_9_0";
    // 学习_Lesson详情_跟读模仿tab_播放视频按钮点击
    public static final String learning_lesson_details_read_after_play_video_button_clicks_9_0 = "learning_lesson_details_read_after_play_video_button_clicks_9_0";
    // 学习_Lesson详情_跟读模仿tab_播放录音按钮点击
    public static final String learning_lesson_details_read_after_play_recording_button_clicks_9_0 = "learning_lesson_details_read_after_play_recording_button_clicks_9_0";
    // 学习_Lesson详情_跟读模仿tab_原速按钮点击
    public static final String learning_lesson_details_read_after_original_speed_button_clicks_9_0 = "learning_lesson_details_read_after_original_speed_button_clicks_9_0";
    // 学习_Lesson详情_跟读模仿tab_慢速按钮点击
    public static final String learning_lesson_details_read_after_low_speed_button_clicks_9_0 = "learning_lesson_details_read_after_low_speed_button_clicks_9_0";
    // 学习_Lesson详情_跟读模仿tab_完成跟读模仿弹窗_勾选发布魔方秀
    public static final String  learning_lesson_details_finish_alert_select_publish_recording_check_box_9_0 = "learning_lesson_details_finish_alert_select_publish_recording_check_box_9_0";
    // 学习_完成学习目标弹窗_分享菜单点击
    public static final String learning_set_study_goal_finish_study_alert_share_9_0 = "learning_set_study_goal_finish_study_alert_share_9_0";
    // 学习_学习目标_学习提醒开关打开
    public static final String learning_set_study_goal_study_alarm_switch_on_9_0= "learning_set_study_goal_study_alarm_switch_on_9_0";

    // Reports the event only if it has not been reported yet today
    public static void addEventOnceTime(String key) {
        // One shared preference store holds the last-reported date for every key passed here. The
        // argument is used both as the analytics id and as the preference name.
        SharedPreferences sharedPreferences = Database.getSharedPreferences();
        // A missing entry yields "", which never equals a formatted yyyy-MM-dd string. The first
        // call for a key on a device therefore always reports.
        String value = sharedPreferences.getString(key, "");
        // Calendar.getInstance() uses the device's default time zone and locale, so "today"
        // follows the local clock and zone. Changing either one can move which day a given moment
        // belongs to.
        Calendar c = Calendar.getInstance();
        // A new formatter is built on each call, and its pattern keeps only year, month and day.
        // Two calls an hour apart on the same local date produce equal strings and only the first
        // reports. Calls a minute before and a minute after local midnight produce different
        // strings, so both report.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(c.getTime());
        // This is a plain equality test, not an ordering. Any stored value other than today's
        // string triggers a report, including a later date left behind after the clock was moved
        // back.
        if (!time.equals(value)) {
            // If onEvent throws here, the method exits before the write below. The date is not
            // recorded, so the next call for this key tries to report again.
            onEvent(key);
        }
        // The date is written whether or not the event was reported, so a second call on the same
        // day rewrites the identical value.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, time);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        // If the write fails, the old value stays, and the next call the same day sees a mismatch
        // and reports again.
        editor.commit();
    }

    /**
     * Reports a plain count to both SDKs in turn, first MobclickAgent with the application Context
     * and the key, then MiStatInterface.recordCountEvent. There is no try/catch, so an exception
     * from either SDK reaches the caller. If the first call throws, the second is never made.
     */
    public static void onEvent(String key) {
        // MEApplication.get() supplies the Context, so callers need not hold one.
        MobclickAgent.onEvent(MEApplication.get(), key);
        // The key is passed as both the first and second arguments of recordCountEvent, so the
        // same string fills both parameters.
        MiStatInterface.recordCountEvent(key, key);
    }

    /**
     * Reports the key together with an integer. MobclickAgent receives the number as a decimal
     * string in its third argument, while recordCalculateEvent receives it as an int. For example,
     * onEvent(k, 42) sends "42" to the first SDK and 42 to the second.
     */
    public static void onEvent(String key, int value) {
        // Unlike onEvent(String), failures here are caught. If the MobclickAgent call throws, the
        // MiStat call is skipped, and in either case the caller continues normally.
        try {
            // String.valueOf turns zero and negatives into plain text, for example 0 becomes "0"
            // and -1 becomes "-1", so no value is rejected before the call.
            MobclickAgent.onEvent(MEApplication.get(), key, String.valueOf(value));
            MiStatInterface.recordCalculateEvent(key, key, value);
        } catch (Exception e) {
            // The exception is only printed. Nothing is retried or stored, and the caller receives
            // no sign that the report failed.
            e.printStackTrace();
        }
    }
}
