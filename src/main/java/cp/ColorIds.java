/*
 * Integer resource identifiers for the app's colors. There is one constant per color name, and the
 * values run consecutively in alphabetical order of the names.
 */
package cp;

public final class ColorIds {
  public static final int background = 2130968576;

  public static final int notification_white = 2130968577;

  public static final int progress_grey = 2130968578;

  public static final int progress_yellow = 2130968579;

  public static final int transparent = 2130968580;

  public static final int transparent_dark = 2130968581;

  public static final int transparent_yellow = 2130968582;

  public static final int white = 2130968583;
}
