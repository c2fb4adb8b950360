package com.android.model;

/**
 * An editable text layer of a template: layer name, its text and its font.
 */
public class JSONFontData {
    private String textId;
    private String textValue;
    private String fontName;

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

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
