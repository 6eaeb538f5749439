/*
 * Twenty int constants identify drawable resources, one per name. Their values run without a gap
 * from 2130837504 to 2130837523, in the same alphabetical order as the declarations.
 */
package com.samsung.dct.retailagent.global.library;

public final class R$drawable {
    /**
     * Each static final int is a compile-time constant, so code that references it stores the
     * number itself; renumbering a value here leaves code built earlier still holding the old ID
     * until it is rebuilt.
     */
    public static final int applyprofile = 2130837504;
    public static final int bigicon = 2130837505;
    public static final int color_4c98af = 2130837506;
    public static final int color_66a6ba = 2130837507;
    public static final int color_7fb5c6 = 2130837508;
    public static final int color_99c4d1 = 2130837509;
    public static final int color_b2d2dc = 2130837510;
    public static final int color_cce1e8 = 2130837511;
    public static final int color_e5f0f3 = 2130837512;
    public static final int color_ffffff = 2130837513;
    public static final int dialog_header = 2130837514;
    public static final int ic_launcher = 2130837515;
    public static final int icon_category_security = 2130837516;
    public static final int largeicon = 2130837517;
    public static final int mainmenu_icon_settings = 2130837518;
    public static final int middleicon = 2130837519;
    public static final int noti_white = 2130837520;
    public static final int noti_white_r = 2130837521;
    public static final int notify_panel_notification_icon_bg = 2130837522;
    public static final int smallicon = 2130837523;
}
