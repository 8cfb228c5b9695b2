package common.base.core.callback;

/**
 * The tour chosen in the panorama dialog, "1" to "5".
 */
public interface PanoramaCallback {
    void onSelected(String position);
}
