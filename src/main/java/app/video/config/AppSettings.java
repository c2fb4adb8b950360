package app.video.config;

/**
 * The template chosen for editing, as read from the list and its data.json.
 */
public class AppSettings {
    /** Folder of the template under the templates folder. */
    public static String templateName = "";
    /** How the overlay video is blended: "0", "1" or another value (screen). */
    public static String blendMode = "";
    /** Number of user images the template takes. */
    public static int imageCount;
    /** Number of editable text layers. */
    public static int textCount;
    public static int width;
    public static int height;
    /** The template's own music file. */
    public static String defaultMusicPath = "";
}
