// Stand-in for a library's callback marker interface (name as the app's code has it), which no
// registry serves here; it declares no members.
package d.h.a.k;

public interface a_2 {
}
