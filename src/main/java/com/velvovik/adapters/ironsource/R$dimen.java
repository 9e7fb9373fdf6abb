/*
 * Holds the int IDs of dimension resources. Resources.getDimensionPixelSize turns one into whole
 * pixels scaled for the screen density, while getDimension returns the unrounded float.
 */
package com.velvovik.adapters.ironsource;

public final class R$dimen {
    /**
     * All entries share the upper bits 0x7f07, and each must match the resource table ID for its
     * name.
     */
    public static final int mbridge_video_common_alertview_bg_padding = 0x7f070113;
    public static final int mbridge_video_common_alertview_button_height = 0x7f070114;
    public static final int mbridge_video_common_alertview_button_margintop = 0x7f070115;
    public static final int mbridge_video_common_alertview_button_radius = 0x7f070116;
    public static final int mbridge_video_common_alertview_button_textsize = 0x7f070117;
    public static final int mbridge_video_common_alertview_button_width = 0x7f070118;
    public static final int mbridge_video_common_alertview_content_margintop = 0x7f070119;
    public static final int mbridge_video_common_alertview_content_size = 0x7f07011a;
    public static final int mbridge_video_common_alertview_contentview_maxwidth = 0x7f07011b;
    public static final int mbridge_video_common_alertview_contentview_minwidth = 0x7f07011c;
    public static final int mbridge_video_common_alertview_title_size = 0x7f07011d;

    private R$dimen() {}
}
