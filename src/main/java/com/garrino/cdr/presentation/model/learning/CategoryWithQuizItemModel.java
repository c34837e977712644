/*
 * Presentation model for a quiz category row: name, image id, and counts of quizzes, premium
 * quizzes and subcategories on top of the EntityModel id.
 */
package com.garrino.cdr.presentation.model.learning;

/**
 * Category item presentation model containing all the information
 * necessary to display a list of items.
 */
public class CategoryWithQuizItemModel extends EntityModel {

    private String name;

    /**
     * All three counts are plain ints defaulting to 0 until set; none is derived from another or
     * checked against it.
     */
    private int nbQuizzes;

    private int nbQuizzesPremium;

    private int nbSubCategories;

    /**
     * Stored as a String identifier, as in the lesson category model.
     */
    private String imageId;

    public CategoryWithQuizItemModel(final int id) {
        super(id);
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public int getNbQuizzes() {
        return nbQuizzes;
    }

    public void setNbQuizzes(final int nbQuizzes) {
        this.nbQuizzes = nbQuizzes;
    }

    public int getNbQuizzesPremium() {
        return nbQuizzesPremium;
    }

    public void setNbQuizzesPremium(final int nbQuizzesPremium) {
        this.nbQuizzesPremium = nbQuizzesPremium;
    }

    public int getNbSubCategories() {
        return nbSubCategories;
    }

    public void setNbSubCategories(final int nbSubCategories) {
        this.nbSubCategories = nbSubCategories;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(final String imageId) {
        this.imageId = imageId;
    }

}
