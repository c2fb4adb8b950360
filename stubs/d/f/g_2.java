// Stand-in for a download library's progress report (name as the app's code has it), which no
// registry serves here.
package d.f;

public class g_2 {
}
