/*
 * Maps each of 904 names to a distinct int identifier laid out like Android's R.id table, whose
 * numbers Android code passes to calls such as findViewById in place of names. The values begin at
 * 2131296256 for ALT and rise by exactly one per field, in case-sensitive character-code order of
 * the names, so wrap_content, the last name, holds 2131297159. Nothing here runs. There are no
 * methods, no mutable state and no way to create an instance, so the only interaction other code
 * has with this class is reading a constant.
 */
package com.galnolix.sugeng;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, so each field is reached statically. Every field is a static final int set from a
 * literal, so Java treats it as a compile-time constant. A class that reads one gets the number
 * copied into its own compiled code, and may use it as a switch case label. Changing a value here
 * therefore leaves already compiled readers holding the old number until they are compiled again.
 */
public final class R$id {
  /**
   * First and lowest identifier. 2131296256 is 0x7F090000, whose low 16 bits are zero, so the low
   * 16 bits of any later field equal its distance from here. For example, add, 48 places on, is
   * 2131296304, or 0x7F090030.
   */
  public static final int ALT = 2131296256;
  
  /**
   * Names are ordered by character code with case respected. Capitals (65 to 90) sort before the
   * underscore (95), which sorts before lowercase letters (97 to 122). That is why ALT, BLOCK and
   * BOTH, at offsets 0, 1 and 2, come ahead of every lowercase name.
   */
  public static final int BLOCK = 2131296257;
  
  public static final int BOTH = 2131296258;
  
  /**
   * BOTTOM and the lowercase bottom further down are separate fields, since Java identifiers are
   * case sensitive. They hold 2131296259 and 2131296334, 75 apart, so reading one where the other
   * is meant compiles cleanly yet yields a different id.
   */
  public static final int BOTTOM = 2131296259;
  
  /**
   * This name lands after BOTTOM rather than straight after ALT, where a case-blind sort would
   * place it. Its second character, 'a' (97), is greater than the 'L' (76) of BLOCK and the 'O'
   * (79) of BOTH and BOTTOM.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296260;
  
  public static final int BaseQuickAdapter_dragging_support = 2131296261;
  
  public static final int BaseQuickAdapter_swiping_support = 2131296262;
  
  public static final int BaseQuickAdapter_viewholder_support = 2131296263;
  
  /**
   * CTRL is 2131296264, eight above ALT, which matches its ninth place in the list. The eight
   * names before it are ALT, BLOCK, BOTH, BOTTOM and the four names beginning BaseQuickAdapter.
   */
  public static final int CTRL = 2131296264;
  
  public static final int FUNCTION = 2131296265;
  
  public static final int LEFT = 2131296266;
  
  public static final int LinearySnapHelper = 2131296267;
  
  public static final int META = 2131296268;
  
  /**
   * NONE (2131296269) and NORMAL (2131296270) each have a lowercase twin later, none and normal,
   * at 2131296704 and 2131296705. Both pairs are 435 apart, so the twins keep the same relative
   * order.
   */
  public static final int NONE = 2131296269;
  
  public static final int NORMAL = 2131296270;
  
  public static final int PagerSnapHelper = 2131296271;
  
  /**
   * RIGHT here is 2131296272 while right is 2131296784, 512 higher. LEFT and left differ by 377,
   * and TOP and top by 671. The gaps vary because each lowercase twin's number depends on how many
   * names sort between it and its capitalised partner.
   */
  public static final int RIGHT = 2131296272;
  
  public static final int SELECT = 2131296273;
  
  public static final int SHIFT = 2131296274;
  
  public static final int SYM = 2131296275;
  
  /**
   * Scroll_recycler follows SYM because the 'c' (99) in its second place is greater than the 'E'
   * (69), 'H' (72) and 'Y' (89) of SELECT, SHIFT and SYM. Under case-blind order it would precede
   * all three instead.
   */
  public static final int Scroll_recycler = 2131296276;
  
  public static final int TOP = 2131296277;
  
  /**
   * TRIANGLE, at offset 22 (2131296278), is the last capitalised name. The next field, action0, is
   * 2131296279, where the lowercase run begins.
   */
  public static final int TRIANGLE = 2131296278;
  
  /**
   * action0 precedes action_bar because the digit '0' (48) sorts below the underscore (95).
   */
  public static final int action0 = 2131296279;
  
  public static final int action_bar = 2131296280;
  
  /**
   * A name that extends another sorts right after it. action_bar (2131296280) is followed by
   * action_bar_activity_content, action_bar_container and the other names sharing that prefix, and
   * only then by action_container.
   */
  public static final int action_bar_activity_content = 2131296281;
  
  public static final int action_bar_container = 2131296282;
  
  public static final int action_bar_root = 2131296283;
  
  public static final int action_bar_spinner = 2131296284;
  
  public static final int action_bar_subtitle = 2131296285;
  
  public static final int action_bar_title = 2131296286;
  
  public static final int action_container = 2131296287;
  
  public static final int action_context_bar = 2131296288;
  
  public static final int action_divider = 2131296289;
  
  public static final int action_image = 2131296290;
  
  public static final int action_menu_divider = 2131296291;
  
  public static final int action_menu_presenter = 2131296292;
  
  public static final int action_mode_bar = 2131296293;
  
  public static final int action_mode_bar_stub = 2131296294;
  
  public static final int action_mode_close_button = 2131296295;
  
  public static final int action_share = 2131296296;
  
  /**
   * action_text is placed before actions even though it is longer, because at the seventh
   * character '_' (95) is less than 's' (115).
   */
  public static final int action_text = 2131296297;
  
  public static final int actions = 2131296298;
  
  public static final int activity_chooser_view_content = 2131296299;
  
  /**
   * adLayout sorts before ad_image since capital 'L' (76) is lower than '_' (95). The same rule
   * puts appBarLayout ahead of appbar_layout below.
   */
  public static final int adLayout = 2131296300;
  
  public static final int ad_image = 2131296301;
  
  public static final int ad_root = 2131296302;
  
  public static final int ad_timer = 2131296303;
  
  /**
   * 48 places after ALT, so its value is 2131296256 + 48 = 2131296304. Any field's offset can be
   * checked the same way against its position in this order.
   */
  public static final int add = 2131296304;
  
  public static final int alertTitle = 2131296305;
  
  public static final int all = 2131296306;
  
  public static final int always = 2131296307;
  
  /**
   * appBarLayout (2131296308) and appbar_layout (2131296309) differ only in case and an
   * underscore, yet they are adjacent, separate ids. Picking the wrong spelling compiles and
   * returns the neighbouring number.
   */
  public static final int appBarLayout = 2131296308;
  
  public static final int appbar_layout = 2131296309;
  
  public static final int appintro_indicator_container = 2131296310;
  
  public static final int appintro_spash = 2131296311;
  
  public static final int appintro_view_pager = 2131296312;
  
  public static final int async = 2131296313;
  
  public static final int authcode_et = 2131296314;
  
  public static final int authcode_img = 2131296315;
  
  public static final int auto = 2131296316;
  
  public static final int back = 2131296317;
  
  public static final int banner_container = 2131296318;
  
  public static final int barrier = 2131296319;
  
