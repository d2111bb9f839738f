/*
 * Holds one entry of the other-apps list, built from four strings. Getters expose its id, its
 * package name and, through get_name, its appname.
 */
package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model;

/**
 * One of the other apps listed on the home screen.
 */
public class OOCollectionModel {
    private String id;
    private String appname;
    private String pkgname;
    private String accountname;

    public OOCollectionModel(String id, String appname, String pkgname, String accountname) {
        this.id = id;
        this.appname = appname;
        this.pkgname = pkgname;
        this.accountname = accountname;
    }

    public String get_id() {
        return id;
    }

    public String get_name() {
        return appname;
    }

    public String get_pkgname() {
        return pkgname;
    }
}
