// Stand-in for a download library's progress listener (name as the app's code has it), which no
// registry serves here.
package d.f;

public interface d_2 {
    void a(g_2 progress);
}
