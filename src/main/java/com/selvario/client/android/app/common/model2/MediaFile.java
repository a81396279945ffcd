/*
 * Holds a media file path and its MIME type. The type is either given explicitly or guessed from
 * the file extension, and equality and hashing depend only on the path.
 */
package com.selvario.client.android.app.common.model2;

/**
 * A media file shown to the user, with its MIME type.
 */
public class MediaFile {

    private static final String[] VIDEO_EXTENSIONS = new String[]{"ogv", "mp4", "webm",
            "mkv", "avi", "wmv", "m4v", "mpg", "mpeg", "3gp", "flv"};


    private String path;

    private String mimeType;

    public MediaFile(String path) {
        this.path = path;
        boolean isVideo = false;
        for (String vidExt : VIDEO_EXTENSIONS) {
            if (path.toLowerCase().endsWith(vidExt)) {
                isVideo = true;
                break;
            }
        }
        if (isVideo) {
            mimeType = "video/*";
        } else {
            mimeType = "text/html";
        }

    }

    public MediaFile(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    @Override
    public boolean equals(Object other) {
        // Two files with the same non-null path are equal whatever their MIME types. A null path
        // falls back to identity.
        if (other instanceof MediaFile && (path != null)) {
            return (path.equals(((MediaFile) other).getPath()));
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Matches equals: the path's hash when there is one, otherwise the identity hash.
        return path != null ? path.hashCode() : super.hashCode();
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }
}
