/*
 * Pairs a float score value with a long createdAt. Unlike the other models here, it carries no id.
 */
package com.garrino.cdr.presentation.model.learning;

public class ScoreModel {

    private float value;
    private long createdAt;

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