  /**
   * barrier2 falls between barrier and barrier_bottom. The bare name is a prefix of both, and '2'
   * (50) is below '_' (95).
   */
  public static final int barrier2 = 2131296320;
  
  public static final int barrier_bottom = 2131296321;
  
  public static final int barrier_top = 2131296322;
  
  public static final int beginning = 2131296323;
  
  public static final int beta_cancel_button = 2131296324;
  
  public static final int beta_confirm_button = 2131296325;
  
  public static final int bg_glow = 2131296326;
  
  public static final int blocking = 2131296327;
  
  public static final int book_authorName = 2131296328;
  
  public static final int book_info = 2131296329;
  
  public static final int book_name = 2131296330;
  
  public static final int book_paid_type_select_view = 2131296331;
  
  public static final int book_serial_status_select_view = 2131296332;
  
  public static final int bookstore_banner = 2131296333;
  
  public static final int bottom = 2131296334;
  
  public static final int bottom_dialog_cancel_tv = 2131296335;
  
  public static final int bottom_dialog_ll = 2131296336;
  
  public static final int bottom_dialog_title_line = 2131296337;
  
  public static final int bottom_dialog_title_tv = 2131296338;
  
  public static final int bottom_fun_container = 2131296339;
  
  public static final int bottom_nav = 2131296340;
  
  public static final int bottom_root = 2131296341;
  
  public static final int bottom_to_top = 2131296342;
  
  public static final int bottom_toolbar = 2131296343;
  
  public static final int bt = 2131296344;
  
  /**
   * This name directly follows the shorter name above it, which is its prefix. The run of names
   * sharing that prefix ends at bt_volumeButton_page.
   */
  public static final int bt_closed = 2131296345;
  
  public static final int bt_delete = 2131296346;
  
  public static final int bt_expandCollapse = 2131296347;
  
  public static final int bt_fullScreen_page = 2131296348;
  
  public static final int bt_fullScreen_read = 2131296349;
  
  public static final int bt_input = 2131296350;
  
  public static final int bt_monthTicket = 2131296351;
  
  public static final int bt_read = 2131296352;
  
  public static final int bt_reply = 2131296353;
  
  public static final int bt_reward = 2131296354;
  
  public static final int bt_right = 2131296355;
  
  public static final int bt_signIn = 2131296356;
  
  public static final int bt_volumeButton_page = 2131296357;
  
  /**
   * btn_add_shelf comes after all the bt_ names because, at the third character, 'n' (110)
   * outranks '_' (95).
   */
  public static final int btn_add_shelf = 2131296358;
  
  public static final int btn_alipay = 2131296359;
  
  public static final int btn_auto_buy = 2131296360;
  
  public static final int btn_back = 2131296361;
  
  public static final int btn_buy = 2131296362;
  
  public static final int btn_cancel = 2131296363;
  
  public static final int btn_close = 2131296364;
  
  public static final int btn_confirm = 2131296365;
  
  public static final int btn_copy = 2131296366;
  
  public static final int btn_delete = 2131296367;
  
  public static final int btn_done = 2131296368;
  
  public static final int btn_go_bookStoe = 2131296369;
  
  public static final int btn_go_to_charge = 2131296370;
  
  public static final int btn_listitem_creative = 2131296371;
  
  public static final int btn_login_qq = 2131296372;
  
  public static final int btn_login_wechat = 2131296373;
  
  public static final int btn_luckymoney_recharge = 2131296374;
  
  public static final int btn_need_pay_amount = 2131296375;
  
  public static final int btn_nxt_chapter = 2131296376;
  
  public static final int btn_pre_chapter = 2131296377;
  
  public static final int btn_recharege = 2131296378;
  
  public static final int btn_reverse = 2131296379;
  
  public static final int btn_reward = 2131296380;
  
  public static final int btn_select_all = 2131296381;
  
  public static final int btn_send = 2131296382;
  
  public static final int btn_share = 2131296383;
  
  public static final int btn_share_moment = 2131296384;
  
  public static final int btn_share_qq = 2131296385;
  
  public static final int btn_share_qzone = 2131296386;
  
  public static final int btn_share_wechat = 2131296387;
  
  public static final int btn_signin = 2131296388;
  
  public static final int btn_start_now = 2131296389;
  
  public static final int btn_start_reading = 2131296390;
  
  public static final int btn_switch = 2131296391;
  
  public static final int btn_wechat_pay = 2131296392;
  
  public static final int btn_withdraw = 2131296393;
  
  public static final int btn_write_comment = 2131296394;
  
  public static final int btn_write_note = 2131296395;
  
  public static final int bubble_container = 2131296396;
  
  public static final int buttonPanel = 2131296397;
  
  public static final int cancel_action = 2131296398;
  
  public static final int cancel_tv = 2131296399;
  
  public static final int cardview = 2131296400;
  
  public static final int catalog_title = 2131296401;
  
  public static final int category_book_list = 2131296402;
  
  public static final int category_select_view = 2131296403;
  
  /**
   * center (2131296404) precedes center_horizontal and center_vertical as their bare prefix. Those
   * two then order by 'h' (104) before 'v' (118).
   */
  public static final int center = 2131296404;
  
  public static final int center_horizontal = 2131296405;
  
  public static final int center_vertical = 2131296406;
  
  public static final int chains = 2131296407;
  
  public static final int change_env = 2131296408;
  
  public static final int check_update_rightIcon = 2131296409;
  
  public static final int checkbox = 2131296410;
  
  public static final int chronometer = 2131296411;
  
  public static final int clamp = 2131296412;
  
  public static final int classify_name_left = 2131296413;
  
  public static final int classify_name_right1 = 2131296414;
  
  public static final int classify_name_right2 = 2131296415;
  
  public static final int classify_name_right3 = 2131296416;
  
  public static final int classify_name_right4 = 2131296417;
  
  public static final int clear_cache_rightIcon = 2131296418;
  
  public static final int clip_horizontal = 2131296419;
  
  public static final int clip_vertical = 2131296420;
  
  public static final int collapseActionView = 2131296421;
  
  public static final int collapsing_layout = 2131296422;
  
  public static final int column_icon = 2131296423;
  
  public static final int comment_tabs_ranking = 2131296424;
  
  public static final int comment_viewpager = 2131296425;
  
  public static final int compiler_avatar = 2131296426;
  
  public static final int compiler_name = 2131296427;
  
  public static final int compiler_say = 2131296428;
  
  public static final int confirm_tv = 2131296429;
  
  public static final int contact_us_title = 2131296430;
  
  public static final int container = 2131296431;
  
  public static final int content = 2131296432;
  
  public static final int contentPanel = 2131296433;
  
  public static final int coordinator = 2131296434;
  
  public static final int coutdown_timer = 2131296435;
  
  public static final int ctl_title = 2131296436;
  
  public static final int currency_count = 2131296437;
  
  public static final int custom = 2131296438;
  
  public static final int customPanel = 2131296439;
  
  public static final int custom_edit_text = 2131296440;
  
  public static final int dash_line = 2131296441;
  
  public static final int decor_content_parent = 2131296442;
  
  public static final int default_activity_button = 2131296443;
  
  public static final int default_toolbar = 2131296444;
  
  public static final int design_bottom_sheet = 2131296445;
  
