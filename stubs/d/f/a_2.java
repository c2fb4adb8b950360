// Stand-in for a download library's error report (name as the app's code has it), which no
// registry serves here.
package d.f;

public class a_2 {
}
