package com.android.model;

/**
 * The colour chosen for a text layer; "0" means none chosen.
 */
public class JSONTextColor {
    private String textId;
    private String colorValue;

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }
}