  public static final int design_menu_item_action_area = 2131296446;
  
  public static final int design_menu_item_action_area_stub = 2131296447;
  
  public static final int design_menu_item_text = 2131296448;
  
  public static final int design_navigation_view = 2131296449;
  
  public static final int dialog_progress = 2131296450;
  
  public static final int dialog_progress_text = 2131296451;
  
  public static final int dimensions = 2131296452;
  
  public static final int direct = 2131296453;
  
  public static final int disableHome = 2131296454;
  
  public static final int discount_badge_group = 2131296455;
  
  public static final int divider = 2131296456;
  
  public static final int divider_line = 2131296457;
  
  /**
   * ed_userName precedes edit_query because '_' (95) is lower than 'i' (105) at the third
   * character.
   */
  public static final int ed_userName = 2131296458;
  
  public static final int edit_query = 2131296459;
  
  public static final int editor_bottom_divider = 2131296460;
  
  public static final int editor_recommand_root = 2131296461;
  
  public static final int empty_text = 2131296462;
  
  public static final int end = 2131296463;
  
  public static final int end_padder = 2131296464;
  
  public static final int enterAlways = 2131296465;
  
  public static final int enterAlwaysCollapsed = 2131296466;
  
  public static final int error_img = 2131296467;
  
  public static final int error_layout = 2131296468;
  
  public static final int error_layout_root = 2131296469;
  
  public static final int error_reload_text = 2131296470;
  
  public static final int error_text = 2131296471;
  
  public static final int et_search = 2131296472;
  
  public static final int exitUntilCollapsed = 2131296473;
  
  public static final int expand_activities_button = 2131296474;
  
  public static final int expand_collapse = 2131296475;
  
  public static final int expand_text_view = 2131296476;
  
  public static final int expandable_icon = 2131296477;
  
  public static final int expandable_text = 2131296478;
  
  public static final int expanded_menu = 2131296479;
  
  /**
   * fill_horizontal and fill_vertical both come before filled, although filled is shorter, because
   * at the fifth character '_' (95) is lower than 'e' (101).
   */
  public static final int fill = 2131296480;
  
  public static final int fill_horizontal = 2131296481;
  
  public static final int fill_vertical = 2131296482;
  
  public static final int filled = 2131296483;
  
  public static final int first_reply = 2131296484;
  
  public static final int fixed = 2131296485;
  
  public static final int fl_container = 2131296486;
  
  public static final int fl_delete = 2131296487;
  
  public static final int fl_position = 2131296488;
  
  public static final int fl_sort_left = 2131296489;
  
  public static final int fl_sort_right1 = 2131296490;
  
  public static final int fl_sort_right2 = 2131296491;
  
  public static final int fl_sort_right3 = 2131296492;
  
  public static final int fl_sort_right4 = 2131296493;
  
  /**
   * flow_layout comes after the fl_sort_ names because at the third character 'o' (111) exceeds
   * '_' (95).
   */
  public static final int flow_layout = 2131296494;
  
  public static final int forever = 2131296495;
  
  public static final int full_signIn_anim = 2131296496;
  
  public static final int ghost_view = 2131296497;
  
  public static final int gift_cover = 2131296498;
  
  public static final int gift_name = 2131296499;
  
  /**
   * Offset 244 from ALT, so 2131296500, or 0x7F0900F4 with low half 0xF4 = 244.
   */
  public static final int glide_custom_view_target_tag = 2131296500;
  
  public static final int gone = 2131296501;
  
  public static final int grid_root = 2131296502;
  
  public static final int grid_title = 2131296503;
  
  public static final int group = 2131296504;
  
  public static final int group_comment = 2131296505;
  
  public static final int group_divider = 2131296506;
  
  public static final int group_multi_select = 2131296507;
  
  public static final int group_signIn = 2131296508;
  
  public static final int group_thirdparty_pay = 2131296509;
  
  public static final int groups = 2131296510;
  
  public static final int guide_left = 2131296511;
  
  public static final int guide_right = 2131296512;
  
  /**
   * guideline1 to guideline4 come before guideline_bottom since digits sort below '_'. They are
   * ordered as text, so a name such as guideline10 would fall between guideline1 and guideline2,
   * not after guideline4.
   */
  public static final int guideline1 = 2131296513;
  
  public static final int guideline2 = 2131296514;
  
  public static final int guideline3 = 2131296515;
  
  public static final int guideline4 = 2131296516;
  
  public static final int guideline_bottom = 2131296517;
  
  public static final int guideline_center = 2131296518;
  
  public static final int guideline_left = 2131296519;
  
  public static final int guideline_left_inner = 2131296520;
  
  public static final int guideline_mid = 2131296521;
  
  public static final int guideline_mid2 = 2131296522;
  
  public static final int guideline_mid3 = 2131296523;
  
  public static final int guideline_mid4 = 2131296524;
  
  public static final int guideline_mid5 = 2131296525;
  
  public static final int guideline_right = 2131296526;
  
  public static final int guideline_right_inner = 2131296527;
  
  public static final int guideline_top = 2131296528;
  
  public static final int head_title = 2131296529;
  
  public static final int header = 2131296530;
  
  public static final int header_error_layout = 2131296531;
  
  public static final int header_img = 2131296532;
  
  public static final int header_layout_bg = 2131296533;
  
  public static final int header_progressbar = 2131296534;
  
  public static final int header_root = 2131296535;
  
  public static final int header_selected = 2131296536;
  
  public static final int header_view = 2131296537;
  
  public static final int header_with_img = 2131296538;
  
  public static final int height = 2131296539;
  
  public static final int historyRecord = 2131296540;
  
  public static final int home = 2131296541;
  
  public static final int homeAsUp = 2131296542;
  
  public static final int horizontal = 2131296543;
  
  public static final int hotList_left = 2131296544;
  
  public static final int hotList_right = 2131296545;
  
  public static final int hot_search = 2131296546;
  
  public static final int ic_close = 2131296547;
  
  public static final int icon = 2131296548;
  
  public static final int icon_back = 2131296549;
  
  public static final int icon_group = 2131296550;
  
  public static final int icon_name = 2131296551;
  
  /**
   * ifRoom precedes image because 'f' (102) is lower than 'm' (109) at the second character.
   */
  public static final int ifRoom = 2131296552;
  
  public static final int image = 2131296553;
  
  public static final int imageView = 2131296554;
  
  public static final int imageView2 = 2131296555;
  
  public static final int info = 2131296556;
  
  public static final int inner_frame = 2131296557;
  
  public static final int inner_left = 2131296558;
  
  public static final int inner_right = 2131296559;
  
  public static final int input_box = 2131296560;
  
  public static final int invisible = 2131296561;
  
  public static final int italic = 2131296562;
  
  /**
   * item0, item1 and item2 (2131296563 to 2131296565) precede item_1 (2131296566), again because
   * digits sort below the underscore. As a result, item1 and item_1 are distinct ids two apart.
   */
  public static final int item0 = 2131296563;
  
  public static final int item1 = 2131296564;
  
  public static final int item2 = 2131296565;
  
  public static final int item_1 = 2131296566;
  
  public static final int item_2 = 2131296567;
  
  public static final int item_3 = 2131296568;
  
  public static final int item_4_col_1_row_root = 2131296569;
  
