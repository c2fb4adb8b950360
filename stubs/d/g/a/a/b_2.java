// Stand-in for a Lottie frame-recording library's frame step (name as the app's code has it),
// which no registry serves here; run it on the main thread.
package d.g.a.a;

public class b_2 implements Runnable {
    private final a_2 frames;

    public b_2(a_2 frames) {
        this.frames = frames;
    }

    /** Shows frame b and moves b on to the next frame. */
    @Override
    public void run() {
        frames.c.setFrame(frames.b);
        frames.b = frames.b + 1;
    }
}
