package app.video.browser;

/**
 * Shared selection state of the editor's image strip: the slot last tapped there.
 */
public class MediaBrowser {
    public static int selectedIndex;
}