  public static final int item_4_col_1_row_stub = 2131296570;
  
  public static final int item_8_row_root = 2131296571;
  
  public static final int item_8_row_stub = 2131296572;
  
  public static final int item_container = 2131296573;
  
  public static final int item_one_up_four_down_root = 2131296574;
  
  public static final int item_one_up_four_down_stub = 2131296575;
  
  public static final int item_template_list_root = 2131296576;
  
  public static final int item_template_list_stub = 2131296577;
  
  public static final int item_touch_helper_previous_elevation = 2131296578;
  
  public static final int iv = 2131296579;
  
  public static final int iv_ad = 2131296580;
  
  public static final int iv_ad_badge = 2131296581;
  
  public static final int iv_add_book_holder = 2131296582;
  
  public static final int iv_app_icon = 2131296583;
  
  public static final int iv_arrow = 2131296584;
  
  public static final int iv_auto_buy = 2131296585;
  
  public static final int iv_avatar = 2131296586;
  
  public static final int iv_back = 2131296587;
  
  public static final int iv_badge = 2131296588;
  
  public static final int iv_book_cover = 2131296589;
  
  public static final int iv_bottom_triangle = 2131296590;
  
  public static final int iv_card_cover = 2131296591;
  
  public static final int iv_catalog_status_icon = 2131296592;
  
  public static final int iv_charge = 2131296593;
  
  public static final int iv_check_box = 2131296594;
  
  public static final int iv_comment_back = 2131296595;
  
  public static final int iv_cover = 2131296596;
  
  public static final int iv_dealFirst_arrow = 2131296597;
  
  public static final int iv_delete = 2131296598;
  
  public static final int iv_detail_back = 2131296599;
  
  public static final int iv_discount_tag = 2131296600;
  
  public static final int iv_header = 2131296601;
  
  public static final int iv_header_bg = 2131296602;
  
  public static final int iv_header_cover = 2131296603;
  
  public static final int iv_header_img = 2131296604;
  
  public static final int iv_icon = 2131296605;
  
  public static final int iv_img = 2131296606;
  
  public static final int iv_left = 2131296607;
  
  public static final int iv_listitem_icon = 2131296608;
  
  public static final int iv_listitem_image = 2131296609;
  
  public static final int iv_luckymoney = 2131296610;
  
  public static final int iv_more = 2131296611;
  
  public static final int iv_position = 2131296612;
  
  public static final int iv_privacy_back = 2131296613;
  
  public static final int iv_purchase = 2131296614;
  
  public static final int iv_qr_code = 2131296615;
  
  public static final int iv_right = 2131296616;
  
  /**
   * iv_rightBt precedes iv_right_block1 because 'B' (66) is below '_' (95) at the same position.
   */
  public static final int iv_rightBt = 2131296617;
  
  public static final int iv_right_block1 = 2131296618;
  
  public static final int iv_right_block2 = 2131296619;
  
  public static final int iv_search = 2131296620;
  
  public static final int iv_selected = 2131296621;
  
  public static final int iv_share = 2131296622;
  
  public static final int iv_slogan = 2131296623;
  
  public static final int iv_snackbar_close = 2131296624;
  
  public static final int iv_sort_left = 2131296625;
  
  public static final int iv_sort_right1 = 2131296626;
  
  public static final int iv_sort_right2 = 2131296627;
  
  public static final int iv_sort_right3 = 2131296628;
  
  public static final int iv_sort_right4 = 2131296629;
  
  public static final int iv_surprise = 2131296630;
  
  public static final int iv_tab_icon = 2131296631;
  
  public static final int iv_tag_author = 2131296632;
  
  public static final int iv_tag_rich = 2131296633;
  
  public static final int iv_top_triangle = 2131296634;
  
  public static final int iv_user_avatar = 2131296635;
  
  /**
   * label_0 and label_1 sort before labeled, as '_' (95) is below 'e' (101).
   */
  public static final int label_0 = 2131296636;
  
  public static final int label_1 = 2131296637;
  
  public static final int labeled = 2131296638;
  
  public static final int largeLabel = 2131296639;
  
  public static final int last_full_signIn = 2131296640;
  
  public static final int last_item = 2131296641;
  
  public static final int layout_header = 2131296642;
  
  public static final int left = 2131296643;
  
  public static final int left_guideline = 2131296644;
  
  public static final int left_to_right = 2131296645;
  
  public static final int line = 2131296646;
  
  /**
   * line1 and line3 come before line_1 and line_2, so line3 is 2131296648 and line_1 directly
   * after it is 2131296649.
   */
  public static final int line1 = 2131296647;
  
  public static final int line3 = 2131296648;
  
  public static final int line_1 = 2131296649;
  
  public static final int line_2 = 2131296650;
  
  public static final int linear = 2131296651;
  
  public static final int listMode = 2131296652;
  
  public static final int list_container = 2131296653;
  
  public static final int list_item = 2131296654;
  
  public static final int list_progress = 2131296655;
  
  public static final int list_root_view = 2131296656;
  
  public static final int list_swipeLayout = 2131296657;
  
  public static final int ll_container = 2131296658;
  
  public static final int ll_content = 2131296659;
  
  public static final int ll_download = 2131296660;
  
  public static final int ll_grid_root = 2131296661;
  
  public static final int ll_head = 2131296662;
  
  public static final int ll_history = 2131296663;
  
  public static final int ll_left = 2131296664;
  
  public static final int ll_reward = 2131296665;
  
  public static final int ll_signIn_container = 2131296666;
  
  public static final int ll_tab = 2131296667;
  
  public static final int ll_tap = 2131296668;
  
  public static final int load_more_load_end_view = 2131296669;
  
  public static final int load_more_load_fail_view = 2131296670;
  
  public static final int load_more_loading_view = 2131296671;
  
  public static final int loading = 2131296672;
  
  public static final int loading_progress = 2131296673;
  
  public static final int loading_text = 2131296674;
  
  public static final int login_body = 2131296675;
  
  public static final int login_btn_authcode = 2131296676;
  
  public static final int login_btn_login = 2131296677;
  
  public static final int login_et_authcode = 2131296678;
  
  public static final int login_et_mobile = 2131296679;
  
  public static final int login_header = 2131296680;
  
  public static final int login_root_layout = 2131296681;
  
  public static final int logo_icon = 2131296682;
  
  public static final int lucky_shimmer_container = 2131296683;
  
  public static final int main_content = 2131296684;
  
  public static final int masked = 2131296685;
  
  public static final int media_actions = 2131296686;
  
  public static final int message = 2131296687;
  
  public static final int message_rightIcon = 2131296688;
  
  public static final int message_tv = 2131296689;
  
  public static final int middle = 2131296690;
  
  public static final int middle_container = 2131296691;
  
  public static final int mini = 2131296692;
  
  public static final int mirror = 2131296693;
  
  public static final int moon_shape = 2131296694;
  
  public static final int mtrl_child_content_container = 2131296695;
  
  public static final int mtrl_internal_children_alpha_tag = 2131296696;
  
  public static final int multiply = 2131296697;
  
  public static final int nav_home = 2131296698;
  
  public static final int nav_mine = 2131296699;
  
  public static final int nav_shelf = 2131296700;
  
