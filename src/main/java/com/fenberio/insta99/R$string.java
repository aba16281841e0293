package com.fenberio.insta99;

/**
 * String resource IDs, type byte 0x07. 2131165184 is 0x7f070000, and entries run contiguously to
 * 0x7f0700de (222). A name keeps one ID across all locales, because the translated text is chosen
 * when the resource is looked up, not through separate constants.
 */
public final class R$string {
  /**
   * The abc_, common_ and wallet_ names fill entries 0x00 to 0x2f (0 to 47), ahead of the app's
   * own strings. Inserting a name anywhere in the table moves every ID after it by one.
   */
  public static final int abc_action_bar_home_description = 2131165184;
  public static final int abc_action_bar_home_description_format = 2131165185;
  public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
  public static final int abc_action_bar_up_description = 2131165187;
  public static final int abc_action_menu_overflow_description = 2131165188;
  public static final int abc_action_mode_done = 2131165189;
  public static final int abc_activity_chooser_view_see_all = 2131165190;
  public static final int abc_activitychooserview_choose_application = 2131165191;
  public static final int abc_searchview_description_clear = 2131165192;
  public static final int abc_searchview_description_query = 2131165193;
  public static final int abc_searchview_description_search = 2131165194;
  public static final int abc_searchview_description_submit = 2131165195;
  public static final int abc_searchview_description_voice = 2131165196;
  public static final int abc_shareactionprovider_share_with = 2131165197;
  public static final int abc_shareactionprovider_share_with_application = 2131165198;
  public static final int abc_toolbar_collapse_description = 2131165199;
  public static final int common_android_wear_notification_needs_update_text = 2131165200;
  public static final int common_android_wear_update_text = 2131165201;
  public static final int common_android_wear_update_title = 2131165202;
  public static final int common_google_play_services_enable_button = 2131165203;
  public static final int common_google_play_services_enable_text = 2131165204;
  public static final int common_google_play_services_enable_title = 2131165205;
  public static final int common_google_play_services_error_notification_requested_by_msg = 2131165206;
  public static final int common_google_play_services_install_button = 2131165207;
  public static final int common_google_play_services_install_text_phone = 2131165208;
  public static final int common_google_play_services_install_text_tablet = 2131165209;
  public static final int common_google_play_services_install_title = 2131165210;
  public static final int common_google_play_services_invalid_account_text = 2131165211;
  public static final int common_google_play_services_invalid_account_title = 2131165212;
  public static final int common_google_play_services_needs_enabling_title = 2131165213;
  public static final int common_google_play_services_network_error_text = 2131165214;
  public static final int common_google_play_services_network_error_title = 2131165215;
  public static final int common_google_play_services_notification_needs_installation_title = 2131165216;
  public static final int common_google_play_services_notification_needs_update_title = 2131165217;
  public static final int common_google_play_services_notification_ticker = 2131165218;
  public static final int common_google_play_services_sign_in_failed_text = 2131165219;
  public static final int common_google_play_services_sign_in_failed_title = 2131165220;
  public static final int common_google_play_services_unknown_issue = 2131165221;
  public static final int common_google_play_services_unsupported_text = 2131165222;
  public static final int common_google_play_services_unsupported_title = 2131165223;
  public static final int common_google_play_services_update_button = 2131165224;
  public static final int common_google_play_services_update_text = 2131165225;
  public static final int common_google_play_services_update_title = 2131165226;
  public static final int common_open_on_phone = 2131165227;
  public static final int common_signin_button_text = 2131165228;
  public static final int common_signin_button_text_long = 2131165229;
  public static final int commono_google_play_services_api_unavailable_text = 2131165230;
  public static final int wallet_buy_button_place_holder = 2131165231;
  /**
   * The app's own strings begin here at entry 0x30 (48). Code must refer to them by field name,
   * never by the number, because the number depends on how many entries come first.
   */
  public static final int accept = 2131165232;
  public static final int action_settings = 2131165233;
  public static final int app_name = 2131165234;
  public static final int create_calendar_message = 2131165235;
  public static final int create_calendar_title = 2131165236;
  public static final int decline = 2131165237;
  /**
   * Names mix camelCase and snake_case. Both work because a resource name only has to be a legal
   * Java identifier to become a field.
   */
  public static final int errRequestFailed = 2131165238;
  public static final int errRequiredField = 2131165239;
  public static final int err_failed_to_get_current_loc = 2131165240;
  public static final int err_failed_to_get_delivery_boy_loc = 2131165241;
  public static final int err_failed_to_get_store_loc = 2131165242;
  public static final int err_failed_to_initialize = 2131165243;
  public static final int err_failed_to_rate_try_again = 2131165244;
  public static final int err_image_failed_to_create_image = 2131165245;
  public static final int err_image_file_not_found = 2131165246;
  public static final int err_no_network_connection = 2131165247;
  public static final int err_no_route_found = 2131165248;
  public static final int err_server_failed_response = 2131165249;
  public static final int err_server_response = 2131165250;
  public static final int err_unexpected_response = 2131165251;
  /**
   * This int only identifies the string resource. The text itself is read through Resources at
   * runtime and is not stored in this class.
   */
  public static final int google_places_api_key = 2131165252;
  public static final int hello_blank_fragment = 2131165253;
  public static final int hello_world = 2131165254;
  public static final int hintCity = 2131165255;
  public static final int hintEnterCode = 2131165256;
  public static final int hintFlatHouseNo = 2131165257;
  public static final int hintLandmark = 2131165258;
  public static final int hintName = 2131165259;
  public static final int hintPinCode = 2131165260;
  public static final int hintSearchItem = 2131165261;
  public static final int hintSearchYourLocation = 2131165262;
  public static final int hintStreetSocietyName = 2131165263;
  public static final int map_not_ready = 2131165264;
  public static final int msgAddItemsToCart = 2131165265;
  public static final int msgChatNotPossible = 2131165266;
  public static final int msgDeleteAddressSuccessful = 2131165267;
  public static final int msgEnterVerificationCode = 2131165268;
  public static final int msgFetchingCurrentLocation = 2131165269;
  public static final int msgLogginOut = 2131165270;
  public static final int msgOrderPlacedSuccessfully = 2131165271;
  public static final int msgPleaseWait = 2131165272;
  public static final int msgUserLoggedOutSuccessfully = 2131165273;
  public static final int msgYourGPSisDisabled = 2131165274;
  public static final int msg_speech_not_supported = 2131165275;
  /**
   * The same base name can appear under several resource types without clashing, because the type
   * byte differs. For example, R$menu.menu_splash is 0x7f0e000f, while this string is 0x7f07005c.
   */
  public static final int splash = 2131165276;
  public static final int store_picture_message = 2131165277;
  public static final int store_picture_title = 2131165278;
  public static final int titleMenuUpdate = 2131165279;
  public static final int titleScreenTitleAddAddress = 2131165280;
  public static final int titleScreenTitleChooseAddress = 2131165281;
  public static final int titleScreenTitleMyAddress = 2131165282;
  public static final int titleScreenTitlePhoneNumber = 2131165283;
  public static final int titleScreenTitleTrack = 2131165284;
  public static final int titleScreenTitleUpdateAddress = 2131165285;
  public static final int titleScreenTitleVerifyingPhone = 2131165286;
  public static final int title_activity_base_chat = 2131165287;
  public static final int title_activity_category_grid = 2131165288;
  public static final int title_activity_chat = 2131165289;
  public static final int title_activity_chat_dialog = 2131165290;
  public static final int title_activity_faq = 2131165291;
  public static final int title_activity_full_screen_image = 2131165292;
  public static final int title_activity_help_and_support = 2131165293;
  public static final int title_activity_order_placed_successfully = 2131165294;
  public static final int title_activity_product_detail = 2131165295;
  public static final int title_activity_track = 2131165296;
  public static final int title_courier_form = 2131165297;
  public static final int title_screen_check_out = 2131165298;
  public static final int title_screen_my_cart = 2131165299;
  public static final int title_screen_order_detail = 2131165300;
  public static final int title_screen_order_history = 2131165301;
  public static final int title_screen_order_placed_successfully = 2131165302;
  public static final int txtAbout = 2131165303;
  public static final int txtAboutTitle = 2131165304;
  public static final int txtAddItem = 2131165305;
  public static final int txtAlertSelectImageToAttach = 2131165306;
  public static final int txtAlertWantToCallThisNo = 2131165307;
  public static final int txtCallUs = 2131165308;
  public static final int txtCaptureNew = 2131165309;
  public static final int txtCartNoDataAction = 2131165310;
  public static final int txtCartNoDataHeading = 2131165311;
  public static final int txtCartNoDataMessage = 2131165312;
  public static final int txtCategories = 2131165313;
  public static final int txtCategoryGridHeader = 2131165314;
  public static final int txtChat = 2131165315;
  public static final int txtChatActivity = 2131165316;
  public static final int txtChatDialogActivity = 2131165317;
  public static final int txtChatHistoryDataHeading = 2131165318;
  public static final int txtChatHistoryNoDataMessage = 2131165319;
  public static final int txtCheckOrderStatus = 2131165320;
  public static final int txtCheckout = 2131165321;
  public static final int txtContinueShopping = 2131165322;
  /**
   * txtCurrency and txt_currency_symbol are two separate resources with different IDs. Editing the
   * text of one has no effect on code that reads the other.
   */
  public static final int txtCurrency = 2131165323;
  public static final int txtCurrentLocality = 2131165324;
  public static final int txtDayAfter = 2131165325;
  public static final int txtDeliveryAddress = 2131165326;
  public static final int txtDeliveryBoy = 2131165327;
  public static final int txtDeliveryDateTime = 2131165328;
  public static final int txtDeliveryToday = 2131165329;
  public static final int txtDeliveryTomorrow = 2131165330;
  public static final int txtEnterCodeManually = 2131165331;
  public static final int txtEnterPhoneNumber = 2131165332;
  public static final int txtFAQ = 2131165333;
  public static final int txtFAQTitle = 2131165334;
  public static final int txtGoToCart = 2131165335;
  public static final int txtHelp = 2131165336;
  public static final int txtIsNewConnection = 2131165337;
  public static final int txtIsRefill = 2131165338;
  public static final int txtItemsInCartWillBeCleared = 2131165339;
  public static final int txtItemsOrdered = 2131165340;
  public static final int txtLabelProductName = 2131165341;
  public static final int txtLabelProductPrice = 2131165342;
  public static final int txtLabelProductQuantity = 2131165343;
  public static final int txtLoginApp = 2131165344;
  public static final int txtLogoutApp = 2131165345;
  public static final int txtMoreSellers = 2131165346;
  public static final int txtMyAddress = 2131165347;
  public static final int txtMyCart = 2131165348;
  public static final int txtMyInformation = 2131165349;
  public static final int txtNoNetworkHeading = 2131165350;
  public static final int txtNoNetworkMessage = 2131165351;
  public static final int txtNoNetworkRetry = 2131165352;
  public static final int txtNotificationCenter = 2131165353;
  public static final int txtNotificationCentreTitle = 2131165354;
  public static final int txtNotificationDataHeading = 2131165355;
  public static final int txtNotificationNoDataMessage = 2131165356;
  public static final int txtOr = 2131165357;
  public static final int txtOrderHistory = 2131165358;
  public static final int txtOrderHistoryDataHeading = 2131165359;
  public static final int txtOrderHistoryNoDataAction = 2131165360;
  public static final int txtOrderHistoryNoDataMessage = 2131165361;
  public static final int txtOrderHistoryOrderAccepted = 2131165362;
  public static final int txtOrderHistoryOrderId = 2131165363;
  public static final int txtOrderHistoryViewDetails = 2131165364;
  public static final int txtOrderID = 2131165365;
  public static final int txtOrderMedicineFormDataHeading = 2131165366;
  public static final int txtOrderMedicineFormNoDataAction = 2131165367;
  public static final int txtOrderMedicineFormNoDataMessage = 2131165368;
  public static final int txtOrderPlacedOn = 2131165369;
  public static final int txtOthers = 2131165370;
  public static final int txtPickLocation = 2131165371;
  public static final int txtPlaceOrder = 2131165372;
  public static final int txtProductPrice = 2131165373;
  public static final int txtRateApp = 2131165374;
  public static final int txtRateOrder = 2131165375;
  public static final int txtReOrder = 2131165376;
  public static final int txtRemoveItem = 2131165377;
  public static final int txtResend = 2131165378;
  public static final int txtResendCode = 2131165379;
  public static final int txtSayWhatYourAreLookingFor = 2131165380;
  public static final int txtScheduledDelivery = 2131165381;
  public static final int txtSearchItem = 2131165382;
  public static final int txtSelectAddressDataHeading = 2131165383;
  public static final int txtSelectAddressNoDataAction = 2131165384;
  public static final int txtSelectAddressNoDataMessage = 2131165385;
  public static final int txtSelectFromGallery = 2131165386;
  public static final int txtSellerDetail = 2131165387;
  public static final int txtShareApp = 2131165388;
  public static final int txtStore = 2131165389;
  public static final int txtStoreAcceptedOrder = 2131165390;
  public static final int txtTNC = 2131165391;
  public static final int txtTNCTitle = 2131165392;
  public static final int txtTotalPrice = 2131165393;
  public static final int txtTrack = 2131165394;
  public static final int txtWaitingForSMS = 2131165395;
  public static final int txtWelcome = 2131165396;
  public static final int txtYou = 2131165397;
  public static final int txtYouRated = 2131165398;
  public static final int txtYourOrderHasBeenPlaced = 2131165399;
  public static final int txtYourPackage = 2131165400;
  /**
   * This entry is 0x7f0700d9 (217), five below the last string entry at 0x7f0700de.
   */
  public static final int txt_currency_symbol = 2131165401;
  public static final int txt_exit_message = 2131165402;
  public static final int txt_fill_form = 2131165403;
  public static final int txt_play_services_error = 2131165404;
  public static final int txt_play_services_invalid = 2131165405;
  public static final int txt_play_services_update = 2131165406;
}
