package obleza.freeapps.girls.bikni.styles.photo.frames.pictures.editor.model;

/**
 * One entry of the saved-work grid: viewtype 1 is a header, 2 a saved picture at filepath.
 */
public class MyWorkModel {
    private String filepath;
    private int viewtype;

    /**
     * Nothing is checked here; a header entry (viewtype 1) may carry any filepath, null included.
     */
    public MyWorkModel(String filepath, int viewtype) {
        this.filepath = filepath;
        this.viewtype = viewtype;
    }

    public String get_filepath() {
        return filepath;
    }

    public int get_viewtype() {
        return viewtype;
    }
}
