/*
 * Holds the int IDs of layout resources. LayoutInflater.inflate and Activity.setContentView take
 * these IDs to build view hierarchies, whose views can then be found by the values in R$id. Each
 * value must equal the resource table ID for its name, or inflation loads another layout or throws
 * Resources.NotFoundException.
 */
package com.velvovik.adapters.ironsource;

public final class R$layout {
    /**
     * The name mbridge_bt_container also appears in R$id, with 0x7f0a0182. The same name under two
     * resource types gives two unrelated IDs, here 0x7f0d0057 for the layout.
     */
    public static final int mbridge_bt_container = 0x7f0d0057;
    public static final int mbridge_cm_alertview = 0x7f0d0058;
    public static final int mbridge_cm_feedbackview = 0x7f0d005a;
    public static final int mbridge_cm_loading_layout = 0x7f0d005b;
    public static final int mbridge_interstitial_activity = 0x7f0d005c;
    public static final int mbridge_more_offer_activity = 0x7f0d005d;
    public static final int mbridge_order_layout_item = 0x7f0d0062;
    /**
     * The landscape and portrait layouts below each have their own ID. Android's orientation
     * qualifiers will not pick between them, so the choice is made where the ID is passed.
     */
    public static final int mbridge_order_layout_list_landscape = 0x7f0d0063;
    public static final int mbridge_order_layout_list_portrait = 0x7f0d0064;
    public static final int mbridge_playercommon_player_view = 0x7f0d0065;
    public static final int mbridge_reward_activity_video_templete = 0x7f0d0066;
    public static final int mbridge_reward_activity_video_templete_transparent = 0x7f0d0067;
    public static final int mbridge_reward_clickable_cta = 0x7f0d0068;
    public static final int mbridge_reward_end_card_layout_landscape = 0x7f0d0069;
    public static final int mbridge_reward_end_card_layout_portrait = 0x7f0d006a;
    public static final int mbridge_reward_end_card_more_offer_item = 0x7f0d006b;
    public static final int mbridge_reward_endcard_h5 = 0x7f0d006c;
    public static final int mbridge_reward_endcard_native_half_landscape = 0x7f0d006d;
    public static final int mbridge_reward_endcard_native_half_portrait = 0x7f0d006e;
    public static final int mbridge_reward_endcard_native_hor = 0x7f0d006f;
    public static final int mbridge_reward_endcard_native_land = 0x7f0d0070;
    public static final int mbridge_reward_endcard_vast = 0x7f0d0071;
    public static final int mbridge_reward_layer_floor = 0x7f0d0072;
    public static final int mbridge_reward_layer_floor_302 = 0x7f0d0073;
    public static final int mbridge_reward_layer_floor_802 = 0x7f0d0074;
    public static final int mbridge_reward_layer_floor_904 = 0x7f0d0075;
    public static final int mbridge_reward_layer_floor_bottom = 0x7f0d0076;
    public static final int mbridge_reward_more_offer_view = 0x7f0d0077;
    public static final int mbridge_reward_videoend_cover = 0x7f0d0078;
    public static final int mbridge_reward_videoview_item = 0x7f0d0079;
    public static final int mbridge_reward_view_tag_item = 0x7f0d007a;
    public static final int mbridge_same_choice_one_layout_landscape = 0x7f0d007b;
    /**
     * Like the rest, this value is inlined into callers at compile time. Any change here only
     * reaches them after they are recompiled.
     */
    public static final int mbridge_same_choice_one_layout_portrait = 0x7f0d007c;

    private R$layout() {}
}
