package com.privivik.trace.draw.sketch.masterpiece.model;

/**
 * One image folder of the custom gallery: its path and name, a picture to show for it, how many
 * pictures it holds, and whether it is the selected one.
 */
public class GalleryFolderModel {
    private String path;
    private String folderName;
    private String firstPic;
    private int numberOfPics = 0;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public int getNumberOfPics() {
        return numberOfPics;
    }

    public void addpics() {
        this.numberOfPics++;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
