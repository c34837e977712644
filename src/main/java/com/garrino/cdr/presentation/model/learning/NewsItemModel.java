package com.garrino.cdr.presentation.model.learning;

/**
 * List item for one news: its title and optional image id.
 */
public class NewsItemModel extends EntityModel {

    private String name;
    private String imageId;

    public NewsItemModel(int newsId) {
        super(newsId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
