/*
 * Integer resource identifiers for the app's strings, one consecutive constant per string name in
 * alphabetical order.
 */
package cp;

public final class StringIds {
  public static final int app_desc = 2131034112;

  public static final int app_name = 2131034113;

  public static final int emui_helper_text = 2131034114;

  public static final int exception_helper_text = 2131034115;

  public static final int miui_helper_text = 2131034116;

  public static final int nick_name = 2131034117;

  public static final int notification_notify = 2131034118;

  public static final int version = 2131034119;
}