  public static final int nav_vip = 2131296701;
  
  public static final int navigation_header_container = 2131296702;
  
  public static final int never = 2131296703;
  
  /**
   * Lowercase twin of NONE; 2131296704 is 435 above that field's 2131296269.
   */
  public static final int none = 2131296704;
  
  public static final int normal = 2131296705;
  
  public static final int normal_list_progress = 2131296706;
  
  public static final int note_content = 2131296707;
  
  public static final int note_list = 2131296708;
  
  public static final int notification_background = 2131296709;
  
  public static final int notification_main_column = 2131296710;
  
  public static final int notification_main_column_container = 2131296711;
  
  public static final int options_ll = 2131296712;
  
  public static final int other_login_btn_group = 2131296713;
  
  public static final int outline = 2131296714;
  
  public static final int packed = 2131296715;
  
  public static final int page_indicator = 2131296716;
  
  public static final int parallax = 2131296717;
  
  public static final int parent = 2131296718;
  
  public static final int parentPanel = 2131296719;
  
  public static final int parent_matrix = 2131296720;
  
  public static final int percent = 2131296721;
  
  public static final int permission_list = 2131296722;
  
  public static final int pin = 2131296723;
  
  public static final int privacy_webview = 2131296724;
  
  public static final int profile_avatar_layout = 2131296725;
  
  public static final int profile_feedback_layout = 2131296726;
  
  public static final int profile_message_layout = 2131296727;
  
  public static final int profile_wallet_layout = 2131296728;
  
  public static final int progress_circular = 2131296729;
  
  public static final int progress_horizontal = 2131296730;
  
  public static final int progress_view = 2131296731;
  
  public static final int progress_wheel = 2131296732;
  
  /**
   * radial precedes radio because 'a' (97) is below 'o' (111) at the fifth character. radio itself
   * then leads radio_group and the other radio_ names as their prefix.
   */
  public static final int radial = 2131296733;
  
  public static final int radio = 2131296734;
  
  public static final int radio_group = 2131296735;
  
  public static final int radio_release = 2131296736;
  
  public static final int radio_staging = 2131296737;
  
  public static final int radio_test = 2131296738;
  
  public static final int rb_cover = 2131296739;
  
  public static final int rb_cover_select = 2131296740;
  
  public static final int rb_none = 2131296741;
  
  public static final int rb_none_select = 2131296742;
  
  public static final int rb_simulation = 2131296743;
  
  public static final int rb_simulation_select = 2131296744;
  
  public static final int read_ll_bottom_menu = 2131296745;
  
  public static final int read_pv_page = 2131296746;
  
  public static final int read_sb_chapter_progress = 2131296747;
  
  public static final int read_setting_ll_menu = 2131296748;
  
  public static final int read_setting_rb_cover = 2131296749;
  
  public static final int read_setting_rb_none = 2131296750;
  
  public static final int read_setting_rb_scroll = 2131296751;
  
  public static final int read_setting_rb_simulation = 2131296752;
  
  public static final int read_setting_rb_slide = 2131296753;
  
  public static final int read_setting_rg_page_mode = 2131296754;
  
  public static final int read_setting_sb_brightness = 2131296755;
  
  public static final int read_setting_tv_font = 2131296756;
  
  public static final int read_setting_tv_font_minus = 2131296757;
  
  public static final int read_setting_tv_font_plus = 2131296758;
  
  public static final int read_setting_tv_more = 2131296759;
  
  public static final int read_tv_category = 2131296760;
  
  public static final int read_tv_night_mode = 2131296761;
  
  public static final int read_tv_page_tip = 2131296762;
  
  public static final int read_tv_setting = 2131296763;
  
  /**
   * reader_bg precedes reader_bg_1 to reader_bg_5 (2131296765 to 2131296769).
   * reader_brightness_default follows them since 'r' (114) exceeds 'g' (103) at the ninth
   * character.
   */
  public static final int reader_bg = 2131296764;
  
  public static final int reader_bg_1 = 2131296765;
  
  public static final int reader_bg_2 = 2131296766;
  
  public static final int reader_bg_3 = 2131296767;
  
  public static final int reader_bg_4 = 2131296768;
  
  public static final int reader_bg_5 = 2131296769;
  
  public static final int reader_brightness_default = 2131296770;
  
  public static final int reader_linespace = 2131296771;
  
  public static final int reader_toolbar = 2131296772;
  
  public static final int recharge_fragment = 2131296773;
  
  public static final int recharge_header = 2131296774;
  
  public static final int records_fragment = 2131296775;
  
  /**
   * recyclerView (2131296776) and recycler_view (2131296777) are adjacent ids with near-identical
   * names. Each read must use the spelling intended, since the other number is equally valid and
   * no check catches the mix-up.
   */
  public static final int recyclerView = 2131296776;
  
  public static final int recycler_view = 2131296777;
  
  public static final int recycler_view_reward = 2131296778;
  
  public static final int repeat = 2131296779;
  
  public static final int reply_info = 2131296780;
  
  public static final int restart = 2131296781;
  
  public static final int reverse = 2131296782;
  
  public static final int rf_stroke = 2131296783;
  
  public static final int right = 2131296784;
  
  public static final int right_guideline = 2131296785;
  
  public static final int right_icon = 2131296786;
  
  public static final int right_side = 2131296787;
  
  public static final int right_to_left = 2131296788;
  
  public static final int rl_fullScreen_page = 2131296789;
  
  public static final int rl_fullScreen_read = 2131296790;
  
  public static final int rl_pageMode = 2131296791;
  
  public static final int rl_screenTime = 2131296792;
  
  public static final int rl_select_channel = 2131296793;
  
  public static final int rl_user_QQ = 2131296794;
  
  public static final int rl_user_WeChat = 2131296795;
  
  public static final int rl_user_birthday = 2131296796;
  
  public static final int rl_user_id = 2131296797;
  
  public static final int rl_user_name = 2131296798;
  
  public static final int rl_user_phone = 2131296799;
  
  public static final int rl_user_sex = 2131296800;
  
  public static final int rl_volumeButton_page = 2131296801;
  
  /**
   * root (2131296802) opens the run of root_ names that ends at root_right_block2.
   * roundFrameLayout follows because 'u' (117) exceeds 'o' (111) at the third character.
   */
  public static final int root = 2131296802;
  
  public static final int root_about_us = 2131296803;
  
  public static final int root_account_clear = 2131296804;
  
  public static final int root_account_manage = 2131296805;
  
  public static final int root_auto_buy = 2131296806;
  
  public static final int root_badge = 2131296807;
  
  public static final int root_become_writer = 2131296808;
  
  public static final int root_btn_qq = 2131296809;
  
  public static final int root_btn_qzone = 2131296810;
  
  public static final int root_btn_wechat = 2131296811;
  
  public static final int root_btn_wechat_moment = 2131296812;
  
  public static final int root_catalog = 2131296813;
  
  public static final int root_charge_record = 2131296814;
  
  public static final int root_check_update = 2131296815;
  
  public static final int root_clear_cache = 2131296816;
  
  public static final int root_layout = 2131296817;
  
  public static final int root_purchase_record = 2131296818;
  
  public static final int root_right_block1 = 2131296819;
  
