package utils;

/**
 * Holder kept by ActivityUserDetail for the avatar's bitmap work; the screen only creates it.
 */
public class BitmapHelper {

    public BitmapHelper() {
    }
}
