package com.fenberio.insta99;

/**
 * Mipmap resource IDs, type byte 0x03. 2130903040 is 0x7f030000, and entries run contiguously to
 * 0x7f03001e (30).
 */
public final class R$mipmap {
  public static final int about = 2130903040;
  public static final int address_location = 2130903041;
  public static final int black_arrow_left = 2130903042;
  public static final int cart = 2130903043;
  public static final int chat_avatar = 2130903044;
  public static final int chat_bubble_grey = 2130903045;
  public static final int current_location = 2130903046;
  public static final int edit = 2130903047;
  public static final int faq = 2130903048;
  public static final int help = 2130903049;
  public static final int ic_launcher = 2130903050;
  /**
   * Each size suffix is a separate resource name with its own ID. Density variants of a single
   * name would share one ID instead.
   */
  public static final int ic_search_white_18dp = 2130903051;
  public static final int ic_search_white_24dp = 2130903052;
  public static final int ic_search_white_36dp = 2130903053;
  public static final int ic_search_white_48dp = 2130903054;
  public static final int ic_settings_voice_black_18dp = 2130903055;
  public static final int ic_settings_voice_black_24dp = 2130903056;
  public static final int ic_settings_voice_black_36dp = 2130903057;
  public static final int ic_settings_voice_black_48dp = 2130903058;
  public static final int image_error = 2130903059;
  public static final int image_place_holder = 2130903060;
  public static final int login = 2130903061;
  public static final int logout = 2130903062;
  public static final int minus = 2130903063;
  public static final int notification = 2130903064;
  public static final int order_history = 2130903065;
  public static final int plus = 2130903066;
  public static final int rating = 2130903067;
  public static final int send_message = 2130903068;
  public static final int share = 2130903069;
  public static final int tc = 2130903070;
}
