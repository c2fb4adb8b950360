// Stand-in for ffmpeg4android's command exception (name as the app's code has it), which no
// registry serves here; thrown when a command is not a runnable ffmpeg command.
package d.l.a;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
