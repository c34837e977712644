package com.garrino.asset.manager.internal.model;

/**
 * A media file of the asset server, by its okulus id; an image may be asked for at a width in
 * pixels (0: as stored).
 */
public class AssetMedia {

    private final String okulusId;
    private final int width;

    private AssetMedia(Builder builder) {
        this.okulusId = builder.okulusId;
        this.width = builder.width;
    }

    public String getOkulusId() {
        return okulusId;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return width > 0 ? okulusId + "_" + width : okulusId;
    }

    public static class Builder {

        private final String okulusId;
        private int width;

        public Builder(String okulusId) {
            this.okulusId = okulusId;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public AssetMedia build() {
            return new AssetMedia(this);
        }
    }
}
