/*
 * Model for one subtopic in a quiz list, keyed by its id, with a name, three quiz counters and an
 * image id.
 */
package com.garrino.cdr.presentation.model.learning;

public class SubTopicQuizItemModel extends EntityModel {

    private String name;
    /**
     * The counters start at 0 and are stored as given. Nothing here keeps nbQuizzesEnd or
     * nbQuizzesPremium at or below nbQuizzes.
     */
    private int nbQuizzes;
    private int nbQuizzesEnd;
    private int nbQuizzesPremium;

    private String imageId;

    /**
     * Only the id is fixed; name and imageId stay null until set.
     */
    public SubTopicQuizItemModel(int subTopicQuizItemId) {
        super(subTopicQuizItemId);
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

    public int getNbQuizzesEnd() {
        return nbQuizzesEnd;
    }

    public void setNbQuizzesEnd(int nbQuizzesEnd) {
        this.nbQuizzesEnd = nbQuizzesEnd;
    }

    public int getNbQuizzesPremium() {
        return nbQuizzesPremium;
    }

    public void setNbQuizzesPremium(int nbQuizzesPremium) {
        this.nbQuizzesPremium = nbQuizzesPremium;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
