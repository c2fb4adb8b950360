package app.video.editor.state;

import java.util.ArrayList;

/**
 * The editor's cached selection, emptied when the edit is discarded.
 */
public class SelectionCache {
    public static final ArrayList<String> items = new ArrayList<>();
}
