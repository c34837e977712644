package com.garrino.learning.core.data;

import android.database.Cursor;

/**
 * A media of the content: a file of the asset server named by its okulus id, or an outside video
 * (url set, such as a YouTube link).
 */
public class MediaDataBase {

    /** Which media types a query takes. */
    public enum MimeType {
        ALL
    }

    static final String YOUTUBE = "video/youtube";

    private final int id;
    private final String okulusId;
    private final String mimeType;
    private final String url;

    MediaDataBase(Cursor cursor) {
        this.id = cursor.getInt(0);
        this.okulusId = cursor.getString(1);
        this.mimeType = cursor.getString(2);
        this.url = cursor.getString(3);
    }

    /** The LIKE pattern of a media type. */
    public static String getStringFromMimeType(MimeType mimeType) {
        switch (mimeType) {
            case ALL:
            default:
                return "%";
        }
    }

    public int getId() {
        return id;
    }

    public String getOkulusId() {
        return okulusId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaDataBase && ((MediaDataBase) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
