/*
 * Holds one shared Bitmap in a static field, null until assigned.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.config;

import android.graphics.Bitmap;

public class Global {
    public static Bitmap argBitmap = null;
}
