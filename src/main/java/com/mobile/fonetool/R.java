package com.mobile.fonetool;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

public final class R {
    private static transient boolean[] $jacocoData;

    private static boolean[] $jacocoInit() {
        boolean[] zs = $jacocoData;
        if (zs == null) {
            zs = Offline.getProbes(-1176734652175776374L, "com/mobile/fonetool/R", 1);
            $jacocoData = zs;
        }
        return zs;
    }

    private R() {
        boolean[] zs = $jacocoInit();
        zs[0] = true;
    }

    public static final class anim {
        private static transient boolean[] $jacocoData;

        public static final int slide_in_bottom = 2130772050;

        public static final int slide_out_bottom = 2130772051;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(4268488789361172601L, "com/mobile/fonetool/R$anim", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private anim() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class attr {
        private static transient boolean[] $jacocoData;

        public static final int cColor = 2130968851;

        public static final int cDensity = 2130968852;

        public static final int cIsAlpha = 2130968853;

        public static final int cIsFill = 2130968854;

        public static final int cSpeed = 2130968855;

        public static final int center_color = 2130968876;

        public static final int center_radius = 2130968877;

        public static final int colorBackgroundFloating = 2130968949;

        public static final int colorOnPrimary = 2130968961;

        public static final int colorOnSecondary = 2130968964;

        public static final int colorOnSecondaryContainer = 2130968965;

        public static final int colorPrimary = 2130968972;

        public static final int colorSecondary = 2130968978;

        public static final int colorSecondaryContainer = 2130968979;

        public static final int colorSurface = 2130968981;

        public static final int color_checked = 2130968987;

        public static final int color_tick = 2130968988;

        public static final int color_unchecked = 2130968989;

        public static final int color_unchecked_stroke = 2130968990;

        public static final int drawerArrowStyle = 2130969103;

        public static final int duration = 2130969116;

        public static final int height = 2130969246;

        public static final int ios = 2130969295;

        public static final int isLightTheme = 2130969296;

        public static final int isMaterial3Theme = 2130969297;

        public static final int leftSwipe = 2130969426;

        public static final int max_radius = 2130969507;

        public static final int piv_basics = 2130969615;

        public static final int piv_percent = 2130969616;

        public static final int popupTheme = 2130969637;

        public static final int sdExpansionMode = 2130970135;

        public static final int sdMainFabAnimationRotateAngle = 2130970136;

        public static final int sdMainFabClosedBackgroundColor = 2130970137;

        public static final int sdMainFabClosedIconColor = 2130970138;

        public static final int sdMainFabClosedSrc = 2130970139;

        public static final int sdMainFabOpenedBackgroundColor = 2130970140;

        public static final int sdMainFabOpenedIconColor = 2130970141;

        public static final int sdMainFabOpenedSrc = 2130970142;

        public static final int sdOverlayLayout = 2130970143;

        public static final int sdUseReverseAnimationOnClose = 2130970144;

        public static final int spread_center_color = 2130970200;

        public static final int spread_delay_milliseconds = 2130970201;

        public static final int spread_distance = 2130970202;

        public static final int spread_max_radius = 2130970203;

        public static final int spread_radius = 2130970204;

        public static final int spread_spread_color = 2130970205;

        public static final int stroke_width = 2130970291;

        public static final int swipeEnable = 2130970312;

        public static final int title = 2130970561;

        public static final int wave_duration = 2130970673;

        public static final int wave_interval_time = 2130970674;

        public static final int wave_width = 2130970675;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(-1890110040366326609L, "com/mobile/fonetool/R$attr", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private attr() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class bool {
        private static transient boolean[] $jacocoData;

        public static final int abc_action_bar_embed_tabs = 2131034112;

        public static final int abc_config_actionMenuItemAllCaps = 2131034113;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(-4267177759867243740L, "com/mobile/fonetool/R$bool", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private bool() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class color {
        private static transient boolean[] $jacocoData;

        public static final int abc_decor_view_status_guard = 2131099660;

        public static final int abc_decor_view_status_guard_light = 2131099661;

        public static final int abc_search_url_text_normal = 2131099669;

        public static final int abc_search_url_text_pressed = 2131099670;

        public static final int abc_search_url_text_selected = 2131099671;

        public static final int accent_material_dark = 2131099680;

        public static final int accent_material_light = 2131099681;

        public static final int app_color_53575e = 2131099685;

        public static final int app_color_9b = 2131099686;

        public static final int app_color_black = 2131099687;

        public static final int app_color_blue = 2131099688;

        public static final int app_color_c51 = 2131099689;

        public static final int app_color_cc_red = 2131099690;

        public static final int app_color_divider = 2131099691;

        public static final int app_color_e0ff6100 = 2131099692;

        public static final int app_color_f6 = 2131099693;

        public static final int app_color_fa = 2131099694;

        public static final int app_color_green = 2131099695;

        public static final int app_color_grey = 2131099696;

        public static final int app_color_red = 2131099697;

        public static final int app_color_transparent = 2131099698;

        public static final int app_color_white = 2131099699;

        public static final int app_color_white_transparent = 2131099700;

        public static final int background_floating_material_dark = 2131099702;

        public static final int background_floating_material_light = 2131099703;

        public static final int background_material_dark = 2131099704;

        public static final int background_material_light = 2131099705;

        public static final int black = 2131099709;

        public static final int black_ff3 = 2131099710;

        public static final int bright_foreground_disabled_material_dark = 2131099712;

        public static final int bright_foreground_disabled_material_light = 2131099713;

        public static final int bright_foreground_inverse_material_dark = 2131099714;

        public static final int bright_foreground_inverse_material_light = 2131099715;

        public static final int bright_foreground_material_dark = 2131099716;

        public static final int bright_foreground_material_light = 2131099717;

        public static final int button_material_dark = 2131099727;

        public static final int button_material_light = 2131099728;

        public static final int colorPrimary = 2131099735;

        public static final int colorPrimaryDark = 2131099736;

        public static final int device_bg = 2131099782;

        public static final int device_grey_dark = 2131099783;

        public static final int dim_foreground_disabled_material_dark = 2131099784;

        public static final int dim_foreground_disabled_material_light = 2131099785;

        public static final int dim_foreground_material_dark = 2131099786;

        public static final int dim_foreground_material_light = 2131099787;

        public static final int divide_grey = 2131099789;

        public static final int error_color_material_dark = 2131099819;

        public static final int error_color_material_light = 2131099820;

        public static final int foreground_material_dark = 2131099829;

        public static final int foreground_material_light = 2131099830;

        public static final int grey_99 = 2131099832;

        public static final int grey_f3 = 2131099833;

        public static final int grey_ffb = 2131099834;

        public static final int grey_fff3 = 2131099835;

        public static final int grey_fff7 = 2131099836;

        public static final int highlighted_text_material_dark = 2131099837;

        public static final int highlighted_text_material_light = 2131099838;

        public static final int hint_ffa = 2131099840;

        public static final int main_grey = 2131100162;

        public static final int material_blue_grey_800 = 2131100163;

        public static final int material_blue_grey_900 = 2131100164;

        public static final int material_blue_grey_950 = 2131100165;

        public static final int material_deep_teal_200 = 2131100167;

        public static final int material_deep_teal_500 = 2131100168;

        public static final int material_grey_100 = 2131100235;

        public static final int material_grey_300 = 2131100236;

        public static final int material_grey_50 = 2131100237;

        public static final int material_grey_600 = 2131100238;

        public static final int material_grey_800 = 2131100239;

        public static final int material_grey_850 = 2131100240;

        public static final int material_grey_900 = 2131100241;

        public static final int music_bg = 2131100679;

        public static final int nav_normal = 2131100680;

        public static final int nav_selected = 2131100681;

        public static final int primary_dark_material_dark = 2131100694;

        public static final int primary_dark_material_light = 2131100695;

        public static final int primary_material_dark = 2131100696;

        public static final int primary_material_light = 2131100697;

        public static final int primary_text_default_material_dark = 2131100698;

        public static final int primary_text_default_material_light = 2131100699;

        public static final int primary_text_disabled_material_dark = 2131100700;

        public static final int primary_text_disabled_material_light = 2131100701;

        public static final int purple_200 = 2131100745;

        public static final int purple_500 = 2131100746;

        public static final int purple_700 = 2131100747;

        public static final int ripple_material_dark = 2131100798;

        public static final int ripple_material_light = 2131100799;

        public static final int secondary_text_default_material_dark = 2131100802;

        public static final int secondary_text_default_material_light = 2131100803;

        public static final int secondary_text_disabled_material_dark = 2131100804;

        public static final int secondary_text_disabled_material_light = 2131100805;

        public static final int send_bg = 2131100806;

        public static final int switch_thumb_disabled_material_dark = 2131100807;

        public static final int switch_thumb_disabled_material_light = 2131100808;

        public static final int switch_thumb_normal_material_dark = 2131100811;

        public static final int switch_thumb_normal_material_light = 2131100812;

        public static final int tab_blue = 2131100813;

        public static final int teal_200 = 2131100814;

        public static final int teal_700 = 2131100815;

        public static final int tooltip_background_dark = 2131100831;

        public static final int tooltip_background_light = 2131100832;

        public static final int white = 2131100835;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(-8828801126397197238L, "com/mobile/fonetool/R$color", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private color() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class dimen {
        private static transient boolean[] $jacocoData;

        public static final int dp10 = 2131165379;

        public static final int dp16 = 2131165380;

        public static final int dp192 = 2131165381;

        public static final int dp2 = 2131165382;

        public static final int dp24 = 2131165383;

        public static final int dp28 = 2131165384;

        public static final int dp32 = 2131165385;

        public static final int dp36 = 2131165386;

        public static final int dp4 = 2131165387;

        public static final int dp48 = 2131165388;

        public static final int dp56 = 2131165389;

        public static final int dp64 = 2131165390;

        public static final int dp8 = 2131165391;

        public static final int dropdown_offset_y_fix_value = 2131165396;

        public static final int dropdown_start_padding_increase = 2131165397;

        public static final int item_margin = 2131165447;

        public static final int item_width = 2131165451;

        public static final int sp10 = 2131165927;

        public static final int sp12 = 2131165928;

        public static final int sp14 = 2131165929;

        public static final int sp16 = 2131165930;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(558499436618708161L, "com/mobile/fonetool/R$dimen", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private dimen() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class drawable {
        private static transient boolean[] $jacocoData;

        public static final int add_icon_white_24dp = 2131230807;

        public static final int bg_bubble_blue = 2131230811;

        public static final int bg_bubble_grey = 2131230812;

        public static final int bg_toast_failed = 2131230813;

        public static final int bg_toast_success = 2131230814;

        public static final int circle_bg = 2131230837;

        public static final int circle_white = 2131230838;

        public static final int ic_chevron_right_black_24dp = 2131231000;

        public static final int ic_launcher_background = 2131231110;

        public static final int ic_launcher_foreground = 2131231111;

        public static final int img_send_0 = 2131231185;

        public static final int img_send_1 = 2131231186;

        public static final int img_send_10 = 2131231187;

        public static final int img_send_100 = 2131231188;

        public static final int img_send_101 = 2131231189;

        public static final int img_send_102 = 2131231190;

        public static final int img_send_103 = 2131231191;

        public static final int img_send_104 = 2131231192;

        public static final int img_send_105 = 2131231193;

        public static final int img_send_106 = 2131231194;

        public static final int img_send_107 = 2131231195;

        public static final int img_send_108 = 2131231196;

        public static final int img_send_109 = 2131231197;

        public static final int img_send_11 = 2131231198;

        public static final int img_send_110 = 2131231199;

        public static final int img_send_111 = 2131231200;

        public static final int img_send_12 = 2131231201;

        public static final int img_send_13 = 2131231202;

        public static final int img_send_14 = 2131231203;

        public static final int img_send_15 = 2131231204;

        public static final int img_send_16 = 2131231205;

        public static final int img_send_17 = 2131231206;

        public static final int img_send_18 = 2131231207;

        public static final int img_send_19 = 2131231208;

        public static final int img_send_2 = 2131231209;

        public static final int img_send_20 = 2131231210;

        public static final int img_send_21 = 2131231211;

        public static final int img_send_22 = 2131231212;

        public static final int img_send_23 = 2131231213;

        public static final int img_send_24 = 2131231214;

        public static final int img_send_25 = 2131231215;

        public static final int img_send_26 = 2131231216;

        public static final int img_send_27 = 2131231217;

        public static final int img_send_28 = 2131231218;

        public static final int img_send_29 = 2131231219;

        public static final int img_send_3 = 2131231220;

        public static final int img_send_30 = 2131231221;

        public static final int img_send_31 = 2131231222;

        public static final int img_send_32 = 2131231223;

        public static final int img_send_33 = 2131231224;

        public static final int img_send_34 = 2131231225;

        public static final int img_send_35 = 2131231226;

        public static final int img_send_36 = 2131231227;

        public static final int img_send_37 = 2131231228;

        public static final int img_send_38 = 2131231229;

        public static final int img_send_39 = 2131231230;

        public static final int img_send_4 = 2131231231;

        public static final int img_send_40 = 2131231232;

        public static final int img_send_41 = 2131231233;

        public static final int img_send_42 = 2131231234;

        public static final int img_send_43 = 2131231235;

        public static final int img_send_44 = 2131231236;

        public static final int img_send_45 = 2131231237;

        public static final int img_send_47 = 2131231238;

        public static final int img_send_48 = 2131231239;

        public static final int img_send_49 = 2131231240;

        public static final int img_send_5 = 2131231241;

        public static final int img_send_50 = 2131231242;

        public static final int img_send_51 = 2131231243;

        public static final int img_send_52 = 2131231244;

        public static final int img_send_53 = 2131231245;

        public static final int img_send_54 = 2131231246;

        public static final int img_send_55 = 2131231247;

        public static final int img_send_56 = 2131231248;

        public static final int img_send_57 = 2131231249;

        public static final int img_send_58 = 2131231250;

        public static final int img_send_59 = 2131231251;

        public static final int img_send_6 = 2131231252;

        public static final int img_send_60 = 2131231253;

        public static final int img_send_61 = 2131231254;

        public static final int img_send_62 = 2131231255;

        public static final int img_send_63 = 2131231256;

        public static final int img_send_64 = 2131231257;

        public static final int img_send_65 = 2131231258;

        public static final int img_send_66 = 2131231259;

        public static final int img_send_67 = 2131231260;

        public static final int img_send_68 = 2131231261;

        public static final int img_send_69 = 2131231262;

        public static final int img_send_7 = 2131231263;

        public static final int img_send_70 = 2131231264;

        public static final int img_send_71 = 2131231265;

        public static final int img_send_72 = 2131231266;

        public static final int img_send_73 = 2131231267;

        public static final int img_send_74 = 2131231268;

        public static final int img_send_75 = 2131231269;

        public static final int img_send_76 = 2131231270;

        public static final int img_send_77 = 2131231271;

        public static final int img_send_78 = 2131231272;

        public static final int img_send_79 = 2131231273;

        public static final int img_send_8 = 2131231274;

        public static final int img_send_80 = 2131231275;

        public static final int img_send_81 = 2131231276;

        public static final int img_send_82 = 2131231277;

        public static final int img_send_83 = 2131231278;

        public static final int img_send_84 = 2131231279;

        public static final int img_send_85 = 2131231280;

        public static final int img_send_86 = 2131231281;

        public static final int img_send_87 = 2131231282;

        public static final int img_send_88 = 2131231283;

        public static final int img_send_89 = 2131231284;

        public static final int img_send_9 = 2131231285;

        public static final int img_send_90 = 2131231286;

        public static final int img_send_91 = 2131231287;

        public static final int img_send_92 = 2131231288;

        public static final int img_send_93 = 2131231289;

        public static final int img_send_94 = 2131231290;

        public static final int img_send_95 = 2131231291;

        public static final int img_send_96 = 2131231292;

        public static final int img_send_97 = 2131231293;

        public static final int img_send_98 = 2131231294;

        public static final int img_send_99 = 2131231295;

        public static final int popup_background = 2131231395;

        public static final int progress_device_bg = 2131231398;

        public static final int progress_history_bg = 2131231399;

        public static final int progress_receive_bg = 2131231400;

        public static final int progress_send_bg = 2131231401;

        public static final int send_amin = 2131231509;

        public static final int shape_bt_grey = 2131231510;

        public static final int shape_bt_start = 2131231511;

        public static final int shape_click_vcode = 2131231512;

        public static final int shape_code_bg = 2131231513;

        public static final int shape_device = 2131231514;

        public static final int shape_edit_bg = 2131231515;

        public static final int shape_float_item = 2131231516;

        public static final int shape_ios_sub_bg = 2131231517;

        public static final int shape_login = 2131231518;

        public static final int shape_music_progress = 2131231519;

        public static final int shape_my_device_login = 2131231520;

        public static final int shape_pay_line = 2131231521;

        public static final int shape_point_black = 2131231522;

        public static final int shape_receive = 2131231523;

        public static final int shape_register_vcode = 2131231524;

        public static final int shape_rename = 2131231525;

        public static final int shape_see_bg = 2131231526;

        public static final int shape_selected_file = 2131231527;

        public static final int shape_subscription = 2131231528;

        public static final int shape_subscription_bg = 2131231529;

        public static final int shape_subscription_line_bg = 2131231530;

        public static final int shape_toast = 2131231531;

        public static final int shape_unclick_vcode = 2131231532;

        public static final int shape_user_free = 2131231533;

        public static final int shape_vcode = 2131231534;

        public static final int shape_vip_black = 2131231535;

        public static final int shape_vip_yellow = 2131231536;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(-3572810477305974839L, "com/mobile/fonetool/R$drawable", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private drawable() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class id {
        private static transient boolean[] $jacocoData;

        public static final int action_homeFragment_to_chatFragment = 2131362002;

        public static final int action_homeFragment_to_contentPickFragment = 2131362003;

        public static final int action_homeFragment_to_discoverFragment = 2131362004;

        public static final int action_homeFragment_to_historyFragment = 2131362005;

        public static final int action_homeFragment_to_pathPickFragment = 2131362006;

        public static final int action_homeFragment_to_payFragment = 2131362007;

        public static final int action_homeFragment_to_settingFragment = 2131362008;

        public static final int activity_main_pdf_view = 2131362019;

        public static final int activity_play = 2131362020;

        public static final int all_music_selector = 2131362063;

        public static final int avi_connect = 2131362194;

        public static final int avi_send = 2131362195;

        public static final int badge_view = 2131362205;

        public static final int banner_guide_content = 2131362209;

        public static final int beforeFragment = 2131362273;

        public static final int bottom = 2131362363;

        public static final int breadcrumbs_contact_view = 2131362390;

        public static final int breadcrumbs_music_view = 2131362391;

        public static final int breadcrumbs_video_view = 2131362392;

        public static final int breadcrumbs_view = 2131362393;

        public static final int bt_delete_confirm = 2131362411;

        public static final int bt_dialog = 2131362412;

        public static final int bt_file = 2131362413;

        public static final int bt_into = 2131362414;

        public static final int bt_logout = 2131362415;

        public static final int bt_message = 2131362416;

        public static final int bt_purchases = 2131362417;

        public static final int bt_remove_device = 2131362418;

        public static final int bt_send = 2131362419;

        public static final int btnDelete = 2131362421;

        public static final int btnTop = 2131362423;

        public static final int btnUnRead = 2131362424;

        public static final int btn_more = 2131362427;

        public static final int card_list_sample_rfab = 2131362519;

        public static final int card_list_sample_rfal = 2131362520;

        public static final int chatContent = 2131362599;

        public static final int chatFragment = 2131362600;

        public static final int circle_view = 2131362657;

        public static final int container = 2131362794;

        public static final int contentPickFragment = 2131362797;

        public static final int create = 2131362953;

        public static final int discoverFragment = 2131363133;

        public static final int discoverView = 2131363134;

        public static final int dropp1 = 2131363185;

        public static final int dropp3 = 2131363186;

        public static final int droppy2 = 2131363187;

        public static final int droppy4 = 2131363188;

        public static final int ed_act_code = 2131363203;

        public static final int ed_forgot_account = 2131363204;

        public static final int ed_forgot_pwd = 2131363205;

        public static final int ed_forgot_query_pwd = 2131363206;

        public static final int ed_forgot_vcode = 2131363207;

        public static final int ed_login_account = 2131363208;

        public static final int ed_login_pwd = 2131363209;

        public static final int ed_register_account = 2131363210;

        public static final int ed_register_name = 2131363211;

        public static final int ed_register_pwd = 2131363212;

        public static final int ed_register_query_pwd = 2131363213;

        public static final int ed_register_vcode = 2131363214;

        public static final int edit = 2131363216;

        public static final int edit_content = 2131363217;

        public static final int edit_content_into = 2131363218;

        public static final int edit_email = 2131363219;

        public static final int edit_email_into = 2131363220;

        public static final int edit_file_name = 2131363221;

        public static final int edit_message = 2131363222;

        public static final int edit_name = 2131363223;

        public static final int edit_pwd = 2131363224;

        public static final int fab = 2131363359;

        public static final int fl_add_device = 2131363479;

        public static final int fl_music_show = 2131363483;

        public static final int fl_transfer = 2131363487;

        public static final int flContainer = 2131363476;

        public static final int fl_9_pic = 2131363477;

        public static final int fl_add = 2131363478;

        public static final int fl_breadcrumbs = 2131363480;

        public static final int fl_change = 2131363481;

        public static final int fl_grid = 2131363482;

        public static final int fl_record_history = 2131363484;

        public static final int fl_search = 2131363485;

        public static final int fl_search_device = 2131363486;

        public static final int fragment_container = 2131363624;

        public static final int gl_chat = 2131363682;

        public static final int height = 2131363778;

        public static final int historyFragment = 2131363795;

        public static final int homeContent = 2131363801;

        public static final int homeDrawer = 2131363802;

        public static final int homeFragment = 2131363803;

        public static final int homeTabs = 2131363804;

        public static final int hostFragment = 2131363827;

        public static final int i_connect = 2131363843;

        public static final int i_friends = 2131363844;

        public static final int i_transfer = 2131363845;

        public static final int icon = 2131363847;

        public static final int img_about = 2131363873;

        public static final int img_add = 2131363874;

        public static final int img_all_music = 2131363875;

        public static final int img_back = 2131363876;

        public static final int img_check_box_default_blue = 2131363877;

        public static final int img_clear = 2131363878;

        public static final int img_confirm_forgot_pwd = 2131363879;

        public static final int img_delete = 2131363880;

        public static final int img_delete_username = 2131363881;

        public static final int img_device = 2131363882;

        public static final int img_empty = 2131363883;

        public static final int img_feedback_add = 2131363884;

        public static final int img_feedback_delete = 2131363885;

        public static final int img_file_rececancel = 2131363886;

        public static final int img_file_send_cancel = 2131363887;

        public static final int img_forward = 2131363888;

        public static final int img_head_vip = 2131363889;

        public static final int img_history = 2131363890;

        public static final int img_history_title = 2131363891;

        public static final int img_input_forgot_pwd = 2131363892;

        public static final int img_input_login_pwd = 2131363893;

        public static final int img_input_query_register_pwd = 2131363894;

        public static final int img_input_register_pwd = 2131363895;

        public static final int img_iphone = 2131363896;

        public static final int img_loading_qr = 2131363897;

        public static final int img_login_arrow = 2131363898;

        public static final int img_logo = 2131363899;

        public static final int img_move_transfer = 2131363900;

        public static final int img_music_show = 2131363901;

        public static final int img_music_title = 2131363902;

        public static final int img_pause = 2131363903;

        public static final int img_pc = 2131363904;

        public static final int img_pc_code = 2131363905;

        public static final int img_phone = 2131363906;

        public static final int img_photo = 2131363907;

        public static final int img_photos = 2131363908;

        public static final int img_problem = 2131363909;

        public static final int img_qr = 2131363910;

        public static final int img_receive_chat1 = 2131363911;

        public static final int img_receive_chat2 = 2131363912;

        public static final int img_receive_chat3 = 2131363913;

        public static final int img_receive_chat4 = 2131363914;

        public static final int img_receive_file_cancel = 2131363915;

        public static final int img_receive_more = 2131363916;

        public static final int img_receive_music = 2131363917;

        public static final int img_receive_pause = 2131363918;

        public static final int img_search_device = 2131363919;

        public static final int img_send_chat1 = 2131363920;

        public static final int img_send_chat2 = 2131363921;

        public static final int img_send_chat3 = 2131363922;

        public static final int img_send_chat4 = 2131363923;

        public static final int img_send_more = 2131363924;

        public static final int img_sub_close = 2131363925;

        public static final int img_success_feedback = 2131363926;

        public static final int img_update = 2131363927;

        public static final int img_url = 2131363928;

        public static final int img_user = 2131363929;

        public static final int img_user_arrow = 2131363930;

        public static final int img_user_info = 2131363931;

        public static final int img_user_type = 2131363932;

        public static final int include_empty = 2131363943;

        public static final int include_qrcode = 2131363944;

        public static final int item_chat_receive_content = 2131363960;

        public static final int item_chat_receive_icon = 2131363961;

        public static final int item_chat_send_content = 2131363962;

        public static final int item_chat_send_icon = 2131363963;

        public static final int item_file_selector = 2131363969;

        public static final int item_history_date = 2131363970;

        public static final int item_history_preview = 2131363971;

        public static final int item_history_title = 2131363972;

        public static final int item_path_extra = 2131363973;

        public static final int item_path_icon = 2131363974;

        public static final int item_path_name = 2131363975;

        public static final int item_scan_name = 2131363976;

        public static final int item_scan_state = 2131363977;

        public static final int item_selected_preview = 2131363979;

        public static final int item_selected_title = 2131363980;

        public static final int item_size = 2131363981;

        public static final int item_tv_file_detail_label = 2131363983;

        public static final int item_tv_file_detail_value = 2131363984;

        public static final int iv_arrow = 2131363991;

        public static final int left = 2131364082;

        public static final int ll_bind_device = 2131364123;

        public static final int ll_contact_empty = 2131364124;

        public static final int ll_device_login = 2131364125;

        public static final int ll_feedback = 2131364126;

        public static final int ll_feedback_finish = 2131364127;

        public static final int ll_feedback_into = 2131364128;

        public static final int ll_feedback_page = 2131364129;

        public static final int ll_file_empty = 2131364130;

        public static final int ll_forget_error = 2131364131;

        public static final int ll_login_error = 2131364132;

        public static final int ll_music_empty = 2131364133;

        public static final int ll_music_main = 2131364134;

        public static final int ll_no_network = 2131364135;

        public static final int ll_open_wifi = 2131364136;

        public static final int ll_phone = 2131364137;

        public static final int ll_photo_empty = 2131364138;

        public static final int ll_pr_error = 2131364140;

        public static final int ll_privacy = 2131364142;

        public static final int ll_purchase = 2131364143;

        public static final int ll_receive_empty_data = 2131364144;

        public static final int ll_receive_transfer_item = 2131364145;

        public static final int ll_register_error = 2131364146;

        public static final int ll_search = 2131364147;

        public static final int ll_send_empty_data = 2131364148;

        public static final int ll_tab = 2131364149;

        public static final int ll_transfer_item = 2131364152;

        public static final int ll_user_tip = 2131364153;

        public static final int ll_video_empty = 2131364154;

        public static final int ll_vip_logo = 2131364155;

        public static final int ll_wifi_info = 2131364156;

        public static final int ly_nav = 2131364186;

        public static final int ly_send_email = 2131364187;

        public static final int menu_item_text1 = 2131364255;

        public static final int menu_item_text2 = 2131364256;

        public static final int name = 2131364371;

        public static final int navigation_main = 2131364387;

        public static final int ns_feedback = 2131364439;

        public static final int ns_feedback_question = 2131364440;

        public static final int p_image = 2131364515;

        public static final int p_text = 2131364516;

        public static final int pathPickContent = 2131364552;

        public static final int pathPickFragment = 2131364553;

        public static final int payFragment = 2131364566;

        public static final int phone = 2131364588;

        public static final int player = 2131364656;

        public static final int player_album_art = 2131364657;

        public static final int player_albumname = 2131364658;

        public static final int player_author_name = 2131364659;

        public static final int player_close = 2131364660;

        public static final int player_next = 2131364661;

        public static final int player_pause = 2131364662;

        public static final int player_play = 2131364663;

        public static final int player_previous = 2131364664;

        public static final int player_progress_bar = 2131364665;

        public static final int player_song_name = 2131364666;

        public static final int progressBar = 2131364731;

        public static final int progressBars = 2131364732;

        public static final int progress_device = 2131364735;

        public static final int progress_history = 2131364736;

        public static final int progress_receive = 2131364738;

        public static final int progress_receive_history = 2131364739;

        public static final int progress_send = 2131364740;

        public static final int receive_music_selector = 2131364829;

        public static final int recyclerView = 2131364837;

        public static final int refreshLayout = 2131364845;

        public static final int refreshLayout_contact = 2131364846;

        public static final int refreshLayout_file = 2131364847;

        public static final int refreshLayout_music = 2131364848;

        public static final int refreshLayout_video = 2131364849;

        public static final int right = 2131364903;

        public static final int ripple_view = 2131364908;

        public static final int rl_about = 2131364909;

        public static final int rl_all_music = 2131364910;

        public static final int rl_back = 2131364911;

        public static final int rl_cancel_sub = 2131364912;

        public static final int rl_check_update = 2131364913;

        public static final int rl_clean_cache = 2131364914;

        public static final int rl_controller_music = 2131364916;

        public static final int rl_count_back = 2131364917;

        public static final int rl_delete = 2131364918;

        public static final int rl_device_bind = 2131364919;

        public static final int rl_device_info = 2131364920;

        public static final int rl_float_view = 2131364921;

        public static final int rl_install_pc = 2131364922;

        public static final int rl_install_pc_code = 2131364923;

        public static final int rl_problem = 2131364925;

        public static final int rl_problem_bar = 2131364926;

        public static final int rl_question = 2131364927;

        public static final int rl_rate_us = 2131364928;

        public static final int rl_receive_more = 2131364929;

        public static final int rl_receive_music = 2131364930;

        public static final int rl_receive_pause = 2131364931;

        public static final int rl_send_more = 2131364932;

        public static final int rl_send_pause = 2131364933;

        public static final int rl_spinner = 2131364934;

        public static final int rl_tutorials = 2131364936;

        public static final int rl_update_name = 2131364937;

        public static final int rl_update_vip = 2131364938;

        public static final int rl_user = 2131364939;

        public static final int rv_bind_device = 2131364969;

        public static final int rv_contact = 2131364970;

        public static final int rv_history = 2131364971;

        public static final int rv_history_count = 2131364972;

        public static final int rv_history_detail = 2131364973;

        public static final int rv_music = 2131364976;

        public static final int rv_photo = 2131364977;

        public static final int rv_photo_detail = 2131364978;

        public static final int rv_receive_history = 2131364979;

        public static final int rv_receive_music = 2131364980;

        public static final int rv_select_file = 2131364981;

        public static final int rv_send_history = 2131364982;

        public static final int rv_spinner = 2131364983;

        public static final int rv_update = 2131364984;

        public static final int rv_video = 2131364985;

        public static final int seek_bottom = 2131365052;

        public static final int settingFragment = 2131365085;

        public static final int size = 2131365145;

        public static final int spinner1 = 2131365208;

        public static final int swipe_content = 2131365300;

        public static final int tab_layout = 2131365318;

        public static final int text = 2131365389;

        public static final int textFragment = 2131365392;

        public static final int title = 2131365448;

        public static final int tl_2 = 2131365454;

        public static final int tl_3 = 2131365455;

        public static final int tl_4 = 2131365456;

        public static final int toolbar = 2131365460;

        public static final int top = 2131365469;

        public static final int transferFragment = 2131365493;

        public static final int tv_act_code = 2131365533;

        public static final int tv_act_username = 2131365534;

        public static final int tv_all_time = 2131365537;

        public static final int tv_android_name = 2131365538;

        public static final int tv_android_version = 2131365539;

        public static final int tv_app_name = 2131365540;

        public static final int tv_app_version = 2131365541;

        public static final int tv_bind_code = 2131365543;

        public static final int tv_bind_device_time = 2131365544;

        public static final int tv_cancel = 2131365546;

        public static final int tv_cancel_sub = 2131365547;

        public static final int tv_center = 2131365548;

        public static final int tv_clear_history = 2131365549;

        public static final int tv_confirm = 2131365550;

        public static final int tv_connect = 2131365551;

        public static final int tv_contact_setting = 2131365552;

        public static final int tv_content = 2131365553;

        public static final int tv_copyright = 2131365554;

        public static final int tv_count_detail_watch = 2131365555;

        public static final int tv_count_size = 2131365556;

        public static final int tv_create_file = 2131365557;

        public static final int tv_current_device = 2131365560;

        public static final int tv_delete_account = 2131365563;

        public static final int tv_delete_confirm = 2131365564;

        public static final int tv_delete_tip = 2131365565;

        public static final int tv_desktop_code = 2131365566;

        public static final int tv_detail_device_name = 2131365567;

        public static final int tv_detail_online = 2131365568;

        public static final int tv_device_bind_title = 2131365569;

        public static final int tv_device_login = 2131365570;

        public static final int tv_device_model = 2131365571;

        public static final int tv_device_name = 2131365572;

        public static final int tv_device_rename = 2131365573;

        public static final int tv_device_state = 2131365574;

        public static final int tv_device_version = 2131365575;

        public static final int tv_dialog_title = 2131365576;

        public static final int tv_disconnect_device = 2131365577;

        public static final int tv_email = 2131365579;

        public static final int tv_email_tip = 2131365580;

        public static final int tv_email_title = 2131365581;

        public static final int tv_email_vcode = 2131365582;

        public static final int tv_empty_msg = 2131365583;

        public static final int tv_expire_time = 2131365584;

        public static final int tv_feedback_close = 2131365585;

        public static final int tv_file_name = 2131365586;

        public static final int tv_file_setting = 2131365587;

        public static final int tv_forget_error = 2131365589;

        public static final int tv_forgot_pwd = 2131365590;

        public static final int tv_google = 2131365591;

        public static final int tv_loading = 2131365597;

        public static final int tv_loading_qr = 2131365598;

        public static final int tv_login = 2131365599;

        public static final int tv_login_error = 2131365600;

        public static final int tv_login_tip = 2131365601;

        public static final int tv_music_setting = 2131365604;

        public static final int tv_music_title = 2131365605;

        public static final int tv_open_wifi = 2131365606;

        public static final int tv_other_device = 2131365607;

        public static final int tv_pdf_title = 2131365609;

        public static final int tv_phone_name = 2131365611;

        public static final int tv_phone_number = 2131365612;

        public static final int tv_phone_space = 2131365613;

        public static final int tv_phone_username = 2131365614;

        public static final int tv_phone_uuid = 2131365615;

        public static final int tv_photo_count = 2131365616;

        public static final int tv_photos_setting = 2131365617;

        public static final int tv_privacy = 2131365618;

        public static final int tv_problem_description = 2131365619;

        public static final int tv_problem_email = 2131365620;

        public static final int tv_problem_pic = 2131365621;

        public static final int tv_product_name = 2131365622;

        public static final int tv_product_price = 2131365623;

        public static final int tv_push_login = 2131365625;

        public static final int tv_push_register = 2131365626;

        public static final int tv_qr_connect = 2131365627;

        public static final int tv_receive_count = 2131365628;

        public static final int tv_receive_date = 2131365629;

        public static final int tv_receive_dialog_title = 2131365630;

        public static final int tv_receive_file_name = 2131365631;

        public static final int tv_receive_size = 2131365632;

        public static final int tv_receive_speed = 2131365633;

        public static final int tv_receive_state = 2131365634;

        public static final int tv_refresh = 2131365635;

        public static final int tv_refresh_qr = 2131365636;

        public static final int tv_refresh_web = 2131365637;

        public static final int tv_register = 2131365638;

        public static final int tv_register_error = 2131365639;

        public static final int tv_reset_pwd = 2131365640;

        public static final int tv_search_device = 2131365642;

        public static final int tv_see_backup = 2131365643;

        public static final int tv_select_count = 2131365644;

        public static final int tv_select_spinner = 2131365645;

        public static final int tv_select_title = 2131365647;

        public static final int tv_selected_count = 2131365648;

        public static final int tv_selected_size = 2131365649;

        public static final int tv_send = 2131365650;

        public static final int tv_send_count = 2131365651;

        public static final int tv_send_date = 2131365652;

        public static final int tv_send_size = 2131365653;

        public static final int tv_send_state = 2131365654;

        public static final int tv_shape_point_black1 = 2131365655;

        public static final int tv_share = 2131365656;

        public static final int tv_share_qr = 2131365657;

        public static final int tv_soft_version = 2131365658;

        public static final int tv_space = 2131365659;

        public static final int tv_speed = 2131365660;

        public static final int tv_spinner_item = 2131365661;

        public static final int tv_start = 2131365662;

        public static final int tv_start_time = 2131365663;

        public static final int tv_state = 2131365664;

        public static final int tv_sub_manager = 2131365665;

        public static final int tv_sub_price = 2131365666;

        public static final int tv_sub_time = 2131365667;

        public static final int tv_success_feedback = 2131365668;

        public static final int tv_tab_name = 2131365669;

        public static final int tv_title_count = 2131365673;

        public static final int tv_toast = 2131365674;

        public static final int tv_transfer_title = 2131365676;

        public static final int tv_try = 2131365677;

        public static final int tv_uid = 2131365678;

        public static final int tv_update_feedback = 2131365679;

        public static final int tv_update_feedback_into = 2131365680;

        public static final int tv_update_pos = 2131365681;

        public static final int tv_update_tip = 2131365682;

        public static final int tv_user_agreement = 2131365683;

        public static final int tv_user_isvip = 2131365684;

        public static final int tv_user_policy = 2131365685;

        public static final int tv_user_tip = 2131365686;

        public static final int tv_user_type = 2131365687;

        public static final int tv_username = 2131365688;

        public static final int tv_version_name = 2131365689;

        public static final int tv_video_setting = 2131365690;

        public static final int tv_video_title = 2131365691;

        public static final int tv_vip_update = 2131365692;

        public static final int tv_wifi_name = 2131365694;

        public static final int tv_wifi_pwd = 2131365695;

        public static final int view_bg = 2131365790;

        public static final int viewpager = 2131365811;

        public static final int vp_home = 2131365833;

        public static final int webview = 2131365885;

        public static final int width = 2131365902;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(8083436789928591851L, "com/mobile/fonetool/R$id", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private id() {
            $jacocoInit()[0] = true;
        }
        public static final int tv_bind_device_name = 2131365903;
        public static final int img_send_pause = 2131365904;
        public static final int tv_all_music = 2131365905;
        public static final int tv_selected = 2131365920;
        public static final int ll_device = 2131365921;
        public static final int tv_char_number = 2131365922;
        public static final int v_device = 2131365923;
        public static final int tv_do = 2131365924;
        public static final int img_do = 2131365925;
        public static final int img_close = 2131365926;
        public static final int img_send = 2131365927;
        public static final int tv_finish = 2131365928;
    }

    public static final class layout {
        private static transient boolean[] $jacocoData;

        public static final int acticity_activate = 2131558445;

        public static final int activity = 2131558447;

        public static final int activity_about = 2131558448;

        public static final int activity_circle_animation = 2131558449;

        public static final int activity_delete_account = 2131558452;

        public static final int activity_desktop_code = 2131558453;

        public static final int activity_device_bind = 2131558454;

        public static final int activity_device_info = 2131558455;

        public static final int activity_feedback_into = 2131558457;

        public static final int activity_forgotpassword = 2131558458;

        public static final int activity_google_pay = 2131558459;

        public static final int activity_guide = 2131558460;

        public static final int activity_history = 2131558461;

        public static final int activity_history_count = 2131558462;

        public static final int activity_history_detail = 2131558463;

        public static final int activity_login = 2131558466;

        public static final int activity_main = 2131558467;

        public static final int activity_music_play = 2131558471;

        public static final int activity_pdf = 2131558472;

        public static final int activity_problem = 2131558475;

        public static final int activity_purchase = 2131558476;

        public static final int activity_register = 2131558477;

        public static final int activity_send_email = 2131558478;

        public static final int activity_splash = 2131558479;

        public static final int activity_subscription = 2131558480;

        public static final int activity_tab = 2131558481;

        public static final int activity_test = 2131558482;

        public static final int activity_userinfo = 2131558483;

        public static final int activity_video_play = 2131558484;

        public static final int activity_webview = 2131558485;

        public static final int attach_device_item = 2131558487;

        public static final int attach_item = 2131558488;

        public static final int breadcrumbs_view_dropdown_item = 2131558491;

        public static final int breadcrumbs_view_item_arrow = 2131558492;

        public static final int breadcrumbs_view_item_text = 2131558493;

        public static final int container = 2131558495;

        public static final int custom_menu_item = 2131558498;

        public static final int custom_toast_layout = 2131558499;

        public static final int dialog_cache = 2131558517;

        public static final int dialog_ios_sub = 2131558529;

        public static final int dialog_open_wifi = 2131558533;

        public static final int dialog_pwd = 2131558536;

        public static final int dialog_receive = 2131558539;

        public static final int dialog_rename = 2131558540;

        public static final int dialog_send = 2131558546;

        public static final int dialog_spinner = 2131558547;

        public static final int dialog_subscription = 2131558548;

        public static final int dialog_update = 2131558551;

        public static final int dialog_username = 2131558553;

        public static final int empty = 2131558566;

        public static final int fragment_blank = 2131558584;

        public static final int fragment_connect = 2131558585;

        public static final int fragment_contact = 2131558586;

        public static final int fragment_discover = 2131558587;

        public static final int fragment_feedback = 2131558588;

        public static final int fragment_file = 2131558589;

        public static final int fragment_home = 2131558590;

        public static final int fragment_music = 2131558592;

        public static final int fragment_my_device = 2131558593;

        public static final int fragment_photo = 2131558594;

        public static final int fragment_qrcode = 2131558596;

        public static final int fragment_question = 2131558597;

        public static final int fragment_receive = 2131558598;

        public static final int fragment_send = 2131558599;

        public static final int fragment_transfer = 2131558600;

        public static final int fragment_video = 2131558601;

        public static final int guide_1 = 2131558602;

        public static final int guide_2 = 2131558603;

        public static final int guide_3 = 2131558604;

        public static final int item_file_detail = 2131558614;

        public static final int item_history = 2131558616;

        public static final int item_path = 2131558619;

        public static final int item_photo = 2131558620;

        public static final int item_scan = 2131558627;

        public static final int layout_breadcrumbs_container = 2131558636;

        public static final int layout_breadcrumbs_tab = 2131558637;

        public static final int list_item_swipe = 2131558644;

        public static final int loading = 2131558645;

        public static final int nav_item = 2131558696;

        public static final int notify_player_big = 2131558713;

        public static final int notify_player_small = 2131558714;

        public static final int popup_item = 2131558718;

        public static final int popup_window_selected_file = 2131558719;

        public static final int rv_chat_receive = 2131558765;

        public static final int rv_chat_send = 2131558766;

        public static final int rv_contact_item = 2131558767;

        public static final int rv_device_bind_item = 2131558768;

        public static final int rv_history_title_item = 2131558769;

        public static final int rv_movies_item = 2131558770;

        public static final int rv_music_all_item = 2131558771;

        public static final int rv_music_item = 2131558772;

        public static final int rv_photo_type_item = 2131558773;

        public static final int rv_photos_item = 2131558774;

        public static final int rv_selected_file_item = 2131558775;

        public static final int rv_spinner_item = 2131558776;

        public static final int rv_update_item = 2131558777;

        public static final int simple_list_item = 2131558783;

        public static final int toolbar = 2131558810;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(232464252876402090L, "com/mobile/fonetool/R$layout", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private layout() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class menu {
        private static transient boolean[] $jacocoData;

        public static final int main_contextmenu = 2131623939;

        public static final int menu_navigation_with_view_pager = 2131623942;

        public static final int menu_ok = 2131623943;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(-8100582717991102715L, "com/mobile/fonetool/R$menu", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private menu() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class mipmap {
        private static transient boolean[] $jacocoData;

        public static final int ic_close = 2131689477;

        public static final int ic_discovery_phone = 2131689480;

        public static final int ic_launcher = 2131689486;

        public static final int ic_launcher_round = 2131689487;

        public static final int ic_player = 2131689490;

        public static final int ic_qr = 2131689491;

        public static final int ic_transfer = 2131689495;

        public static final int icon_about = 2131689497;

        public static final int icon_about_score = 2131689498;

        public static final int icon_appstore = 2131689501;

        public static final int icon_arrow_down = 2131689502;

        public static final int icon_arrow_on = 2131689503;

        public static final int icon_arrow_right = 2131689504;

        public static final int icon_automatic = 2131689505;

        public static final int icon_avatar_big_free = 2131689506;

        public static final int icon_avatar_big_vip = 2131689507;

        public static final int icon_avatar_blue = 2131689508;

        public static final int icon_avatar_free = 2131689509;

        public static final int icon_avatar_grey = 2131689510;

        public static final int icon_avatar_vip = 2131689511;

        public static final int icon_back = 2131689512;

        public static final int icon_back_white = 2131689513;

        public static final int icon_backup_default = 2131689514;

        public static final int icon_backup_nav_equipment_default = 2131689515;

        public static final int icon_backup_nav_transfer = 2131689516;

        public static final int icon_backup_selected = 2131689517;

        public static final int icon_box_email = 2131689518;

        public static final int icon_box_hide_normal = 2131689519;

        public static final int icon_box_name = 2131689520;

        public static final int icon_box_password = 2131689521;

        public static final int icon_box_show_normal = 2131689522;

        public static final int icon_box_verify = 2131689523;

        public static final int icon_buy_page_activation = 2131689524;

        public static final int icon_buy_page_benefits = 2131689525;

        public static final int icon_buy_page_function_transfer = 2131689526;

        public static final int icon_buy_page_more = 2131689527;

        public static final int icon_buy_page_transfer = 2131689528;

        public static final int icon_buy_page_unlimited = 2131689529;

        public static final int icon_buy_page_users = 2131689530;

        public static final int icon_charging = 2131689531;

        public static final int icon_check_box_default = 2131689532;

        public static final int icon_check_box_default_blue = 2131689533;

        public static final int icon_check_box_selected = 2131689534;

        public static final int icon_clear = 2131689535;

        public static final int icon_close = 2131689536;

        public static final int icon_connected_default = 2131689537;

        public static final int icon_connected_help_normal = 2131689538;

        public static final int icon_connected_help_press = 2131689539;

        public static final int icon_connected_selected = 2131689540;

        public static final int icon_connected_wifi = 2131689541;

        public static final int icon_connected_wifi_password = 2131689542;

        public static final int icon_del = 2131689543;

        public static final int icon_equipment_android = 2131689544;

        public static final int icon_error = 2131689545;

        public static final int icon_feedback_add = 2131689546;

        public static final int icon_feedback_delete = 2131689547;

        public static final int icon_forward = 2131689548;

        public static final int icon_hint_success = 2131689550;

        public static final int icon_hint_warn = 2131689551;

        public static final int icon_iphone = 2131689558;

        public static final int icon_label_diamond_free = 2131689559;

        public static final int icon_label_diamond_vip = 2131689560;

        public static final int icon_loading_grey = 2131689561;

        public static final int icon_loading_white = 2131689562;

        public static final int icon_more = 2131689563;

        public static final int icon_music_album = 2131689564;

        public static final int icon_music_all_the_music = 2131689565;

        public static final int icon_music_artists = 2131689566;

        public static final int icon_music_mv = 2131689567;

        public static final int icon_music_playlist = 2131689568;

        public static final int icon_my_device_default = 2131689569;

        public static final int icon_my_device_selected = 2131689570;

        public static final int icon_nav_back = 2131689571;

        public static final int icon_nav_iphone = 2131689572;

        public static final int icon_nav_transfer = 2131689573;

        public static final int icon_pause = 2131689574;

        public static final int icon_pause_54px = 2131689575;

        public static final int icon_pause_94px = 2131689576;

        public static final int icon_pc = 2131689577;

        public static final int icon_photo_check_box_default = 2131689578;

        public static final int icon_play_54px = 2131689579;

        public static final int icon_play_94px = 2131689580;

        public static final int icon_popups_close = 2131689581;

        public static final int icon_popups_close_bg = 2131689582;

        public static final int icon_problem = 2131689583;

        public static final int icon_receive = 2131689584;

        public static final int icon_registration_code = 2131689585;

        public static final int icon_safety = 2131689586;

        public static final int icon_scanning_logo = 2131689587;

        public static final int icon_tips_error = 2131689588;

        public static final int icon_transfer_default = 2131689589;

        public static final int icon_transfer_selected = 2131689590;

        public static final int icon_update = 2131689591;

        public static final int icon_user_arrow_vip = 2131689592;

        public static final int icon_video_all = 2131689594;

        public static final int icon_wifi = 2131689596;

        public static final int img_button = 2131689597;

        public static final int img_connected_equipment_android = 2131689598;

        public static final int img_contact = 2131689599;

        public static final int img_contacts_default = 2131689600;

        public static final int img_default = 2131689601;

        public static final int img_excel = 2131689602;

        public static final int img_file = 2131689603;

        public static final int img_file_default = 2131689604;

        public static final int img_guide_1 = 2131689605;

        public static final int img_guide_2 = 2131689606;

        public static final int img_guide_3 = 2131689607;

        public static final int img_iphone = 2131689608;

        public static final int img_link = 2131689609;

        public static final int img_music = 2131689610;

        public static final int img_music_bg = 2131689611;

        public static final int img_music_default = 2131689612;

        public static final int img_music_default_play = 2131689613;

        public static final int img_other_documents = 2131689614;

        public static final int img_pdf = 2131689615;

        public static final int img_photo = 2131689616;

        public static final int img_photos = 2131689617;

        public static final int img_ppt = 2131689618;

        public static final int img_record = 2131689619;

        public static final int img_search_device = 2131689620;

        public static final int img_send_0 = 2131689621;

        public static final int img_txt = 2131689622;

        public static final int img_user_default = 2131689623;

        public static final int img_video = 2131689624;

        public static final int img_video_default = 2131689625;

        public static final int img_word = 2131689626;

        public static final int logo1024 = 2131689627;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(-3321096241749632955L, "com/mobile/fonetool/R$mipmap", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private mipmap() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class navigation {
        private static transient boolean[] $jacocoData;

        public static final int navigation_main = 2131755008;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(5797798663590841850L, "com/mobile/fonetool/R$navigation", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private navigation() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class raw {
        private static transient boolean[] $jacocoData;

        public static final int desk = 2131886080;

        public static final int download = 2131886081;

        public static final int iphones = 2131886082;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(3267509885741454426L, "com/mobile/fonetool/R$raw", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private raw() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class string {
        private static transient boolean[] $jacocoData;

        public static final int AMAccountNotExist = 2131951616;

        public static final int AMBindDevice_Bind = 2131951617;

        public static final int AMBindDevice_ConfirmUnbindAlert = 2131951618;

        public static final int AMBindDevice_FooterText = 2131951619;

        public static final int AMBindDevice_ThisDevice = 2131951620;

        public static final int AMBindDevice_Title = 2131951621;

        public static final int AMBindDevice_Unbind = 2131951622;

        public static final int AMFeedbackApperciate = 2131951623;

        public static final int AMFeedbackClose = 2131951624;

        public static final int AMFeedbackContact = 2131951625;

        public static final int AMFeedbackContactPlaceholder = 2131951626;

        public static final int AMFeedbackOptional = 2131951627;

        public static final int AMFeedbackRequired = 2131951628;

        public static final int AMFeedbackShots = 2131951629;

        public static final int AMFeedbackSuccess = 2131951630;

        public static final int AMFeedbackText = 2131951631;

        public static final int AMFeedbackTextPlaceholder = 2131951632;

        public static final int AMFeedbackTitle = 2131951633;

        public static final int AMFeedbackType = 2131951634;

        public static final int AMForget_ChangeSuccessful = 2131951635;

        public static final int AMForget_ConfirmPassword = 2131951636;

        public static final int AMForget_ConfirmPasswordPlaceholder = 2131951637;

        public static final int AMForget_EnterCorrectVerificationCode = 2131951638;

        public static final int AMForget_ForgetPasswordLabel = 2131951639;

        public static final int AMForget_PasswordMismatch = 2131951640;

        public static final int AMForget_ResetPasswordButton = 2131951641;

        public static final int AMForget_SendVerificationCode = 2131951642;

        public static final int AMForget_Sending = 2131951643;

        public static final int AMForget_VerifyCodePlaceholder = 2131951644;

        public static final int AMInputRemind_PassFormat = 2131951645;

        public static final int AMNetworkError = 2131951646;

        public static final int AMRegisterCode_CopySuccess = 2131951647;

        public static final int AMRegisterCode_Description = 2131951648;

        public static final int AMRegisterCode_Loading = 2131951649;

        public static final int AMSettingPcCode = 2131951650;

        public static final int AMTokenExpired = 2131951651;

        public static final int AMVCodeError = 2131951652;

        public static final int AMVCodeExpired = 2131951653;

        public static final int About_Check_Updates = 2131951654;

        public static final int About_Checking = 2131951655;

        public static final int About_Later_Update = 2131951656;

        public static final int About_Latest_Version = 2131951657;

        public static final int About_New_Version = 2131951658;

        public static final int About_Now_Update = 2131951659;

        public static final int About_OK = 2131951660;

        public static final int Activate_ActivateButtonTitle = 2131951661;

        public static final int Activate_Activating = 2131951662;

        public static final int Activate_Description = 2131951663;

        public static final int Activate_ErrorEmptyCode = 2131951664;

        public static final int Activate_Failure = 2131951665;

        public static final int Activate_InputPlaceholder = 2131951666;

        public static final int Activate_Success = 2131951667;

        public static final int Activate_Title = 2131951668;

        public static final int Activate_Used = 2131951669;

        public static final int Activate_WelcomeLabel = 2131951670;

        public static final int AlbumTypeInCompatibility = 2131951671;

        public static final int CancelSubscription_ConfirmButtonTitle = 2131951672;

        public static final int CancelSubscription_ContinueButtonTitle = 2131951673;

        public static final int CancelSubscription_GuideAlertCanceliOS = 2131951674;

        public static final int CancelSubscription_GuideAlertDowniOS12 = 2131951675;

        public static final int CancelSubscription_GuideAlertUpiOS12 = 2131951676;

        public static final int CancelSubscription_HeaderOneText = 2131951677;

        public static final int CancelSubscription_HeaderTwoText = 2131951678;

        public static final int CancelSubscription_VIPPrivilege = 2131951679;

        public static final int ClearCache = 2131951680;

        public static final int ClearCacheSuccess = 2131951681;

        public static final int ClearCacheTips = 2131951682;

        public static final int Common_EnterEmailError = 2131951683;

        public static final int Common_GettingSubscriptionStatus = 2131951684;

        public static final int Common_InputEmailPlaceholder = 2131951685;

        public static final int Common_InputPasswordPlaceholder = 2131951686;

        public static final int Common_LoginButton = 2131951687;

        public static final int Common_RegisterButton = 2131951688;

        public static final int ConnectDeviceConnectAndroidTip = 2131951689;

        public static final int ConnectDeviceConnectiOSTip = 2131951690;

        public static final int ConnectDeviceDialogDisconnectAndroid = 2131951691;

        public static final int ConnectDeviceDialogDisconnectiOS = 2131951692;

        public static final int ConnectDeviceDisconnect = 2131951693;

        public static final int ConnectDeviceInviteFriends = 2131951694;

        public static final int ConnectDeviceRefresh = 2131951695;

        public static final int ConnectDeviceToastConnecting = 2131951696;

        public static final int ConnectTitleTabScan = 2131951697;

        public static final int ConnectTitleTabSearch = 2131951698;

        public static final int ConnectToAndroid = 2131951699;

        public static final int ConnectToiOS = 2131951700;

        public static final int Connecting_Connect = 2131951701;

        public static final int Connecting_ConnectedWifi = 2131951702;

        public static final int Connecting_DisconnectRefresh = 2131951703;

        public static final int Connecting_Fail_Tip = 2131951704;

        public static final int Connecting_Loading = 2131951705;

        public static final int Connecting_OpenWifi = 2131951706;

        public static final int Connecting_OpenWifiFailed = 2131951707;

        public static final int Connecting_QRCodeRefresh = 2131951708;

        public static final int Connecting_RefreshQRCode = 2131951709;

        public static final int Connecting_WifiPassword = 2131951710;

        public static final int DeleteAlertMessage = 2131951711;

        public static final int DeviceInformation_DeviceName = 2131951712;

        public static final int DeviceInformation_Headline = 2131951713;

        public static final int DeviceInformation_ModelName = 2131951714;

        public static final int DeviceInformation_SoftwareVersion = 2131951715;

        public static final int DeviceInformation_Storage = 2131951716;

        public static final int DeviceInformation_UnknownDevice = 2131951717;

        public static final int DeviceInformation_UsedStorage = 2131951718;

        public static final int DialogCancel = 2131951719;

        public static final int DialogConfirm = 2131951720;

        public static final int DialogError = 2131951721;

        public static final int DialogTip = 2131951722;

        public static final int DialogWifiTip = 2131951723;

        public static final int Dialog_Local_Pre_Tip = 2131951724;

        public static final int Dialog_Local_Service_Tip = 2131951725;

        public static final int Dialog_Local_Title = 2131951726;

        public static final int EmailApp = 2131951727;

        public static final int EmailContart = 2131951728;

        public static final int EmailDesktop = 2131951729;

        public static final int EmailFoneTool = 2131951730;

        public static final int EmailThanks = 2131951731;

        public static final int EmailTitle = 2131951732;

        public static final int EmailVersion = 2131951733;

        public static final int FileExpressAlbum = 2131951734;

        public static final int FileExpressAllMusic = 2131951735;

        public static final int FileExpressAllVideo = 2131951736;

        public static final int FileExpressArtist = 2131951737;

        public static final int FileExpressCancel = 2131951738;

        public static final int FileExpressConnectDevice = 2131951739;

        public static final int FileExpressConnectOther = 2131951740;

        public static final int FileExpressConnectingDevice = 2131951741;

        public static final int FileExpressContact = 2131951742;

        public static final int FileExpressContartEmpty = 2131951743;

        public static final int FileExpressContartPermission = 2131951744;

        public static final int FileExpressCount = 2131951745;

        public static final int FileExpressDeleteRecord = 2131951746;

        public static final int FileExpressDialogDeleteFile = 2131951747;

        public static final int FileExpressDialogDeleteFolder = 2131951748;

        public static final int FileExpressDisconnect = 2131951749;

        public static final int FileExpressFile = 2131951750;

        public static final int FileExpressFileEmpty = 2131951751;

        public static final int FileExpressFileLoadError = 2131951752;

        public static final int FileExpressFilePermission = 2131951753;

        public static final int FileExpressFolderName = 2131951754;

        public static final int FileExpressLoading = 2131951755;

        public static final int FileExpressMusic = 2131951756;

        public static final int FileExpressMusicEmpty = 2131951757;

        public static final int FileExpressMusicPermission = 2131951758;

        public static final int FileExpressNewFolder = 2131951759;

        public static final int FileExpressNewFolderAlready = 2131951760;

        public static final int FileExpressNewFolderNotEmpty = 2131951761;

        public static final int FileExpressNewFolderSpecial = 2131951762;

        public static final int FileExpressPhoto = 2131951763;

        public static final int FileExpressPhotoEmpty = 2131951764;

        public static final int FileExpressPhotoPermission = 2131951765;

        public static final int FileExpressReceiveFail = 2131951766;

        public static final int FileExpressReceiveMusic = 2131951767;

        public static final int FileExpressReceiveSuccess = 2131951768;

        public static final int FileExpressReceiveVideo = 2131951769;

        public static final int FileExpressReceivingTasks = 2131951770;

        public static final int FileExpressSelected = 2131951771;

        public static final int FileExpressSend = 2131951772;

        public static final int FileExpressSendFail = 2131951773;

        public static final int FileExpressSendSuccess = 2131951774;

        public static final int FileExpressSetPermission = 2131951775;

        public static final int FileExpressStartSend = 2131951776;

        public static final int FileExpressToastCreateFail = 2131951777;

        public static final int FileExpressToastCreateSuccess = 2131951778;

        public static final int FileExpressToastDeleteFail = 2131951779;

        public static final int FileExpressToastDeleteSuccess = 2131951780;

        public static final int FileExpressToastDisconnect = 2131951781;

        public static final int FileExpressTotal = 2131951782;

        public static final int FileExpressTransferList = 2131951783;

        public static final int FileExpressVideo = 2131951784;

        public static final int FileExpressVideoEmpty = 2131951785;

        public static final int FileExpressVideoPermission = 2131951786;

        public static final int LoginPanel_BindBtnTitle = 2131951787;

        public static final int LoginPanel_ExpireLabel_AutoRenew = 2131951788;

        public static final int LoginPanel_ExpireLabel_LoseVip = 2131951789;

        public static final int LoginPanel_LogginLabel = 2131951790;

        public static final int LoginPanel_YouCanTransferDataTip = 2131951791;

        public static final int Login_AccountDoesNotExist = 2131951792;

        public static final int Login_DeviceLimitReached = 2131951793;

        public static final int Login_ErrorCode = 2131951794;

        public static final int Login_ForgetPasswordButton = 2131951795;

        public static final int Login_IncorrectPassword = 2131951796;

        public static final int Login_InvalidEmail = 2131951797;

        public static final int Login_LoginFailed = 2131951798;

        public static final int Login_LoginInProgress = 2131951799;

        public static final int Login_LoginSuccess = 2131951800;

        public static final int Login_NoAccountLabel = 2131951801;

        public static final int Login_PleaseEnterBothFields = 2131951802;

        public static final int Login_PleaseEnterPassword = 2131951803;

        public static final int Login_PurchaseShowTips = 2131951804;

        public static final int Login_ShowTips = 2131951805;

        public static final int Login_StatusView = 2131951806;

        public static final int MembershipFeatures_ActivatePC = 2131951807;

        public static final int MembershipFeatures_ContinuousUpdates = 2131951808;

        public static final int MembershipFeatures_IOSAndroidTransfer = 2131951809;

        public static final int MembershipFeatures_UnlimitedDeviceTransfer = 2131951810;

        public static final int MembershipFeatures_UnlimitedTransfer = 2131951811;

        public static final int Membership_AutoRenewInfo = 2131951812;

        public static final int Membership_AutoRenewalInfo = 2131951813;

        public static final int Membership_CancelRenewalContent = 2131951814;

        public static final int Membership_CancelRenewalInfo = 2131951815;

        public static final int Membership_Check_Network = 2131951816;

        public static final int Membership_Check_Refresh = 2131951817;

        public static final int Membership_Failure = 2131951818;

        public static final int Membership_Loading = 2131951819;

        public static final int Membership_PaymentContent = 2131951820;

        public static final int Membership_PaymentInfo = 2131951821;

        public static final int Membership_Privilege = 2131951822;

        public static final int Membership_Processing = 2131951823;

        public static final int Membership_PurchaseButton = 2131951824;

        public static final int Membership_QuarterlySubscriptionDuration = 2131951825;

        public static final int Membership_QuarterlySubscription_Name = 2131951826;

        public static final int Membership_ReadAndAgree_Highlight = 2131951827;

        public static final int Membership_ReadAndAgree_Normal = 2131951828;

        public static final int Membership_RenewalContent = 2131951829;

        public static final int Membership_RenewalInfo = 2131951830;

        public static final int Membership_Subscription_Month = 2131951831;

        public static final int Membership_Success = 2131951832;

        public static final int Membership_Unable = 2131951833;

        public static final int Membership_YearlySubscriptionDuration = 2131951834;

        public static final int Membership_YearlySubscription_Name = 2131951835;

        public static final int Membership_YearlySubscription_Tag = 2131951836;

        public static final int MusicLoadError = 2131951837;

        public static final int MyDevice = 2131951838;

        public static final int MyDeviceAbout = 2131951839;

        public static final int MyDeviceAboutAllRights = 2131951840;

        public static final int MyDeviceAboutRate = 2131951841;

        public static final int MyDeviceEmailError = 2131951842;

        public static final int MyDeviceEmailFail = 2131951843;

        public static final int MyDeviceEmailGet = 2131951844;

        public static final int MyDeviceEmailInstallTheApp = 2131951845;

        public static final int MyDeviceEmailInstallTheAppTip = 2131951846;

        public static final int MyDeviceEmailSend = 2131951847;

        public static final int MyDeviceEmailSuccess = 2131951848;

        public static final int MyDeviceEmailTip = 2131951849;

        public static final int MyDeviceEmailTitle = 2131951850;

        public static final int MyDeviceFeedback = 2131951851;

        public static final int MyDeviceFeedbackContact = 2131951852;

        public static final int MyDeviceFeedbackEmailHint = 2131951853;

        public static final int MyDeviceFeedbackOr = 2131951854;

        public static final int MyDeviceFeedbackQuestion = 2131951855;

        public static final int MyDeviceFeedbackQuestionHint = 2131951856;

        public static final int MyDeviceFeedbackRead = 2131951857;

        public static final int MyDeviceFeedbackSpinnerItem1 = 2131951858;

        public static final int MyDeviceFeedbackSpinnerItem2 = 2131951859;

        public static final int MyDeviceFeedbackSpinnerItem3 = 2131951860;

        public static final int MyDeviceFeedbackSpinnerItem4 = 2131951861;

        public static final int MyDeviceFeedbackSpinnerItem5 = 2131951862;

        public static final int MyDeviceFeedbackSpinnerItem6 = 2131951863;

        public static final int MyDeviceFeedbackSpinnerTitle = 2131951864;

        public static final int MyDeviceFeedbackSubmit = 2131951865;

        public static final int MyDeviceFeedbackSubmitFail = 2131951866;

        public static final int MyDeviceFeedbackSubmitSuccess = 2131951867;

        public static final int MyDeviceFeedbackSubmitted = 2131951868;

        public static final int MyDeviceFeedbackTitle = 2131951869;

        public static final int MyDeviceHelp = 2131951870;

        public static final int MyDeviceHelpQuestion = 2131951871;

        public static final int MyDeviceHelpTutorials = 2131951872;

        public static final int MyDeviceLeisure = 2131951873;

        public static final int MyDevicePrivacyPolicy = 2131951874;

        public static final int MyDeviceTotal = 2131951875;

        public static final int MyDeviceUserAgreement = 2131951876;

        public static final int Purchasing_UserPanel_Tip1 = 2131951877;

        public static final int Purchasing_UserPanel_Tip2 = 2131951878;

        public static final int Purchasing_UserPanel_Tip3 = 2131951879;

        public static final int RecordCellAppend = 2131951880;

        public static final int RecordConjAnd = 2131951881;

        public static final int RecordEmptyText = 2131951882;

        public static final int RecordNodePageClear = 2131951883;

        public static final int RecordNodePageTitle = 2131951884;

        public static final int Register_Already = 2131951885;

        public static final int Register_AlreadyHaveAccount = 2131951886;

        public static final int Register_ConfirmPasswordPlaceholder = 2131951887;

        public static final int Register_Countdown = 2131951888;

        public static final int Register_Loading = 2131951889;

        public static final int Register_NicknamePlaceholder = 2131951890;

        public static final int Register_ProtocolLink = 2131951891;

        public static final int Register_ProtocolPrefix = 2131951892;

        public static final int Register_SendVerificationCode = 2131951893;

        public static final int Register_Success = 2131951894;

        public static final int Register_Tips = 2131951895;

        public static final int Register_VerificationCodePlaceholder = 2131951896;

        public static final int ResignAccount_ActivateContentLabel = 2131951897;

        public static final int ResignAccount_AlertCancel = 2131951898;

        public static final int ResignAccount_AlertConfirm = 2131951899;

        public static final int ResignAccount_CarefulOperationLabel = 2131951900;

        public static final int ResignAccount_DeleteFailedStatus = 2131951901;

        public static final int ResignAccount_DeletingUserStatus = 2131951902;

        public static final int ResignAccount_EmptyContentLabel = 2131951903;

        public static final int ResignAccount_InputPasswordPlaceholder = 2131951904;

        public static final int ResignAccount_NormalButtonTitle = 2131951905;

        public static final int ResignAccount_NormalContentLabel = 2131951906;

        public static final int ResignAccount_TitleView = 2131951907;

        public static final int RuningDeleteMessage = 2131951908;

        public static final int SendWaitingMessage = 2131951909;

        public static final int SplashBodyGuide1 = 2131951910;

        public static final int SplashBodyGuide2 = 2131951911;

        public static final int SplashBodyGuide3 = 2131951912;

        public static final int SplashExperience = 2131951913;

        public static final int SplashTitleGuide1 = 2131951914;

        public static final int SplashTitleGuide2 = 2131951915;

        public static final int SplashTitleGuide3 = 2131951916;

        public static final int Subscription_AppStoreTips = 2131951917;

        public static final int Subscription_Cancel = 2131951918;

        public static final int Subscription_CancelAutoRenew = 2131951919;

        public static final int Subscription_Canceling = 2131951920;

        public static final int Subscription_ConfirmCancelSubscription = 2131951921;

        public static final int Subscription_GetLoading = 2131951922;

        public static final int Subscription_MyMembership = 2131951923;

        public static final int Subscription_NextRenewalAmount = 2131951924;

        public static final int Subscription_NextRenewalDate = 2131951925;

        public static final int Subscription_Nickname = 2131951926;

        public static final int Subscription_PackageQuarterly = 2131951927;

        public static final int Subscription_PackageYearly = 2131951928;

        public static final int Subscription_PaymentPlatform = 2131951929;

        public static final int Subscription_Tips = 2131951930;

        public static final int TabConnect = 2131951931;

        public static final int TabMe = 2131951932;

        public static final int TabTransfer = 2131951933;

        public static final int TaskCancelCurrentTips = 2131951934;

        public static final int TaskCanceled = 2131951935;

        public static final int TaskConnectAlertVersionLow = 2131951936;

        public static final int TaskDetailButtonPasuse = 2131951937;

        public static final int TaskDetailConjAomunt = 2131951938;

        public static final int TaskDetailConjSummary = 2131951939;

        public static final int TaskDetailShow = 2131951940;

        public static final int TaskListCellAppendUnit = 2131951941;

        public static final int TaskListCellConjMore = 2131951942;

        public static final int TaskListTitle = 2131951943;

        public static final int TaskPaused = 2131951944;

        public static final int TaskReceiveAlertConjAmount = 2131951945;

        public static final int TaskReceiveAlertConjFor = 2131951946;

        public static final int TaskReceiveAlertTitleAsking = 2131951947;

        public static final int TaskReceiveFail = 2131951948;

        public static final int TaskReceiveSuccess = 2131951949;

        public static final int TaskReceiving = 2131951950;

        public static final int TaskRemoteCanceled = 2131951951;

        public static final int TaskSendAlertMessageWating = 2131951952;

        public static final int TaskSendFailed = 2131951953;

        public static final int TaskSendSuccess = 2131951954;

        public static final int TaskSending = 2131951955;

        public static final int TaskWating = 2131951956;

        public static final int UserProfile_BindDevice = 2131951957;

        public static final int UserProfile_Cancel = 2131951958;

        public static final int UserProfile_ChangeNicknameAlertLimit = 2131951959;

        public static final int UserProfile_ChangeNicknameAlertMessage = 2131951960;

        public static final int UserProfile_ChangeNicknameAlertPlaceholder = 2131951961;

        public static final int UserProfile_ChangeNicknameAlertTitle = 2131951962;

        public static final int UserProfile_Confirm = 2131951963;

        public static final int UserProfile_DeleteAccountButton = 2131951964;

        public static final int UserProfile_Email = 2131951965;

        public static final int UserProfile_LogoutAlertMessage = 2131951966;

        public static final int UserProfile_LogoutButton = 2131951967;

        public static final int UserProfile_Member = 2131951968;

        public static final int UserProfile_Nickname = 2131951969;

        public static final int UserProfile_NotOpened = 2131951970;

        public static final int UserProfile_Opened = 2131951971;

        public static final int UserProfile_Title = 2131951972;

        public static final int UserProfile_UID = 2131951973;

        public static final int VideoLoadError = 2131951974;

        public static final int VipPanel_UpgradeDetails = 2131951975;

        public static final int VipPanel_UpgradeNow = 2131951976;

        public static final int VipPanel_VIPPrivilege = 2131951977;

        public static final int WifiPopup_Description1 = 2131951978;

        public static final int WifiPopup_Description2 = 2131951979;

        public static final int WifiPopup_Open = 2131951980;

        public static final int WifiPopup_Title = 2131951981;

        public static final int app_name = 2131952047;

        public static final int contact1 = 2131952160;

        public static final int contact2 = 2131952161;

        public static final int downloadnow = 2131952238;

        public static final int exit = 2131952279;

        public static final int feature1c = 2131952376;

        public static final int feature1k = 2131952377;

        public static final int feature2c = 2131952378;

        public static final int feature2k = 2131952379;

        public static final int feature3c = 2131952380;

        public static final int feature3k = 2131952381;

        public static final int featuretips = 2131952384;

        public static final int ftcontent = 2131952444;

        public static final int fthead = 2131952445;

        public static final int key_default_download = 2131952529;

        public static final int team = 2131953079;

        public static final int tks = 2131953100;
        public static final int sdk_service_connected_fail = 2131953101;
        public static final int TaskReceiveRefused = 2131953102;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(7698295702870198683L, "com/mobile/fonetool/R$string", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        public static final int FileExpressConnected = 2131953110;
        public static final int FileExpressPleaseFileInFileExpressNeedTransferTitle = 2131953111;
        public static final int transfer_dlg_last_file_toast = 2131953112;
        public static final int ExportContactsSuccess = 2131953113;
        private string() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class style {
        private static transient boolean[] $jacocoData;

        public static final int AppButton = 2132017166;

        public static final int AppDialogButton = 2132017168;

        public static final int AppTheme = 2132017170;

        public static final int AppTheme_AppBarOverlay = 2132017192;

        public static final int AppTheme_NoActionBar = 2132017419;

        public static final int AppTheme_PopupOverlay = 2132017460;

        public static final int AppTheme_Splash = 2132017497;

        public static final int AppTheme_Toolbar = 2132017516;

        public static final int CustomMenuItemText = 2132017816;

        public static final int MyEditTextStyle = 2132017900;

        public static final int TabTextAppearance = 2132018106;

        public static final int TablayoutTheme = 2132018107;

        public static final int Theme_FontTool = 2132018275;

        public static final int ToolItem = 2132018451;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(-97147190100457137L, "com/mobile/fonetool/R$style", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private style() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class styleable {
        private static transient boolean[] $jacocoData;

        public static final int BreadcrumbsView_popupTheme = 0;

        public static final int[] BreadcrumbsView;

        public static final int PercentImageView_piv_basics = 0;

        public static final int PercentImageView_piv_percent = 1;

        public static final int[] PercentImageView;

        public static final int RippleView_spread_center_color = 0;

        public static final int RippleView_spread_delay_milliseconds = 1;

        public static final int RippleView_spread_distance = 2;

        public static final int RippleView_spread_max_radius = 3;

        public static final int RippleView_spread_radius = 4;

        public static final int RippleView_spread_spread_color = 5;

        public static final int[] RippleView;

        public static final int SmoothCheckBox_color_checked = 0;

        public static final int SmoothCheckBox_color_tick = 1;

        public static final int SmoothCheckBox_color_unchecked = 2;

        public static final int SmoothCheckBox_color_unchecked_stroke = 3;

        public static final int SmoothCheckBox_duration = 4;

        public static final int SmoothCheckBox_stroke_width = 5;

        public static final int[] SmoothCheckBox;

        public static final int SpeedDialView_android_enabled = 0;

        public static final int SpeedDialView_sdExpansionMode = 1;

        public static final int SpeedDialView_sdMainFabAnimationRotateAngle = 2;

        public static final int SpeedDialView_sdMainFabClosedBackgroundColor = 3;

        public static final int SpeedDialView_sdMainFabClosedIconColor = 4;

        public static final int SpeedDialView_sdMainFabClosedSrc = 5;

        public static final int SpeedDialView_sdMainFabOpenedBackgroundColor = 6;

        public static final int SpeedDialView_sdMainFabOpenedIconColor = 7;

        public static final int SpeedDialView_sdMainFabOpenedSrc = 8;

        public static final int SpeedDialView_sdOverlayLayout = 9;

        public static final int SpeedDialView_sdUseReverseAnimationOnClose = 10;

        public static final int[] SpeedDialView;

        public static final int SwipeMenuView_ios = 0;

        public static final int SwipeMenuView_leftSwipe = 1;

        public static final int SwipeMenuView_swipeEnable = 2;

        public static final int[] SwipeMenuView;

        public static final int WaveView_center_color = 0;

        public static final int WaveView_center_radius = 1;

        public static final int WaveView_max_radius = 2;

        public static final int WaveView_wave_duration = 3;

        public static final int WaveView_wave_interval_time = 4;

        public static final int WaveView_wave_width = 5;

        public static final int[] WaveView;

        public static final int mRippleView_cColor = 0;

        public static final int mRippleView_cDensity = 1;

        public static final int mRippleView_cIsAlpha = 2;

        public static final int mRippleView_cIsFill = 3;

        public static final int mRippleView_cSpeed = 4;

        public static final int[] mRippleView;

        static {
            boolean[] zs = $jacocoInit();
            BreadcrumbsView = new int[]{2130969637};
            PercentImageView = new int[]{2130969615, 2130969616};
            RippleView = new int[]{2130970200, 2130970201, 2130970202, 2130970203, 2130970204, 2130970205};
            SmoothCheckBox = new int[]{2130968987, 2130968988, 2130968989, 2130968990, 2130969116, 2130970291};
            SpeedDialView = new int[]{16842766, 2130970135, 2130970136, 2130970137, 2130970138, 2130970139, 2130970140, 2130970141, 2130970142, 2130970143, 2130970144};
            SwipeMenuView = new int[]{2130969295, 2130969426, 2130970312};
            WaveView = new int[]{2130968876, 2130968877, 2130969507, 2130970673, 2130970674, 2130970675};
            mRippleView = new int[]{2130968851, 2130968852, 2130968853, 2130968854, 2130968855};
            zs[1] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(1963008019651403861L, "com/mobile/fonetool/R$styleable", 2);
                $jacocoData = zs;
            }
            return zs;
        }

        private styleable() {
            $jacocoInit()[0] = true;
        }
    }

    public static final class xml {
        private static transient boolean[] $jacocoData;

        public static final int network_security_config = 2132148226;

        public static final int pref_setting = 2132148227;

        public static final int provider_paths = 2132148228;

        private static boolean[] $jacocoInit() {
            boolean[] zs = $jacocoData;
            if (zs == null) {
                zs = Offline.getProbes(-8729251848952521004L, "com/mobile/fonetool/R$xml", 1);
                $jacocoData = zs;
            }
            return zs;
        }

        private xml() {
            $jacocoInit()[0] = true;
        }
    }
}
