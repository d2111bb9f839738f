package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model;

/**
 * One item of a frame, outer-frame or layer list. viewtype 0 is the download tile, 1 an ad slot and
 * 2 an item from the server; paid is "0" for a free item.
 */
public class FramesModel {
    private String appid;
    private String id;
    private String skintoneid;
    private String paid;
    private int viewtype;

    /**
     * Stores the values as given. None is checked, so a null or an unknown viewtype reaches
     * callers unchanged.
     */
    public FramesModel(String appid, String id, String skintoneid, String paid, int viewtype) {
        this.appid = appid;
        this.id = id;
        this.skintoneid = skintoneid;
        this.paid = paid;
        this.viewtype = viewtype;
    }

    public String get_appid() {
        return appid;
    }

    public String get_id() {
        return id;
    }

    /**
     * Kept as the server's text, "0" or "1", and not parsed to a number.
     */
    public String get_paid() {
        return paid;
    }

    public int getViewtype() {
        return viewtype;
    }
}
