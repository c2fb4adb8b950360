/*
 * Prepares and launches the final export once the animation has been rendered to renderFile. run
 * picks an output folder and a timestamped .mp4 name, and reads the rendered video's frame rate
 * into activity.frameRate. It then builds ffmpeg arguments that lay the overlay video over the
 * render and add the music. FfmpegThread runs those arguments while ProgressPollThread runs beside
 * it. Both threads share the activity, including outputVideoPath and ffmpegLogPath, and both
 * fields are set before either thread starts.
 */
package app.video.handlers;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Environment;

import core.util.AppUtils;

import com.android.deshi_video.EditActivity;
import com.jrg.app.status.maker.desivideo.R;
import app.video.common.text.StringUtils;
import app.video.config.AppSettings;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExportSetupTask implements Runnable {
    public final EditActivity activity;

    public ExportSetupTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context appContext = activity.appContext;
        File destDir;
        // Android 10 and later write into the public Movies folder, and earlier versions use the
        // external storage root; both get a subfolder named after the app_name string.
        if (AppUtils.isAndroid10OrLater()) {
            destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        } else {
            destDir = Environment.getExternalStorageDirectory();
        }
        File root = new File(destDir, appContext.getResources().getString(R.string.app_name));

        // The timestamp has one-second resolution, so two exports started within the same second
        // get the same name, and -y in the command overwrites the earlier file.
        String fileName = StringUtils.join("deshivideo_", new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), ".mp4");
        // The boolean from mkdirs is ignored, so a failure to create the folder is not reported
        // here.
        if (!root.exists()) {
            root.mkdirs();
        }
        activity.outputVideoPath = String.valueOf(new File(root + "/" + fileName));

        // readFrameRate runs before the commands are built and catches its own errors, so an
        // unreadable render does not stop the export at this step.
        readFrameRate(activity);

        String outputPath = activity.outputVideoPath;
        try {
            // The overlay is mixed in by blending or by alpha merging, depending on the setting
            String[] cmds;
            // Input order is the same in all three branches: 0 is the render, 1 the music, 2 the
            // overlay. "-ss" and "-t" sit before the music input, so they trim only the music,
            // starting at musicStartTime and lasting the animation length plus one second in whole
            // seconds: a 7500 ms animation gives (7500 + 1000) / 1000 = 8. "-map 1:a" takes the
            // audio from the music, and "-shortest" ends the output with the shortest stream. A
            // null blendMode throws here and lands in the catch, so no thread starts.
            if (AppSettings.blendMode.equals("0")) {
                // Mode "0" blends the overlay onto the render at 0.8 opacity.
                cmds = new String[]{
                        "-y",
                        "-i", String.valueOf(activity.renderFile),
                        "-ss", activity.musicStartTime,
                        "-t", String.valueOf((activity.mLottieView.getDuration() + 1000L) / 1000L),
                        "-i", String.valueOf(activity.musicFile),
                        "-i", String.valueOf(activity.overlayPath),
                        "-filter_complex", "[0:v][2:v]blend=all_mode='normal':all_opacity=0.8",
                        "-map", "1:a",
                        "-preset", "ultrafast",
                        "-shortest",
                        outputPath
                };
            } else if (AppSettings.blendMode.equals("1")) {
                // Mode "1" uses the same blend at 0.5 opacity; every other value falls to the
                // alpha merge below.
                cmds = new String[]{
                        "-y",
                        "-i", String.valueOf(activity.renderFile),
                        "-ss", activity.musicStartTime,
                        "-t", String.valueOf((activity.mLottieView.getDuration() + 1000L) / 1000L),
                        "-i", String.valueOf(activity.musicFile),
                        "-i", String.valueOf(activity.overlayPath),
                        "-filter_complex", "[0:v][2:v]blend=all_mode='normal':all_opacity=0.5",
                        "-map", "1:a",
                        "-preset", "ultrafast",
                        "-shortest",
                        outputPath
                };
            } else {
                // The overlay feeds both inputs of alphamerge, so its own grey level becomes its
                // transparency, and the result is overlaid on the render.
                cmds = new String[]{
                        "-y",
                        "-i", String.valueOf(activity.renderFile),
                        "-ss", activity.musicStartTime,
                        "-t", String.valueOf((activity.mLottieView.getDuration() + 1000L) / 1000L),
                        "-i", String.valueOf(activity.musicFile),
                        "-i", String.valueOf(activity.overlayPath),
                        "-filter_complex", "[2][2]alphamerge[va];[0][va]overlay",
                        "-map", "1:a",
                        "-preset", "ultrafast",
                        "-shortest",
                        outputPath
                };
            }

            // The log path is stored on the activity before the threads start, so anything they
            // read through the activity already holds it.
            activity.ffmpegLogPath = activity.workDirPath + "vk.log";
            // Neither thread is joined, so run returns as soon as both are started.
            new FfmpegThread(activity, cmds).start();
            new ProgressPollThread(activity).start();
        } catch (Exception e) {
            // The exception is only printed; a throw before the start calls means ffmpeg never
            // runs for this export.
            e.printStackTrace();
        }
    }

    // Reads the frame rate of the rendered video
    private void readFrameRate(EditActivity activity) {
        // frameRate keeps its previous value if the file can't be read or no video track
        // carries KEY_FRAME_RATE. With several video tracks, the last one wins. A track with no
        // MIME throws inside getTrackFormat handling and is caught below.
        MediaExtractor extractor = new MediaExtractor();
        try {
            // String.valueOf turns a null renderFile into the text "null", which fails as a data
            // source and is caught below.
            extractor.setDataSource(String.valueOf(activity.renderFile));

            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        activity.frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs on success and after every caught failure, so the extractor is freed
            // either way.
            extractor.release();
        }
    }
}
