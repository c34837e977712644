/*
 * Gson model for a video snippet whose getters post-process the raw JSON: the title loses a fixed
 * leading label, and the publish timestamp string is parsed into a Date in UTC.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SnippetVideoEntity {

    private final static String HEADER_TITLE = "Code de la Route : ";
    private final static TimeZone timeZone = TimeZone.getTimeZone("UTC");
    /**
     * The pattern needs a fractional seconds part followed by a literal Z, so a timestamp without
     * milliseconds fails to parse.
     */
    private final static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

    @SerializedName("title")
    private String title;

    @SerializedName("publishedAt")
    private String publishedAt;

    @SerializedName("thumbnails")
    private ThumbnailsEntity thumbnailsEntity;

    @SerializedName("liveBroadcastContent")
    private String liveBroadcastContent;

    public String getTitle() {
        if(title != null) {
            // The stripped value is stored back into the field, so later calls work on the title
            // that has already been stripped.
            title = title.replaceFirst(HEADER_TITLE, "");
        }
        return title;
    }

    public ThumbnailsEntity getThumbnailsEntity() {
        return thumbnailsEntity;
    }

    public String getLiveBroadcastContent() {
        return liveBroadcastContent;
    }

    public Date getPublishedAt() {
        // The shared static formatter gets the UTC zone on every call before parsing, so the
        // trailing Z is read as UTC.
        dateFormat.setTimeZone(timeZone);
        try {
            return dateFormat.parse(this.publishedAt);
        } catch (ParseException e) {}
        // A timestamp that cannot be parsed yields null rather than an exception.
        return null;
    }

}
