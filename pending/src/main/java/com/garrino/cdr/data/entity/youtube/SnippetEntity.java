/*
 * Gson model for a video snippet, holding the title, thumbnails, resource id, live-broadcast flag
 * and raw publish timestamp. getTitle strips a fixed leading prefix, and getPublishedAt parses the
 * timestamp as UTC into a Date, returning null when parsing fails.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SnippetEntity {

    private static final String HEADER_TITLE = "Code de la Route : ";

    private static final TimeZone timeZone = TimeZone.getTimeZone("UTC");

    /**
     * Shared by all instances; it expects milliseconds and a literal Z, for example
     * 2020-01-02T03:04:05.000Z.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

    @SerializedName("liveBroadcastContent")
    private String liveBroadcastContent;

    @SerializedName("title")
    private String title;

    @SerializedName("thumbnails")
    private ThumbnailsEntity thumbnailsEntity;

    @SerializedName("resourceId")
    private ResourceIdEntity resourceIdEntity;

    @SerializedName("publishedAt")
    private String publishedAt;

    public String getTitle() {
        if (title != null) {
            // Only the first occurrence is removed, and the result overwrites the field, so later
            // calls return the already stripped title.
            title = title.replaceFirst(SnippetEntity.HEADER_TITLE, "");
        }

        return title;
    }

    public ThumbnailsEntity getThumbnailsEntity() {
        return thumbnailsEntity;
    }

    public String getLiveBroadcastContent() {
        return liveBroadcastContent;
    }

    public ResourceIdEntity getResourceIdEntity() {
        return resourceIdEntity;
    }

    public Date getPublishedAt() {
        // The zone is set before each parse so that the literal Z is read as UTC.
        SnippetEntity.dateFormat.setTimeZone(timeZone);

        try {
            return SnippetEntity.dateFormat.parse(publishedAt);
        } catch (ParseException e) {
            return null;
        }
    }

}
