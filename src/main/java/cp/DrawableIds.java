/*
 * Integer resource identifiers for the drawable images, one constant per drawable name. The values
 * run consecutively from arrow to slide_grey, in alphabetical order of the names, so adding a
 * drawable shifts the numbers that follow it.
 */
package cp;

public final class DrawableIds {
  public static final int arrow = 2130837504;

  public static final int exit = 2130837505;

  public static final int exit_grey = 2130837506;

  public static final int ic_launcher = 2130837507;

  public static final int night = 2130837508;

  public static final int notification_icon = 2130837509;

  public static final int notification_status = 2130837510;

  public static final int scroll = 2130837511;

  public static final int seek_img = 2130837512;

  public static final int setting_background_corner = 2130837513;

  public static final int shuffle_grey = 2130837514;

  public static final int slide_grey = 2130837515;
}
