// Stand-in for a download library's completion listener (name as the app's code has it), which no
// registry serves here.
package d.f;

public interface b_2 {
    /** The file is complete at dir/name. */
    void a();

    /** The download failed; no file is left behind. */
    void b(a_2 error);
}
