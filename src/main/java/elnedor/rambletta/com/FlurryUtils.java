/*
 * Wraps FlurryAgent event logging. The string constants are event names passed to LogEvent, and
 * MY_FLURRY_APIKEY is the key MyApplication.onCreate gives to FlurryAgent.init. One overload logs
 * a bare event name; the other turns a flat array of alternating keys and values into the
 * parameter map Flurry takes.
 */
package elnedor.rambletta.com;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtils {

	// LogEvents
    public static final String FK_click_buy_scales = "click_buy_scales";

    public static final String FK_intro_profile = "intro_profile";
    public static final String FK_manual_work_with_scale = "manual_work_with_scale";

    public static final String FK_main_click_bmi   = "main_click_bmi";
    public static final String FK_main_open_calendar   = "main_open_calendar";
    public static final String FK_main_click_additional_params   = "main_click_additional_params";
    public static final String FK_goal_is_completed   = "goal_is_completed";
    public static final String FK_add_weight   = "add_weight";
    public static final String FK_edit_weight   = "edit_weight";
    public static final String FK_calendar_change_data    = "calendar_change_data";

    public static final String FK_menu_profile   = "menu_profile";
    public static final String FK_menu_graphics   = "menu_graphics";
    public static final String FK_menu_statictics   = "menu_statictics";
    public static final String FK_menu_goal   = "menu_goal";
    public static final String FK_menu_settings   = "menu_settings";
    public static final String FK_menu_about   = "menu_about";
    public static final String FK_menu_devices   = "menu_devices";
    public static final String FK_about_send_email  = "about_send_email";
    public static final String FK_about_legal_agreement  = "about_legal_agreement";
    public static final String FK_about_youwell_app = "about_youwell_app";
    public static final String FK_set_goal = "set_goal";

    public static final String FK_show_bio_age = "show_bio_age";
    public static final String FK_show_body_fat = "show_body_fat";
    public static final String FK_show_muscle = "show_muscle";
    public static final String FK_show_calories = "show_calories";
    public static final String FK_show_body_water = "show_body_water";
    public static final String FK_show_bone = "show_bone";

    public static final String FK_settings_change_lang = "settings_change_lang";
    public static final String FK_settings_change_unit = "settings_change_unit";

    public static final String FK_settings_devices_setup  = "settings_devices_setup";
    public static final String FK_settings_scales_info  = "settings_scales_info";

    public static final String FK_settings_scales_connected  = "settings_scales_connected";
    public static final String FK_settings_scales_disconnected  = "settings_scales_disconnected";
    public static final String FK_settings_scales_not_connected  = "settings_scales_not_connected";

    public static final String FK_scales_has_no_data  = "scales_has_no_data";
    public static final String FK_graphics  = "graphics";

	/**
	 * Passed to FlurryAgent.init in MyApplication.onCreate to tie reported events to the app's
	 * analytics account.
	 */
	public static final String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";
	
	public static void LogEvent(String eventName) {


		// Sends the name alone, with no parameter map.
		FlurryAgent.logEvent(eventName);
	}

	/**
	 * parameters is read as alternating key and value entries, with keys at even indexes and their
	 * values at the next odd index.
	 */
	public static void LogEvent(String eventName, String[] parameters) {


		// LogEvent with Event parameters
		Map<String, String> eventParams = new HashMap<String, String>();

		// The loop bound length-1 keeps i+1 in range. An odd-length array therefore drops its last
		// key, and an empty or one-element array logs the event with an empty map. Example:
		// {"unit","kg","lang","en"} gives unit=kg and lang=en. A repeated key keeps its last value
		// because HashMap.put overwrites.
		for (int i = 0; i < parameters.length-1;i+=2){
			eventParams.put(parameters[i],parameters[i+1]);
		}

		FlurryAgent.logEvent(eventName, eventParams);
	}

}
