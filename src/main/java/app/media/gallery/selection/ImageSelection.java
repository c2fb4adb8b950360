package app.media.gallery.selection;

import java.util.ArrayList;

/**
 * The image selector's slots, shared by its adapters: one path per slot, "" for an empty slot.
 */
public class ImageSelection {
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Puts path into the slot at index, or empties that slot when remove is true.
     */
    public static void updateSelection(String path, int index, boolean remove) {
        selectedPaths.set(index, remove ? "" : path);
    }
}
