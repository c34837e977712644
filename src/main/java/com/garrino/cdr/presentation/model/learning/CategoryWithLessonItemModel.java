/*
 * Presentation model for a category in the lessons list, adding a name, an image id and two lesson
 * counts to the id that EntityModel takes.
 */
package com.garrino.cdr.presentation.model.learning;

/**
 * SubCategory item presentation model
 */
public class CategoryWithLessonItemModel extends EntityModel {

    private String name;

    /**
     * Kept as a String, not an int resource id.
     */
    private String imageId;

    /**
     * Set independently of nbLessonsRead; nothing here keeps the two consistent or non-negative.
     */
    private int nbLessonsDirect;

    private int nbLessonsRead;

    public CategoryWithLessonItemModel(final int id) {
        super(id);
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public int getNbLessonsDirect() {
        return nbLessonsDirect;
    }

    public void setNbLessonsDirect(final int nbLessonsDirect) {
        this.nbLessonsDirect = nbLessonsDirect;
    }

    public int getNbLessonsRead() {
        return nbLessonsRead;
    }

    public void setNbLessonsRead(final int nbLessonsRead) {
        this.nbLessonsRead = nbLessonsRead;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(final String imageId) {
        this.imageId = imageId;
    }
}