  public static final int root_right_block2 = 2131296820;
  
  public static final int roundFrameLayout = 2131296821;
  
  /**
   * rounded_rect follows roundFrameLayout because lowercase 'e' (101) is above capital 'F' (70) at
   * the sixth character.
   */
  public static final int rounded_rect = 2131296822;
  
  /**
   * row precedes row_1 and row_2 as their bare prefix. row_bottom follows row_2 because the digit
   * '2' (50) is below 'b' (98), and the row_spacing names come after because 's' (115) exceeds
   * 'b'.
   */
  public static final int row = 2131296823;
  
  public static final int row_1 = 2131296824;
  
  public static final int row_2 = 2131296825;
  
  public static final int row_bottom = 2131296826;
  
  public static final int row_spacing1 = 2131296827;
  
  public static final int row_spacing2 = 2131296828;
  
  public static final int row_spacing3 = 2131296829;
  
  public static final int rtv_msg_tip = 2131296830;
  
  public static final int rv_comment_list = 2131296831;
  
  public static final int save_image_matrix = 2131296832;
  
  public static final int save_non_transition_alpha = 2131296833;
  
  public static final int save_scale_type = 2131296834;
  
  public static final int screen = 2131296835;
  
  public static final int scroll = 2131296836;
  
  public static final int scrollIndicatorDown = 2131296837;
  
  public static final int scrollIndicatorUp = 2131296838;
  
  /**
   * scrollView and scroll_view repeat the adjacent-pair pattern at 2131296839 and 2131296840, so a
   * spelling slip silently picks the other id.
   */
  public static final int scrollView = 2131296839;
  
  public static final int scroll_view = 2131296840;
  
  public static final int scrollable = 2131296841;
  
  public static final int search_badge = 2131296842;
  
  public static final int search_bar = 2131296843;
  
  public static final int search_button = 2131296844;
  
  public static final int search_cancel = 2131296845;
  
  public static final int search_close_btn = 2131296846;
  
  public static final int search_edit_frame = 2131296847;
  
  public static final int search_fade_holder = 2131296848;
  
  public static final int search_go_btn = 2131296849;
  
  public static final int search_mag_icon = 2131296850;
  
  public static final int search_plate = 2131296851;
  
  public static final int search_src_text = 2131296852;
  
  public static final int search_view = 2131296853;
  
  public static final int search_voice_btn = 2131296854;
  
  public static final int second_reply = 2131296855;
  
  /**
   * select_10, select_15 and select_20 compare as text, not as numbers. "10" < "15" < "20" holds
   * here, but a name such as select_5 would sort after select_20 because '5' (53) exceeds '2'
   * (50). select_button_root follows because 'b' (98) exceeds '2'.
   */
  public static final int select_10 = 2131296856;
  
  public static final int select_15 = 2131296857;
  
  public static final int select_20 = 2131296858;
  
  public static final int select_button_root = 2131296859;
  
  public static final int select_channel = 2131296860;
  
  public static final int select_channel_more = 2131296861;
  
  public static final int select_dialog_listview = 2131296862;
  
  public static final int select_no = 2131296863;
  
  public static final int selected = 2131296864;
  
  public static final int share_content_root = 2131296865;
  
  public static final int shortcut = 2131296866;
  
  public static final int showCustom = 2131296867;
  
  public static final int showHome = 2131296868;
  
  public static final int showTitle = 2131296869;
  
  /**
   * signIn_conLay and signIn_recyclerView precede sign_giftBox because capital 'I' (73) is lower
   * than '_' (95) at the fifth character.
   */
  public static final int signIn_conLay = 2131296870;
  
  public static final int signIn_recyclerView = 2131296871;
  
  public static final int sign_giftBox = 2131296872;
  
  public static final int sign_giftNum = 2131296873;
  
  public static final int sign_header = 2131296874;
  
  public static final int sign_item_idx = 2131296875;
  
  public static final int sign_item_pos = 2131296876;
  
  public static final int sign_linearLayout = 2131296877;
  
  public static final int smallLabel = 2131296878;
  
  public static final int small_tab = 2131296879;
  
  public static final int snackbar_action = 2131296880;
  
  public static final int snackbar_text = 2131296881;
  
  public static final int snap = 2131296882;
  
  public static final int snapMargins = 2131296883;
  
  public static final int spacer = 2131296884;
  
  public static final int split_action_bar = 2131296885;
  
  public static final int spread = 2131296886;
  
  public static final int spread_inside = 2131296887;
  
  public static final int src_atop = 2131296888;
  
  public static final int src_in = 2131296889;
  
  public static final int src_over = 2131296890;
  
  public static final int standard = 2131296891;
  
  public static final int start = 2131296892;
  
  public static final int startup_logo = 2131296893;
  
  public static final int status_bar_latest_event_content = 2131296894;
  
  public static final int statusbarutil_fake_status_bar_view = 2131296895;
  
  public static final int statusbarutil_translucent_view = 2131296896;
  
  public static final int stretch = 2131296897;
  
  public static final int stub_error_layout = 2131296898;
  
  public static final int sub_book_1 = 2131296899;
  
  public static final int sub_book_2 = 2131296900;
  
  public static final int sub_book_3 = 2131296901;
  
  public static final int sub_book_4 = 2131296902;
  
  /**
   * sub_col1 follows sub_book_4 since 'c' (99) exceeds 'b' (98) at the fifth character.
   */
  public static final int sub_col1 = 2131296903;
  
  public static final int sub_col2 = 2131296904;
  
  public static final int sub_col3 = 2131296905;
  
  public static final int sub_row2_col1 = 2131296906;
  
  public static final int sub_row2_col2 = 2131296907;
  
  public static final int sub_row2_col3 = 2131296908;
  
  public static final int submenuarrow = 2131296909;
  
  public static final int submit_area = 2131296910;
  
  public static final int summary_divider = 2131296911;
  
  public static final int summary_divider_1 = 2131296912;
  
  public static final int summary_divider_2 = 2131296913;
  
  public static final int swipeLayout = 2131296914;
  
  public static final int system_select = 2131296915;
  
  public static final int system_time = 2131296916;
  
  /**
   * tabMode precedes tabs because capital 'M' (77) sorts below 's' (115).
   */
  public static final int tabMode = 2131296917;
  
  public static final int tabs = 2131296918;
  
  public static final int tabs_bookstore = 2131296919;
  
  public static final int tabs_ranking = 2131296920;
  
  public static final int tag_transition_group = 2131296921;
  
  public static final int tag_unhandled_key_event_manager = 2131296922;
  
  public static final int tag_unhandled_key_listeners = 2131296923;
  
  /**
   * After the bare text come text2, the textSpacer names, textStart and textView2. Their fifth
   * characters '2' (50), 'S' (83) and 'V' (86) fix that order, and 'p' before 't' puts textSpacer
   * ahead of textStart. text_input_password_toggle then follows textView3 ('_' 95 > 'V' 86), and
   * the textinput names follow it ('i' 105 > '_').
   */
  public static final int text = 2131296924;
  
  public static final int text2 = 2131296925;
  
  public static final int textSpacerNoButtons = 2131296926;
  
  public static final int textSpacerNoTitle = 2131296927;
  
  public static final int textStart = 2131296928;
  
