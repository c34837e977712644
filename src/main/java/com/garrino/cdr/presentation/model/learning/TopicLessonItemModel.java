/*
 * Carries one lesson topic for a list. The id comes from the constructor, and the name, progress,
 * sub-topic and lesson counts and image id come through setters. The ints default to 0 and the
 * strings to null until set, and equality follows the id alone through EntityModel.
 */
package com.garrino.cdr.presentation.model.learning;

/**
 * List item for one lesson topic. progress is the percentage of its lessons read, from 0 to 100.
 */
public class TopicLessonItemModel extends EntityModel {

    private String name;
    private int progress;
    private int nbSubTopics;
    private int nbLessons;
    private String imageId;

    public TopicLessonItemModel(int topicLessonItemModelId) {
        super(topicLessonItemModelId);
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

    /**
     * Stored as given; nothing here keeps the value between 0 and 100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getNbSubTopics() {
        return nbSubTopics;
    }

    public void setNbSubTopics(int nbSubTopics) {
        this.nbSubTopics = nbSubTopics;
    }

    public int getNbLessons() {
        return nbLessons;
    }

    public void setNbLessons(int nbLessons) {
        this.nbLessons = nbLessons;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
