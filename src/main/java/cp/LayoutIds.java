/*
 * Integer resource identifiers for the layout files, one consecutive constant per layout name.
 */
package cp;

public final class LayoutIds {
  public static final int compat_setting = 2130903040;

  public static final int mode_guide_view = 2130903041;

  public static final int notification = 2130903042;

  public static final int notification_v2 = 2130903043;

  public static final int setting = 2130903044;
}
