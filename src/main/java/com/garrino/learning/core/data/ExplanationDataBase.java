package com.garrino.learning.core.data;

/**
 * Explanation of a sub-question, shown once it is answered.
 */
public class ExplanationDataBase {

    private final String text;

    ExplanationDataBase(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
