package com.garrino.learning.core.data;

import com.garrino.learning.core.data.common.Status;

import java.util.List;

/**
 * A lesson: HTML content, and for a video lesson its video (a file of the asset server, or an
 * outside YouTube link). The learner's status on it is kept with the times it last changed here
 * and last came from the bookmark service (milliseconds).
 */
public class LessonDataBase extends EntityDataBase {

    public LessonDataBase(int id) {
        super(id);
    }

    @Override
    String getTable() {
        return "lesson";
    }

    public String getName() {
        return (String) getColumn("name");
    }

    public String getContent() {
        return (String) getColumn("content");
    }

    public List<MediaDataBase> getImages() {
        return Sql.medias("lesson", id, "AND m.mime_type LIKE 'image/%'");
    }

    public List<MediaDataBase> getVideos() {
        return Sql.medias("lesson", id, "AND m.mime_type LIKE 'video/%' AND m.mime_type <> ?", MediaDataBase.YOUTUBE);
    }

    public List<MediaDataBase> getYoutube() {
        return Sql.medias("lesson", id, "AND m.mime_type = ?", MediaDataBase.YOUTUBE);
    }

    public Status getStatus(int userId) {
        int status = Sql.intValue("SELECT status FROM user_lesson WHERE user_id = ? AND lesson_id = ?",
                Sql.args(userId, id), 0);
        return Status.values()[status];
    }

    public boolean setStatus(int userId, Status status) {
        return update(userId, "status", status.ordinal());
    }

    public boolean setLastLocalUpdateTimestamp(int userId, long timestamp) {
        return update(userId, "last_local_update", timestamp);
    }

    public boolean setLastBookmarkSyncTimestamp(int userId, long timestamp) {
        return update(userId, "last_bookmark_sync", timestamp);
    }

    private boolean update(int userId, String column, Object value) {
        Sql.db().execSQL("INSERT OR IGNORE INTO user_lesson (user_id, lesson_id) VALUES (?, ?)", new Object[]{userId, id});
        Sql.db().execSQL("UPDATE user_lesson SET " + column + " = ? WHERE user_id = ? AND lesson_id = ?",
                new Object[]{value, userId, id});
        return true;
    }
}
