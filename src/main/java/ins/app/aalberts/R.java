package ins.app.aalberts;

public final class R {

    public static final class anim {
        public static int fade_in = 2130771996;
        public static int fade_out = 2130771997;
        public static int slide_in_bottom = 2130772014;
        public static int slide_in_left = 2130772015;
        public static int slide_in_right = 2130772016;
        public static int slide_in_top = 2130772017;
        public static int slide_out_bottom = 2130772018;
        public static int slide_out_left = 2130772019;
        public static int slide_out_right = 2130772020;
        public static int slide_out_top = 2130772021;

        private anim() {
        }
    }

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 2130903040;
        public static int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static int language = 2130903043;
        public static int preloaded_fonts = 2130903044;

        private array() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int blue = 2131099682;
        public static int cyan = 2131099708;
        public static int dark_gray = 2131099709;
        public static int dark_orange = 2131099710;
        public static int gray = 2131099757;
        public static int green = 2131099758;
        public static int ic_launcher_background = 2131099761;
        public static int light_gray = 2131099762;
        public static int loginBack = 2131099763;
        public static int magenta = 2131100370;
        public static int nav_item = 2131100590;
        public static int olyntech_background = 2131100593;
        public static int olyntech_blue = 2131100594;
        public static int olyntech_dark_gray = 2131100595;
        public static int olyntech_gray = 2131100596;
        public static int olyntech_green = 2131100597;
        public static int olyntech_orange = 2131100598;
        public static int orange = 2131100599;
        public static int red = 2131100608;
        public static int switch_colors_thumb = 2131100615;
        public static int switch_colors_track = 2131100616;
        public static int transparent = 2131100625;
        public static int white = 2131100628;
        public static int yellow = 2131100629;

