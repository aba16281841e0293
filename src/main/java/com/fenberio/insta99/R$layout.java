package com.fenberio.insta99;

/**
 * Layout resource IDs. Each value packs package, type and entry as 0xPPTTEEEE, with package 0x7f
 * and type 0x04 here. For example, 2130968576 is 0x7f040000, entry 0. Entries run without gaps
 * from 0 to 0x39 (57), one per constant, so every value must match the packaged resource table
 * exactly.
 */
public final class R$layout {
  /**
   * These are compile-time constants, so Java copies them into every class that reads them.
   * Changing a value here without recompiling those classes leaves them holding the old ID.
   */
  public static final int abc_action_bar_title_item = 2130968576;
  public static final int abc_action_bar_up_container = 2130968577;
  public static final int abc_action_bar_view_list_nav_layout = 2130968578;
  public static final int abc_action_menu_item_layout = 2130968579;
  public static final int abc_action_menu_layout = 2130968580;
  public static final int abc_action_mode_bar = 2130968581;
  public static final int abc_action_mode_close_item_material = 2130968582;
  public static final int abc_activity_chooser_view = 2130968583;
  public static final int abc_activity_chooser_view_list_item = 2130968584;
  public static final int abc_expanded_menu_layout = 2130968585;
  public static final int abc_list_menu_item_checkbox = 2130968586;
  public static final int abc_list_menu_item_icon = 2130968587;
  public static final int abc_list_menu_item_layout = 2130968588;
  public static final int abc_list_menu_item_radio = 2130968589;
  public static final int abc_popup_menu_item_layout = 2130968590;
  public static final int abc_screen_content_include = 2130968591;
  public static final int abc_screen_simple = 2130968592;
  public static final int abc_screen_simple_overlay_action_mode = 2130968593;
  public static final int abc_screen_toolbar = 2130968594;
  public static final int abc_search_dropdown_item_icons_2line = 2130968595;
  public static final int abc_search_view = 2130968596;
  public static final int abc_simple_dropdown_hint = 2130968597;
  /**
   * The app's own layouts start at entry 0x16 (22), after the abc_ entries. Adding or removing a
   * name earlier in the table shifts every later ID, so a stored ID value must never outlive a
   * rebuild.
   */
  public static final int activity_about = 2130968598;
  public static final int activity_base_chat = 2130968599;
  public static final int activity_cart = 2130968600;
  public static final int activity_chat = 2130968601;
  public static final int activity_chat_dialog = 2130968602;
  public static final int activity_faq = 2130968603;
  public static final int activity_home = 2130968604;
  public static final int activity_notification = 2130968605;
  public static final int activity_order_detail = 2130968606;
  public static final int activity_order_history = 2130968607;
  public static final int activity_search_item = 2130968608;
  public static final int activity_select_address = 2130968609;
  public static final int activity_select_location = 2130968610;
  public static final int activity_splash = 2130968611;
  public static final int activity_tnc = 2130968612;
  public static final int activity_track = 2130968613;
  public static final int activity_user_phone_verification = 2130968614;
  public static final int fragment_base = 2130968615;
  public static final int fragment_drawer = 2130968616;
  public static final int fragment_order_product_fragment_web = 2130968617;
  public static final int fragment_order_product_holder_fragment_web = 2130968618;
  public static final int fragment_splash = 2130968619;
  public static final int item_drawer_child_category = 2130968620;
  public static final int item_drawer_group_category = 2130968621;
  public static final int item_listview_notification = 2130968622;
  public static final int layout_action_bar_item = 2130968623;
  public static final int layout_drawer_list_footer = 2130968624;
  public static final int layout_drawer_list_header = 2130968625;
  public static final int layout_loading_data = 2130968626;
  public static final int layout_no_data_layout = 2130968627;
  public static final int layout_no_network_layout = 2130968628;
  public static final int layout_tool_bar_dark = 2130968629;
  public static final int layout_tool_bar_light = 2130968630;
  public static final int list_item_message = 2130968631;
  public static final int list_item_room = 2130968632;
  public static final int support_simple_spinner_dropdown_item = 2130968633;
}
