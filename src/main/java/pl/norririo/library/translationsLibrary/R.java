package pl.norririo.library.translationsLibrary;

public final class R {
   private R() {
   }

   public static final class array {
      public static final int calendar_week_days = 2130903040;
      public static final int months = 2130903041;

      private array() {
      }
   }

   public static final class plurals {
      public static final int days_text = 2131820544;
      public static final int days_value = 2131820545;
      public static final int hours_text = 2131820547;
      public static final int hours_value = 2131820548;
      public static final int minutes_text = 2131820549;
      public static final int minutes_value = 2131820550;
      public static final int months_text = 2131820551;
      public static final int months_value = 2131820552;
      public static final int seconds_text = 2131820555;
      public static final int seconds_value = 2131820556;

      private plurals() {
      }
   }

   public static final class string {
      public static final int about_application = 2131951644;
      public static final int address = 2131951653;
      public static final int all = 2131951654;
      public static final int all_f = 2131951655;
      public static final int another_time = 2131951656;
      public static final int any = 2131951657;
      public static final int application_version = 2131951664;
      public static final int april = 2131951665;
      public static final int ascending = 2131951667;
      public static final int ask_me_later = 2131951668;
      public static final int attempt_to_resume_update = 2131951669;
      public static final int august = 2131951673;
      public static final int black = 2131951679;
      public static final int blue = 2131951680;
      public static final int calendar = 2131951683;
      public static final int call = 2131951684;
      public static final int cancel = 2131951685;
      public static final int change = 2131951694;
      public static final int close = 2131951704;
      public static final int comments = 2131951706;
      public static final int confirm = 2131951727;
      public static final int confirm_password = 2131951728;
      public static final int date = 2131951740;
      public static final int december = 2131951741;
      public static final int descending = 2131951746;
      public static final int description = 2131951747;
      public static final int difficult = 2131951748;
      public static final int difficulty = 2131951749;
      public static final int distance = 2131951754;
      public static final int do_you_like_our_app = 2131951756;
      public static final int dont_ask_again = 2131951757;
      public static final int download = 2131951759;
      public static final int download_images = 2131951760;
      public static final int duration = 2131951775;
      public static final int easy = 2131951776;
      public static final int email = 2131951777;
      public static final int email_address = 2131951778;
      public static final int english = 2131951783;
      public static final int english_native = 2131951784;
      public static final int error_occurred = 2131951787;
      public static final int favourite = 2131951794;
      public static final int february = 2131951796;
      public static final int filter = 2131951800;
      public static final int filtering = 2131951804;
      public static final int finished = 2131951806;
      public static final int finished2 = 2131951807;
      public static final int full_screen = 2131951813;
      public static final int function_unavailable = 2131951814;
      public static final int green = 2131951830;
      public static final int help = 2131951835;
      public static final int help_us_improve_it = 2131951836;
      public static final int in_progress = 2131951844;
      public static final int january = 2131951847;
      public static final int july = 2131951848;
      public static final int june = 2131951849;
      public static final int language = 2131951850;
      public static final int last_updated = 2131951851;
      public static final int list_empty = 2131951868;
      public static final int location_on_map = 2131951873;
      public static final int log_in = 2131951875;
      public static final int log_out = 2131951876;
      public static final int login = 2131951877;
      public static final int march = 2131951883;
      public static final int may = 2131951884;
      public static final int medium = 2131951885;
      public static final int menu = 2131951886;
      public static final int mobile_app = 2131951888;
      public static final int month = 2131951890;
      public static final int more = 2131951891;
      public static final int msg_continue = 2131951896;
      public static final int msg_database_update_channel_name = 2131951898;
      public static final int msg_error_occurred_try_again_in_a_mo = 2131951901;
      public static final int msg_for = 2131951904;
      public static final int msg_google_play_services_error = 2131951909;
      public static final int msg_new = 2131951922;
      public static final int msg_no_internet_connection_or_other_error_try_again = 2131951924;
      public static final int msg_positive_rate = 2131951934;
      public static final int msg_require_camera = 2131951956;
      public static final int msg_to_use_the_application_it_is_rec = 2131951964;
      public static final int my_location = 2131951994;
      public static final int name = 2131951996;
      public static final int navigate = 2131951999;
      public static final int navigate_by_google_maps = 2131952000;
      public static final int navigation = 2131952003;
      public static final int next1 = 2131952026;
      public static final int no = 2131952027;
      public static final int no_internet_connection = 2131952029;
      public static final int none = 2131952031;
      public static final int november = 2131952033;
      public static final int now = 2131952034;
      public static final int october = 2131952037;
      public static final int order = 2131952042;
      public static final int other = 2131952046;
      public static final int password = 2131952053;
      public static final int phone = 2131952059;
      public static final int photographs = 2131952060;
      public static final int point = 2131952070;
      public static final int policy_privacy = 2131952075;
      public static final int polish = 2131952076;
      public static final int polish_native = 2131952077;
      public static final int processing = 2131952079;
      public static final int red = 2131952090;
      public static final int register = 2131952093;
      public static final int registered = 2131952094;
      public static final int registration = 2131952095;
      public static final int reset = 2131952108;
      public static final int run = 2131952111;
      public static final int russian = 2131952113;
      public static final int russian_native = 2131952114;
      public static final int save = 2131952115;
      public static final int score = 2131952119;
      public static final int search = 2131952120;
      public static final int see = 2131952124;
      public static final int see_in = 2131952125;
      public static final int select_a_number = 2131952130;
      public static final int select_ending_point = 2131952132;
      public static final int select_language = 2131952133;
      public static final int select_navigation_point = 2131952134;
      public static final int select_starting_point = 2131952136;
      public static final int send = 2131952137;
      public static final int sending = 2131952138;
      public static final int september = 2131952141;
      public static final int show_detail = 2131952150;
      public static final int skip = 2131952151;
      public static final int sorting = 2131952163;
      public static final int spec_npm = 2131952164;
      public static final int start = 2131952167;
      public static final int stop2 = 2131952177;
      public static final int submit = 2131952180;
      public static final int thank_you_for_reporting = 2131952187;
      public static final int time = 2131952193;
      public static final int today = 2131952198;
      public static final int tomorrow = 2131952199;
      public static final int try_again = 2131952206;
      public static final int tutorial = 2131952208;
      public static final int undefined = 2131952210;
      public static final int unknown = 2131952211;
      public static final int update = 2131952214;
      public static final int user = 2131952220;
      public static final int version = 2131952221;
      public static final int very_hard = 2131952222;
      public static final int violet = 2131952223;
      public static final int visit = 2131952224;
      public static final int write = 2131952229;
      public static final int www = 2131952230;
      public static final int yellow = 2131952231;
      public static final int yes = 2131952232;
      public static final int yesterday = 2131952234;
      public static final int you = 2131952235;

      private string() {
      }
   }
}
