/*
 * Integer resource identifiers for views in the layouts, one constant per view name. The values
 * are consecutive, but the constants are listed by name rather than by value, so
 * miui_setting_layout holds the lowest number and glass_bar the highest.
 */
package cp;

public final class ViewIds {
  public static final int common_mode = 2131165190;

  public static final int compat_change = 2131165195;

  public static final int compat_mode = 2131165189;

  public static final int current_mode = 2131165196;

  public static final int exit = 2131165193;

  public static final int glass_bar = 2131165198;

  public static final int helper_text = 2131165186;

  public static final int miui_setting_layout = 2131165184;

  public static final int miui_v6plus_setting_layout = 2131165188;

  public static final int more_imageview = 2131165187;

  public static final int night_imageview = 2131165185;

  public static final int night_setting = 2131165194;

  public static final int noti_msg_desc = 2131165192;

  public static final int noti_msg_title = 2131165191;

  public static final int setting_layout = 2131165197;
}
