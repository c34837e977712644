package com.garrino.cdr.presentation.model.learning;

/**
 * List item for one lesson sub-topic. position is its 1-based rank in the list, and progress the
 * percentage of its lessons read.
 */
public class SubTopicLessonItemModel extends EntityModel {

    private String name;
    private int progress;
    private int nbLessons;
    private int position;

    public SubTopicLessonItemModel(int subTopicLessonItemId) {
        super(subTopicLessonItemId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getNbLessons() {
        return nbLessons;
    }

    public void setNbLessons(int nbLessons) {
        this.nbLessons = nbLessons;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
