package app.video.helpers;

/**
 * Told whether the user confirmed deleting a video.
 */
public interface OnDeleteConfirmedListener {
    void onDeleteConfirmed(Boolean confirmed);
}
