package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.activity;

/**
 * MainActivity only declares a field of this type; nothing is called on it.
 */
public class GoogleMobileAdsConsentManager {
}
