/*
 * Holds the base server addresses as public static mutable strings; callers append path pieces, as
 * the frame adapter does with 1/thumb/ or 1/frame/, the frame id and .webp.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config;

public class Configure {

    public static String SERVER_IMAGE_LAYERS = "https://frames-host.example/api/layers/";
    public static String SERVER_IMAGE_OUTERFRAMES = "https://frames-host.example/api/outerframes/";
    public static String SERVER_URL_ADDRESS = "https://frames-host.example/api/";
    public static String SERVER_IMAGE_FRAMES = "https://frames-host.example/api/frames/";
    public static String SERVER_IMAGE_OOCSCREEN = "https://frames-host.example/api/OOCollection/screen/";
    public static String SERVER_IMAGE_OOCLOGO = "https://frames-host.example/api/OOCollection/logo/";
    public static String Server_URL_SMS = "https://frames-host.example/";
}
