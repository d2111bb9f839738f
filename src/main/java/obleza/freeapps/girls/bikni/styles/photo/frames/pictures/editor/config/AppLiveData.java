/*
 * Holds process-wide mutable settings as static fields with defaults; the frame adapter reads
 * recy_show_inter_ad, where any nonzero value enables its interstitial on frame ids divisible by
 * 3.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config;

public class AppLiveData {
    public static int recy_show_inter_ad = 0;
    public static int recy_show_appopen_ad = 0;
    public static int recy_nad_rand_min = 0;
    public static int recy_nad_rand_max = 0;

    public static String fb_pid_interstitial ="";
    public static String fb_pid_rewarded ="";

    public static int system_status = 1;
    public static double c_version = 0;
    public static String systemdown_msg = "";
    public static int customlayers = 0;

    public static int appid = 0;

}
