package com.fenberio.insta99;

/**
 * Menu resource IDs, type byte 0x0e. 2131623936 is 0x7f0e0000, and the 18 entries run contiguously
 * to 0x7f0e0011.
 */
public final class R$menu {
  public static final int menu_add_address = 2131623936;
  public static final int menu_attach_image = 2131623937;
  public static final int menu_base = 2131623938;
  public static final int menu_base_chat = 2131623939;
  public static final int menu_cart = 2131623940;
  public static final int menu_category_grid = 2131623941;
  public static final int menu_chat = 2131623942;
  public static final int menu_chat_dialog = 2131623943;
  public static final int menu_check_out = 2131623944;
  public static final int menu_faq = 2131623945;
  public static final int menu_full_screen_image = 2131623946;
  public static final int menu_home = 2131623947;
  public static final int menu_notification = 2131623948;
  public static final int menu_order_placed_successfully = 2131623949;
  public static final int menu_product_detail = 2131623950;
  public static final int menu_splash = 2131623951;
  public static final int menu_track = 2131623952;
  public static final int menu_user_phone_verification = 2131623953;
}
