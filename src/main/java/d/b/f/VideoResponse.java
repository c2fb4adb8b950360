package d.b.f;

import app.video.model.ExportItem;

import java.util.ArrayList;

/**
 * The template list as the server sends it.
 */
public class VideoResponse {
    public ArrayList<ExportItem> items;
}
