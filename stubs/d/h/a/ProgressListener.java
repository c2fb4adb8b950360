// Stand-in for a library's progress listener (package as the app's code has it), which no
// registry serves here.
package d.h.a;

public interface ProgressListener {
    void onProgress(int percent);
}