        private color() {
        }
    }

    public static final class dimen {
        public static int button_height = 2131165266;
        public static int footer_height = 2131165334;
        public static int header_height = 2131165335;
        public static int margin_snackBar = 2131165960;
        public static int splash_logo = 2131166211;
        public static int switch_thumb_height = 2131166212;
        public static int switch_thumb_margin_invisible = 2131166213;
        public static int switch_track_height = 2131166214;
        public static int title_margin = 2131166215;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int aalberts_logo = 2131230760;
        public static int api_frag_icon = 2131230840;
        public static int body_background = 2131230843;
        public static int button_background = 2131230852;
        public static int button_background_green = 2131230853;
        public static int check_box = 2131230854;
        public static int connection_icon = 2131230874;
        public static int edittext_background = 2131230880;
        public static int footer_background = 2131230881;
        public static int footer_background_land = 2131230882;
        public static int header_background = 2131230885;
        public static int header_background_land = 2131230886;
        public static int ic_torch_off = 2131230908;
        public static int ic_torch_on = 2131230909;
        public static int info_icon = 2131230910;
        public static int internet_icon = 2131230911;
        public static int login_background = 2131230912;
        public static int logo_olyntec = 2131230913;
        public static int logo_olyntec_white = 2131230914;
        public static int logs_icon = 2131230915;
        public static int menu_header_background = 2131230938;
        public static int menu_icon = 2131230939;
        public static int nav_item = 2131230977;
        public static int orange_square = 2131230992;
        public static int pencil = 2131230993;
        public static int popup_background = 2131230994;
        public static int search_icon = 2131230995;
        public static int square_scan = 2131230996;
        public static int switch_custom_thumb = 2131230997;
        public static int switch_custom_track = 2131230998;
        public static int user_icon = 2131231002;
        public static int zoom_minus = 2131231003;
        public static int zoom_plus = 2131231004;

        private drawable() {
        }
    }

    public static final class font {
        public static int aldrich = 2131296256;

        private font() {
        }
    }

    public static final class id {
        public static int Asset_scanned = 2131361793;
        public static int Sn_scanned = 2131361805;
        public static int ViewPager = 2131361808;
        public static int addSn = 2131361867;
        public static int appVersion = 2131361885;
        public static int cameraPreview = 2131361914;
        public static int camera_button = 2131361915;
        public static int camera_button_asset = 2131361916;
        public static int camera_button_tracer = 2131361917;
        public static int checkAsset = 2131361928;
        public static int checkTracer = 2131361929;
        public static int clearLogs = 2131361934;
        public static int connect = 2131361946;
        public static int constraintView = 2131361948;
        public static int dialog_message = 2131361977;
        public static int dialog_title = 2131361978;
        public static int downloadLogs = 2131361986;
        public static int drawer_view = 2131361996;
        public static int footer = 2131362032;
        public static int footerText = 2131362033;
        public static int frameCameraPreview = 2131362036;
        public static int header = 2131362047;
        public static int headerLayout = 2131362048;
        public static int headerText = 2131362049;
        public static int ineo_sense = 2131362071;
        public static int langChoose = 2131362083;
        public static int layoutAsset = 2131362085;
        public static int layoutTracer = 2131362086;
        public static int logo = 2131362097;
        public static int logo_layout = 2131362098;
        public static int logs = 2131362099;
        public static int main_page = 2131362102;
        public static int message = 2131362128;
        public static int nav_view = 2131362161;
        public static int pairing = 2131362207;
        public static int pairingMenu = 2131362208;
        public static int password = 2131362214;
        public static int preferences = 2131362225;
        public static int progress_bar = 2131362227;
        public static int project = 2131362230;
        public static int rootView = 2131362241;
        public static int save = 2131362245;
        public static int scanBack = 2131362250;
        public static int screen_container = 2131362252;
        public static int selectText = 2131362268;
        public static int statutAssetMenu = 2131362306;
        public static int statutTracerMenu = 2131362307;
        public static int toolbar = 2131362351;
        public static int topBarrier = 2131362353;
        public static int torch = 2131362357;
        public static int unpairAssetMenu = 2131362373;
        public static int unpairTracerMenu = 2131362374;
        public static int unpairingAsset = 2131362375;
        public static int unpairingTracer = 2131362376;
        public static int userFrame = 2131362379;
        public static int userName = 2131362380;
        public static int validSn = 2131362381;
        public static int versionText = 2131362382;
        public static int web_site = 2131362395;
        public static int zoomMinus = 2131362407;
        public static int zoomPlus = 2131362408;

        private id() {
        }
    }

    public static final class layout {
        public static int custom_dialog_layout = 2131558429;
        public static int logs_layout = 2131558447;
        public static int main_layout = 2131558455;
        public static int menu_header = 2131558470;
        public static int pairing_layout = 2131558509;
        public static int prefs_layout = 2131558510;
        public static int qr_layout = 2131558511;
        public static int snackbar_layout = 2131558515;
        public static int splash_screen = 2131558516;
        public static int splash_screen_land = 2131558517;
        public static int status_asset = 2131558518;
        public static int status_tracer = 2131558519;
        public static int unpairing_asset = 2131558521;
        public static int unpairing_tracer = 2131558522;
        public static int user_connect_layout = 2131558523;

        private layout() {
        }
    }

    public static final class menu {
        public static int app_menu = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class string {
        public static int allow_unkown_app_sources = 2131951643;
        public static int api_call_in_progress = 2131951647;
        public static int api_result = 2131951648;
        public static int app_name = 2131951649;
        public static int application_language = 2131951652;
        public static int apply_change_ask = 2131951653;
        public static int asset = 2131951654;
        public static int asset_reference = 2131951655;
        public static int asset_status = 2131951656;
        public static int back_without_save = 2131951657;
        public static int bluetooth_disabled = 2131951658;
        public static int by_ineo_sense = 2131951664;
        public static int cancel = 2131951672;
        public static int check_status = 2131951676;
        public static int clear_logs_file = 2131951677;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951681;
        public static int com_google_firebase_crashlytics_version_control_info = 2131951682;
        public static int confirm_clear_log = 2131951701;
        public static int connect = 2131951702;
        public static int connection = 2131951703;
        public static int connection_wait = 2131951704;
        public static int default_screenInfo = 2131951707;
        public static int default_screenName = 2131951708;
        public static int download_logs_file = 2131951710;
        public static int download_new_version = 2131951711;
        public static int enter_manually = 2131951713;
        public static int failed_create_uri = 2131951719;
        public static int failed_open_output = 2131951720;
        public static int gcm_defaultSenderId = 2131951721;
        public static int google_api_key = 2131951722;
        public static int google_app_id = 2131951723;
        public static int google_crash_reporting_api_key = 2131951724;
        public static int google_storage_bucket = 2131951725;
        public static int gps_disabled = 2131951726;
        public static int information = 2131951731;
        public static int invalid_input = 2131951732;
        public static int invalid_sn = 2131951733;
        public static int logs_clear_ask = 2131951744;
        public static int logs_clear_fail = 2131951745;
        public static int logs_clear_success = 2131951746;
        public static int logs_export_fail = 2131951747;
        public static int logs_export_success = 2131951748;
        public static int main = 2131951832;
        public static int menu_logs = 2131951855;
        public static int menu_preferences = 2131951856;
        public static int menu_sub_title_2 = 2131951857;
        public static int menu_visit_web = 2131951858;
        public static int navigation_drawer_close = 2131951927;
        public static int navigation_drawer_open = 2131951928;
        public static int navigation_next = 2131951930;
        public static int navigation_previous = 2131951931;
        public static int network_error = 2131951932;
        public static int no = 2131951933;
        public static int no_internet = 2131951934;
        public static int ok = 2131951936;
        public static int open_camera = 2131951937;
        public static int pair = 2131951938;
        public static int pairing = 2131951939;
        public static int password = 2131951940;
        public static int permission_denied = 2131951946;
        public static int permission_denied_gps = 2131951947;
        public static int permission_denied_gps_settings = 2131951948;
        public static int permission_denied_settings = 2131951949;
        public static int pref1 = 2131951950;
        public static int pref2 = 2131951951;
        public static int pref3 = 2131951952;
        public static int project_id = 2131951953;
        public static int save = 2131951956;
        public static int scan = 2131951957;
        public static int settings = 2131951963;
        public static int socket_timeout = 2131951967;
        public static int sure_quit = 2131951972;
        public static int sure_to_pair = 2131951973;
        public static int sure_to_unpair_asset = 2131951974;
        public static int sure_to_unpair_device = 2131951975;
        public static int tracer = 2131951981;
        public static int tracer_sn = 2131951982;
        public static int tracer_status = 2131951983;
        public static int unknown_host = 2131951984;
        public static int unpair = 2131951985;
        public static int unpair_from_asset = 2131951986;
        public static int unpair_from_tracer = 2131951987;
        public static int unregistered_modifications = 2131951988;
        public static int user_name = 2131951989;
        public static int validate = 2131951990;
        public static int warning = 2131951991;
        public static int web_site = 2131951992;
        public static int yes = 2131951993;

        private string() {
        }
    }

    public static final class style {
        public static int CustomOverflowMenuStyle = 2132017445;
        public static int Theme_BASE_INS_BY_MSA = 2132017770;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;
        public static int network_security_config = 2132148230;

        private xml() {
        }
    }

    private R() {
    }
}
