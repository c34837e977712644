package com.garrino.cdr.presentation.utils;

/**
 * Util that contains constant data.
 */
public class DataUtils {
    public static final String USER_NAME = "france";

    public static final int CATEGORY_LESSON_ROOT_ID = 147;
    public static final int CATEGORY_QUIZ_ROOT_ID = 160;
    public static final int EXAM_QUIZ_ID = 14;
    public static final int CDR_ID = 144;

    /**
     * This class cannot be instantiated.
     */
    private DataUtils() {
        // Throwing also blocks instantiation through reflection.
        throw new IllegalStateException("Utility class");
    }
}
