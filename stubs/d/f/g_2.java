// Stand-in for a download library's progress report (name as the app's code has it), which no
// registry serves here.
package d.f;

public class g_2 {
    public final long currentBytes;
    /** -1 when the server gives no length. */
    public final long totalBytes;

    public g_2(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
