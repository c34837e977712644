package com.garrino.stub;

/**
 * Part of the asset-server stand-in (AssetBackend), not the real service: the tables of the content
 * database it publishes and the app downloads. AssetBackend makes these tables and sets the file's
 * user_version to VERSION.
 *
 * <ul>
 * <li>category: a tree (parent_id null at a root); lessons and quizzes hang on it.</li>
 * <li>lesson: HTML text, a video lesson also names its video in media_link.</li>
 * <li>quiz: a stored series (training or theme series) whose questions are listed in quiz_question;
 * score is the passing score.</li>
 * <li>generated_quiz: a mock exam, drawn per learner by its rules (nb_questions from a category tree).</li>
 * <li>custom_quiz: a quiz drawn from categories the app names (sudden death).</li>
 * <li>question → sub_question (score) → answer (text or image, valid or not) and explanation.</li>
 * <li>media: one file of the asset server (okulus_id) or an outside video (url); media_link ties it
 * to an owner ('category', 'lesson', 'quiz', 'generated_quiz', 'question', 'answer').</li>
 * </ul>
 * Meta columns (meta_*) are read by name through getColumn.
 */
public final class ContentSchema {

    public static final int VERSION = 1;

    public static final String[] TABLES = {
            "CREATE TABLE category (id INTEGER PRIMARY KEY, parent_id INTEGER, name TEXT NOT NULL, "
                    + "ordering INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE lesson (id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL, name TEXT NOT NULL, "
                    + "content TEXT NOT NULL, ordering INTEGER NOT NULL DEFAULT 0, meta_access_type TEXT, "
                    + "meta_highlight TEXT, meta_video_lesson TEXT, meta_video_360 TEXT, meta_quiz_associe_cdr INTEGER)",
            "CREATE TABLE quiz (id INTEGER PRIMARY KEY, name TEXT NOT NULL, score REAL NOT NULL, "
                    + "meta_access_type TEXT, meta_level INTEGER)",
            "CREATE TABLE quiz_category (quiz_id INTEGER NOT NULL, category_id INTEGER NOT NULL, "
                    + "ordering INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (quiz_id, category_id))",
            "CREATE TABLE generated_quiz (id INTEGER PRIMARY KEY, name TEXT NOT NULL, score_basic REAL NOT NULL)",
            "CREATE TABLE generated_quiz_rule (generated_quiz_id INTEGER NOT NULL, category_id INTEGER NOT NULL, "
                    + "nb_questions INTEGER NOT NULL)",
            "CREATE TABLE custom_quiz (id INTEGER PRIMARY KEY, name TEXT NOT NULL)",
            "CREATE TABLE question (id INTEGER PRIMARY KEY, text TEXT NOT NULL)",
            "CREATE TABLE quiz_question (quiz_id INTEGER NOT NULL, question_id INTEGER NOT NULL, "
                    + "ordering INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (quiz_id, question_id))",
            "CREATE TABLE sub_question (id INTEGER PRIMARY KEY, question_id INTEGER NOT NULL, text TEXT, "
                    + "score REAL NOT NULL DEFAULT 1, ordering INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE answer (id INTEGER PRIMARY KEY, sub_question_id INTEGER NOT NULL, text TEXT, "
                    + "valid INTEGER NOT NULL DEFAULT 0, ordering INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE explanation (id INTEGER PRIMARY KEY, sub_question_id INTEGER NOT NULL, text TEXT NOT NULL)",
            "CREATE TABLE media (id INTEGER PRIMARY KEY, okulus_id TEXT NOT NULL, mime_type TEXT NOT NULL, url TEXT)",
            "CREATE TABLE media_link (media_id INTEGER NOT NULL, owner TEXT NOT NULL, owner_id INTEGER NOT NULL, "
                    + "ordering INTEGER NOT NULL DEFAULT 0)",
    };

    private ContentSchema() {
    }
}
