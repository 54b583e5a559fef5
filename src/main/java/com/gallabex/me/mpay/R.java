package com.gallabex.me.mpay;

public final class R {
  public static final class color {
    public static final int half_transparent = 0x7f0e0070;
  }
  public static final class drawable {
    public static final int btn_friend_invite_text = 0x7f0200df;
    public static final int common_blue_btn = 0x7f02026b;
    public static final int ic_launcher = 0x7f020356;
    public static final int tabbar_bg = 0x7f020625;
  }
  public static final class id {
    public static final int cancel_button = 0x7f0f022a;
    public static final int cancel_button_wrapper = 0x7f0f014d;
    public static final int content_grid_view = 0x7f0f080c;
    public static final int menu_wrapper = 0x7f0f04b6;
  }
  public static final class layout {
    public static final int share_fragment = 0x7f040201;
  }
  public static final class string {
    public static final int ALI_CANCEL = 0x7f09041f;
    public static final int ALI_FAILED = 0x7f090420;
    public static final int ALI_NETERROR = 0x7f090421;
    public static final int ALI_PROCESSING = 0x7f090422;
    public static final int ALI_SUCCESS = 0x7f090423;
    public static final int WX_CANCEL = 0x7f090425;
    public static final int WX_ERROR = 0x7f090426;
    public static final int WX_SUCCESS = 0x7f090427;
    public static final int app_name = 0x7f090059;
    public static final int app_tip = 0x7f090429;
    public static final int cancel_download_weibo = 0x7f09042d;
    public static final int not_install_qq = 0x7f090475;
    public static final int not_install_weibo = 0x7f090476;
    public static final int not_support_api_hint = 0x7f090477;
    public static final int pay_result_callback_msg = 0x7f09047b;
  }
}
