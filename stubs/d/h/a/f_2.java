// Stand-in for a library's progress listener (name as the app's code has it), which no registry
// serves here.
package d.h.a;

public interface f_2 {
    void a(int percent);
}
