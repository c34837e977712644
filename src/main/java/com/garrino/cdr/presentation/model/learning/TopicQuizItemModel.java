/*
 * Model for one topic in a quiz list, keyed by its id, with a name, quiz and premium-quiz counts,
 * a subtopic count and an image id.
 */
package com.garrino.cdr.presentation.model.learning;

public class TopicQuizItemModel extends EntityModel {

    private String name;
    /**
     * The counts start at 0 and are stored as given. Nothing here checks that the premium count
     * stays within nbQuizzes.
     */
    private int nbQuizzes;
    private int nbQuizzesPremium;
    private int nbSubTopics;

    private String imageId;

    /**
     * Only the id is fixed; name and imageId stay null until set.
     */
    public TopicQuizItemModel(int topicQuizItemModelId) {
        super(topicQuizItemModelId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNbQuizzes() {
        return nbQuizzes;
    }

    public void setNbQuizzes(int nbQuizzes) {
        this.nbQuizzes = nbQuizzes;
    }

    public int getNbQuizzesPremium() {
        return nbQuizzesPremium;
    }

    public void setNbQuizzesPremium(int nbQuizzesPremium) {
        this.nbQuizzesPremium = nbQuizzesPremium;
    }

    public int getNbSubTopics() {
        return nbSubTopics;
    }

    public void setNbSubTopics(int nbSubTopics) {
        this.nbSubTopics = nbSubTopics;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
