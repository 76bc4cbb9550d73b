// Stand-in for ExifInterface of com.android.support:exifinterface, which no registry here serves:
// Picasso reads a local image file's orientation with it before decoding the file. It hands the
// members Picasso calls to the platform's android.media.ExifInterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface {

    private final android.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new android.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
