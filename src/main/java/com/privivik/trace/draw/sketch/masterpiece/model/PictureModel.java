/*
 * Holds a gallery picture's name, path and size as strings, filled through setters; of the three
 * values, only the path can be read back out.
 */
package com.privivik.trace.draw.sketch.masterpiece.model;

/**
 * One picture of the custom gallery, as MediaStore gives it.
 */
public class PictureModel {
    private String pictureName;
    private String picturePath;
    private String pictureSize;

    public String getPicturePath() {
        return picturePath;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setPictureSize(String pictureSize) {
        this.pictureSize = pictureSize;
    }
}