  public static final int textView2 = 2131296929;
  
  public static final int textView3 = 2131296930;
  
  public static final int text_input_password_toggle = 2131296931;
  
  public static final int textinput_counter = 2131296932;
  
  public static final int textinput_error = 2131296933;
  
  public static final int textinput_helper_text = 2131296934;
  
  /**
   * time precedes time_10, time_15, time_20 and time_no. time_no is last of these since 'n' (110)
   * exceeds every digit.
   */
  public static final int time = 2131296935;
  
  public static final int time_10 = 2131296936;
  
  public static final int time_15 = 2131296937;
  
  public static final int time_20 = 2131296938;
  
  public static final int time_no = 2131296939;
  
  public static final int title = 2131296940;
  
  public static final int titleDividerNoCustom = 2131296941;
  
  public static final int title_bar = 2131296942;
  
  public static final int title_coin_by_purchase = 2131296943;
  
  public static final int title_lucky_money_amount = 2131296944;
  
  public static final int title_template = 2131296945;
  
  public static final int toolbar = 2131296946;
  
  public static final int toolbar_title = 2131296947;
  
  public static final int top = 2131296948;
  
  public static final int topPanel = 2131296949;
  
  public static final int top_book = 2131296950;
  
  public static final int top_to_bottom = 2131296951;
  
  public static final int touch_outside = 2131296952;
  
  public static final int transition_current_scene = 2131296953;
  
  public static final int transition_layout_save = 2131296954;
  
  public static final int transition_position = 2131296955;
  
  public static final int transition_scene_layoutid_cache = 2131296956;
  
  public static final int transition_transform = 2131296957;
  
  public static final int triangle_view = 2131296958;
  
  public static final int tt_appdownloader_action = 2131296959;
  
  public static final int tt_appdownloader_desc = 2131296960;
  
  public static final int tt_appdownloader_download_progress = 2131296961;
  
  public static final int tt_appdownloader_download_progress_new = 2131296962;
  
  public static final int tt_appdownloader_download_size = 2131296963;
  
  public static final int tt_appdownloader_download_status = 2131296964;
  
  public static final int tt_appdownloader_download_success = 2131296965;
  
  public static final int tt_appdownloader_download_success_size = 2131296966;
  
  public static final int tt_appdownloader_download_success_status = 2131296967;
  
  public static final int tt_appdownloader_download_text = 2131296968;
  
  public static final int tt_appdownloader_icon = 2131296969;
  
  public static final int tt_appdownloader_root = 2131296970;
  
  public static final int tv = 2131296971;
  
  /**
   * tv_SignIn_rule, with capital 'S' (83) after the prefix, sorts ahead of every tv_ name that
   * continues in lowercase, so it opens that run at 2131296972.
   */
  public static final int tv_SignIn_rule = 2131296972;
  
  /**
   * tv_account_balance (2131296973) and tv_account_blance (2131296974) are separate adjacent
   * fields whose names differ by one letter. Each maps to its own id, so the spelling used decides
   * which number is read.
   */
  public static final int tv_account_balance = 2131296973;
  
  public static final int tv_account_blance = 2131296974;
  
  public static final int tv_ad_text = 2131296975;
  
  public static final int tv_add_bookmark = 2131296976;
  
  public static final int tv_amount = 2131296977;
  
  public static final int tv_app_detail = 2131296978;
  
  public static final int tv_app_developer = 2131296979;
  
  public static final int tv_app_name = 2131296980;
  
  public static final int tv_app_privacy = 2131296981;
  
  public static final int tv_app_version = 2131296982;
  
  public static final int tv_arch = 2131296983;
  
  public static final int tv_author = 2131296984;
  
  /**
   * tv_authorName (2131296985) precedes tv_author_name (2131296986) because 'N' (78) is below '_'
   * (95).
   */
  public static final int tv_authorName = 2131296985;
  
  public static final int tv_author_name = 2131296986;
  
  public static final int tv_badge_ranking_index = 2131296987;
  
  public static final int tv_bookName = 2131296988;
  
  public static final int tv_book_author = 2131296989;
  
  public static final int tv_book_title = 2131296990;
  
  public static final int tv_bookmark_list = 2131296991;
  
  public static final int tv_bouns = 2131296992;
  
  public static final int tv_boy = 2131296993;
  
  public static final int tv_buy = 2131296994;
  
  public static final int tv_cache = 2131296995;
  
  public static final int tv_card_title = 2131296996;
  
  public static final int tv_cash_amount = 2131296997;
  
  public static final int tv_catalog_name = 2131296998;
  
  public static final int tv_category = 2131296999;
  
  /**
   * Sits 744 places after ALT, giving 2131297000, or 0x7F0902E8 with low half 0x2E8 = 744.
   */
  public static final int tv_chapter_title = 2131297000;
  
  public static final int tv_coin_amount = 2131297001;
  
  public static final int tv_coin_by_purchase = 2131297002;
  
  public static final int tv_coin_for_free = 2131297003;
  
  public static final int tv_comment_content = 2131297004;
  
  public static final int tv_comment_section = 2131297005;
  
  public static final int tv_comment_total = 2131297006;
  
  public static final int tv_contact_us = 2131297007;
  
  public static final int tv_content = 2131297008;
  
  public static final int tv_copyright_information = 2131297009;
  
  public static final int tv_copyright_title = 2131297010;
  
  public static final int tv_create_time = 2131297011;
  
  public static final int tv_dealFirst_amount = 2131297012;
  
  public static final int tv_dealFirst_time = 2131297013;
  
  public static final int tv_dealFirst_title = 2131297014;
  
  public static final int tv_dealTwo_amount = 2131297015;
  
  public static final int tv_dealTwo_title = 2131297016;
  
  public static final int tv_deal_amount = 2131297017;
  
  public static final int tv_delete = 2131297018;
  
  public static final int tv_deletePoint = 2131297019;
  
  public static final int tv_desc = 2131297020;
  
  public static final int tv_description = 2131297021;
  
  public static final int tv_discount_rate = 2131297022;
  
  public static final int tv_discount_val = 2131297023;
  
  public static final int tv_discout = 2131297024;
  
  public static final int tv_download_whole_book = 2131297025;
  
  public static final int tv_empty = 2131297026;
  
  public static final int tv_expandCollapse = 2131297027;
  
  public static final int tv_free = 2131297028;
  
  public static final int tv_function_block = 2131297029;
  
  public static final int tv_gift_coin_record = 2131297030;
  
  public static final int tv_girl = 2131297031;
  
  public static final int tv_give_up = 2131297032;
  
  public static final int tv_header = 2131297033;
  
  public static final int tv_hint = 2131297034;
  
  public static final int tv_info = 2131297035;
  
  public static final int tv_item_text = 2131297036;
  
  public static final int tv_lastUpdate = 2131297037;
  
  public static final int tv_lastUpdate_chapterName = 2131297038;
  
  public static final int tv_last_update_time = 2131297039;
  
  public static final int tv_lick_num = 2131297040;
  
  public static final int tv_limit_timer_container = 2131297041;
  
  public static final int tv_listitem_ad_desc = 2131297042;
  
  public static final int tv_listitem_ad_title = 2131297043;
  
  public static final int tv_logout = 2131297044;
  
