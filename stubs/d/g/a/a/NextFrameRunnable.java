// Stand-in for a Lottie frame-recording library's frame step (package as the app's code has
// it), which no registry serves here; run it on the main thread.
package d.g.a.a;

public class NextFrameRunnable implements Runnable {
    private final FrameCreator frames;

    public NextFrameRunnable(FrameCreator frames) {
        this.frames = frames;
    }

    /** Shows the next frame and moves nextFrame on by one. */
    @Override
    public void run() {
        frames.view.setFrame(frames.nextFrame);
        frames.nextFrame = frames.nextFrame + 1;
    }
}
