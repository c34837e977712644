/*
 * Gson model of one news item. Besides plain getters it derives three values: a dd/MM/yyyy date
 * from the updatedAt seconds, the first media link that is an okulus image, and a highlight flag
 * from the metadata string newsontop.
 */
package com.garrino.cdr.data.entity.news;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsEntity {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("content")
    private String content;
    @SerializedName("updatedAt")
    private Long updatedAt;
    @SerializedName("mediaLinks")
    private List<MediaLinks> mediaLinks;
    @SerializedName("metadata")
    private Metadata metadata;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        // updatedAt is in seconds and is scaled to milliseconds: 86400 becomes 86400000 ms, shown
        // as 02/01/1970 in a UTC zone. A null updatedAt throws NullPointerException on unboxing.
        Date date = new Date(updatedAt * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return sdf.format(date);
    }

    public Media getMedia() {
        boolean find = false;
        Media media = null;
        if (mediaLinks != null) {
            // The loop stops at the first link whose media is an okulus image and leaves media
            // pointing at it.
            for (int idx = 0; !find && idx < mediaLinks.size(); idx++) {
                media = mediaLinks.get(idx).media;

                if (TextUtils.equals(media.contentType, "image") && TextUtils.equals(media.type, "okulus")) {
                    find = true;
                }
            }
        }

        // media holds the last entry examined even when nothing matched, so find decides whether
        // it is returned.
        return find ? media : null;
    }

    public boolean isHighlight() {
        // Only the exact text true counts; True, 1 or a missing metadata object give false.
        return (metadata != null && !TextUtils.isEmpty(metadata.newsontop) && TextUtils.equals(metadata.newsontop, "true"));
    }

    private class Metadata {
        @SerializedName("newsontop")
        private String newsontop;
    }

    private class MediaLinks {
        @SerializedName("media")
        private Media media;
    }

    public class Media {
        @SerializedName("type")
        private String type;
        @SerializedName("contentType")
        private String contentType;
        @SerializedName("okulusId")
        private String okulusId;

        public String getOkulusId() {
            return okulusId;
        }
    }
}
