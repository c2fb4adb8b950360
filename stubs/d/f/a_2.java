// Stand-in for a download library's error report (name as the app's code has it), which no
// registry serves here.
package d.f;

public class a_2 {
    /** The HTTP status, or 0 when no response came. */
    public final int responseCode;
    public final String message;

    public a_2(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Download failed (" + responseCode + "): " + message;
    }
}