  public static final int tv_luckmoney_amount = 2131297045;
  
  public static final int tv_man = 2131297046;
  
  public static final int tv_messageCount = 2131297047;
  
  public static final int tv_messageInfo = 2131297048;
  
  public static final int tv_monthTicket = 2131297049;
  
  public static final int tv_monthVote = 2131297050;
  
  public static final int tv_more_detail = 2131297051;
  
  public static final int tv_more_feedback = 2131297052;
  
  public static final int tv_name = 2131297053;
  
  public static final int tv_note = 2131297054;
  
  public static final int tv_notify_update_dot = 2131297055;
  
  public static final int tv_open = 2131297056;
  
  public static final int tv_pageMode = 2131297057;
  
  public static final int tv_permission_description = 2131297058;
  
  public static final int tv_permission_title = 2131297059;
  
  public static final int tv_position = 2131297060;
  
  public static final int tv_price = 2131297061;
  
  public static final int tv_profile_username = 2131297062;
  
  public static final int tv_prompt = 2131297063;
  
  public static final int tv_purchase_hint = 2131297064;
  
  public static final int tv_ranking_pv = 2131297065;
  
  public static final int tv_read_count = 2131297066;
  
  public static final int tv_read_time_amount = 2131297067;
  
  public static final int tv_read_time_suffix = 2131297068;
  
  public static final int tv_recommand_reason = 2131297069;
  
  public static final int tv_record_type = 2131297070;
  
  public static final int tv_remain_ticket_count = 2131297071;
  
  public static final int tv_reply_prompt = 2131297072;
  
  public static final int tv_reward = 2131297073;
  
  /**
   * tv_rightText (2131297074) precedes the tv_right_block names for the same reason as iv_rightBt:
   * capital 'T' (84) is below '_' (95).
   */
  public static final int tv_rightText = 2131297074;
  
  public static final int tv_right_block1_content = 2131297075;
  
  public static final int tv_right_block1_title = 2131297076;
  
  public static final int tv_right_block2_content = 2131297077;
  
  public static final int tv_right_block2_title = 2131297078;
  
  public static final int tv_right_block_content = 2131297079;
  
  public static final int tv_right_block_title = 2131297080;
  
  public static final int tv_sale_title = 2131297081;
  
  public static final int tv_search_bar = 2131297082;
  
  public static final int tv_search_txt = 2131297083;
  
  public static final int tv_search_word = 2131297084;
  
  public static final int tv_serial = 2131297085;
  
  public static final int tv_share_from = 2131297086;
  
  public static final int tv_signIn_money = 2131297087;
  
  public static final int tv_signIn_state = 2131297088;
  
  public static final int tv_small_tab_text = 2131297089;
  
  public static final int tv_state = 2131297090;
  
  public static final int tv_status = 2131297091;
  
  public static final int tv_subtitle = 2131297092;
  
  public static final int tv_summary = 2131297093;
  
  public static final int tv_summary_section = 2131297094;
  
  public static final int tv_tab_title = 2131297095;
  
  public static final int tv_tags_name_1 = 2131297096;
  
  public static final int tv_tags_name_2 = 2131297097;
  
  public static final int tv_tags_name_3 = 2131297098;
  
  public static final int tv_text = 2131297099;
  
  public static final int tv_time = 2131297100;
  
  public static final int tv_timestamp = 2131297101;
  
  public static final int tv_tips = 2131297102;
  
  public static final int tv_tips_title = 2131297103;
  
  public static final int tv_title = 2131297104;
  
  public static final int tv_toggle_booknote = 2131297105;
  
  public static final int tv_toolbar_title = 2131297106;
  
  public static final int tv_totalCatalog = 2131297107;
  
  public static final int tv_trade_time = 2131297108;
  
  public static final int tv_transaction_desc = 2131297109;
  
  public static final int tv_unfold_luckymoney_count = 2131297110;
  
  public static final int tv_user_motto = 2131297111;
  
  public static final int tv_user_name = 2131297112;
  
  public static final int tv_versionName = 2131297113;
  
  public static final int tv_walletCount = 2131297114;
  
  public static final int tv_woman = 2131297115;
  
  public static final int tv_word_cout = 2131297116;
  
  public static final int uniform = 2131297117;
  
  public static final int unlabeled = 2131297118;
  
  public static final int up = 2131297119;
  
  public static final int update_feature = 2131297120;
  
  public static final int update_info = 2131297121;
  
  public static final int update_title = 2131297122;
  
  /**
   * useLogo precedes the user_ names because capital 'L' (76) is below 'r' (114) at the fourth
   * character.
   */
  public static final int useLogo = 2131297123;
  
  public static final int user_QQName = 2131297124;
  
  public static final int user_QQ_more = 2131297125;
  
  public static final int user_WeChatName = 2131297126;
  
  public static final int user_WeChat_more = 2131297127;
  
  public static final int user_avatar = 2131297128;
  
  public static final int user_birthday_date = 2131297129;
  
  public static final int user_birthday_more = 2131297130;
  
  public static final int user_id = 2131297131;
  
  public static final int user_name = 2131297132;
  
  public static final int user_name_container = 2131297133;
  
  public static final int user_nickName = 2131297134;
  
  public static final int user_pact = 2131297135;
  
  public static final int user_phone = 2131297136;
  
  public static final int user_photo = 2131297137;
  
  public static final int user_secrecy = 2131297138;
  
  public static final int user_sex = 2131297139;
  
  public static final int user_sex_more = 2131297140;
  
  public static final int userinfo_name_more = 2131297141;
  
  public static final int version_code = 2131297142;
  
  public static final int vertical = 2131297143;
  
  public static final int view_expandable_contentLayout = 2131297144;
  
  public static final int view_expandable_headerlayout = 2131297145;
  
  public static final int view_head = 2131297146;
  
  public static final int view_offset_helper = 2131297147;
  
  public static final int viewpager = 2131297148;
  
  public static final int viewstub_error_layout = 2131297149;
  
  public static final int visible = 2131297150;
  
  public static final int wallet_rightIcon = 2131297151;
  
  public static final int webview = 2131297152;
  
  public static final int wel_ad_img = 2131297153;
  
  /**
   * width precedes widthdraw_desc_content and widthdraw_desc_title as their prefix. withText comes
   * after all three because 'h' (104) exceeds 'd' (100) at the fourth character.
   */
  public static final int width = 2131297154;
  
  public static final int widthdraw_desc_content = 2131297155;
  
  public static final int widthdraw_desc_title = 2131297156;
  
  public static final int withText = 2131297157;
  
  /**
   * wrap precedes wrap_content as its bare prefix, so wrap_content is the final name in the order.
   */
  public static final int wrap = 2131297158;
  
  /**
   * Last and highest id, 903 above ALT (0x7F090387), so the fields number 904 and cover 2131296256
   * to 2131297159 without gaps. Inserting a name into this order while keeping the one-step
   * pattern would raise every later value by one, and each compiled reader of those fields would
   * need recompiling to see the change.
   */
  public static final int wrap_content = 2131297159;
  
  /**
   * Private and empty, this constructor serves only to prevent instances. Nothing outside the
   * class can call it, and nothing inside does.
   */
  private R$id() {}
}
