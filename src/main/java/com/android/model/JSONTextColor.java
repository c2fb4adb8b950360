package com.android.model;

/**
 * The colour chosen for a text layer; "0" means none chosen.
 */
public class JSONTextColor {
    private String textId;
    private String textValue;

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }
}
