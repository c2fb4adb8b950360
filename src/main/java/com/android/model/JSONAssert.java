/*
 * Holds one image slot read from a template's data.json: its asset id, its pixel size and the name
 * of the image file. Plain getters and setters, with no checks on the values.
 */
package com.android.model;

/**
 * A user image slot of a template's data.json: asset id, size and file name.
 */
public class JSONAssert {
    private String id;
    private int height;
    private int width;
    private String imageName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
