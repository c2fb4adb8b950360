package com.android.deshi_video;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import core.util.AppUtils;
import d.b.f.ApiClient;
import templateserver.TemplateServer;

/** Set-up the tests share: templates made on the spot, the template server, a device's state. */
public final class Fixtures {
    private Fixtures() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * What a fresh launch of the process has: no cached Retrofit, no recent click, storage granted;
     * and Retrofit answering on the main thread as it does on a device (it tells a device by the
     * VM's name, read once when its Platform class loads).
     */
    public static void freshDevice() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, FirstActivity.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        ApiClient.retrofit = null;
        try {
            // ButterKnife's click debouncer is static; a test that ends before its re-enabling post
            // runs would leave it shut for the next one.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // FileProvider keeps the folders it serves in a static cache; a new process reads them anew.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppUtils.lastClickTime = 0;
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Media players as a device's: the test media's 3 s, and a call in the wrong state fails as there. */
    public static void devicePlayers() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /** The next tap passes the app's click guards, as one a second later does. */
    public static void nextClick() {
        AppUtils.lastClickTime = 0;
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After layout: both views have a height and {@code upper} ends where {@code lower} begins or above. */
    public static void assertStacked(View upper, View lower) {
        int[] top = new int[2];
        int[] bottom = new int[2];
        upper.getLocationInWindow(top);
        lower.getLocationInWindow(bottom);
        if (upper.getHeight() <= 0 || lower.getHeight() <= 0 || top[1] + upper.getHeight() > bottom[1]) {
            throw new AssertionError("collapsed: " + upper.getHeight() + " px at " + top[1] + " over "
                    + lower.getHeight() + " px at " + bottom[1]);
        }
    }

    /** Starts the template server on a free loopback port and points the app's base URL at it. */
    public static TemplateServer serve(File templates) throws IOException {
        TemplateServer server = new TemplateServer(templates, 0);
        server.start();
        app().getSharedPreferences("KeyPrefs", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:" + server.getPort() + "/").commit();
        return server;
    }

    /** Lets the device run, a frame (16 ms) at a time and no faster than real time, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A template folder: data.json (w x h, one user image asset per {@code userImages}, a text
     * layer named "text1" when {@code withText}), images/, thumb.png, and a 3 s music.mp3 and
     * overlay.mp4 made with ffmpeg when {@code withMedia}.
     */
    public static File template(File root, String name, int userImages, boolean withText, boolean withMedia)
            throws Exception {
        File dir = new File(root, name);
        File images = new File(dir, "images");
        images.mkdirs();
        StringBuilder assets = new StringBuilder();
        StringBuilder layers = new StringBuilder();
        for (int i = 0; i < userImages; i++) {
            png(new File(images, "user_" + i + ".png"), 40, 30, Color.BLUE);
            assets.append(i == 0 ? "" : ",").append("{\"id\":\"image_").append(i)
                    .append("\",\"w\":40,\"h\":30,\"u\":\"images/\",\"p\":\"user_").append(i).append(".png\",\"e\":0}");
            layers.append(layers.length() == 0 ? "" : ",").append("{\"ddd\":0,\"ind\":").append(i + 1)
                    .append(",\"ty\":2,\"nm\":\"img").append(i).append("\",\"refId\":\"image_").append(i)
                    .append("\",\"ks\":").append(TRANSFORM).append(",\"ip\":0,\"op\":10,\"st\":0}");
        }
        if (withText) {
            layers.append(layers.length() == 0 ? "" : ",").append("{\"ddd\":0,\"ind\":50,\"ty\":5,\"nm\":\"text1\",\"ks\":")
                    .append(TRANSFORM).append(",\"t\":{\"d\":{\"k\":[{\"s\":{\"s\":12,\"f\":\"DejaVuSerif\",\"t\":\"Hello\",")
                    .append("\"j\":0,\"tr\":0,\"lh\":14,\"ls\":0,\"fc\":[1,1,1]},\"t\":0}]},\"p\":{},\"m\":{\"g\":1,")
                    .append("\"a\":{\"a\":0,\"k\":[0,0]}},\"a\":[]},\"ip\":0,\"op\":10,\"st\":0}");
        }
        String json = "{\"v\":\"5.5.2\",\"fr\":10,\"ip\":0,\"op\":10,\"w\":64,\"h\":48,\"nm\":\"" + name
                + "\",\"ddd\":0,\"assets\":[" + assets + "],\"fonts\":{\"list\":[{\"fName\":\"DejaVuSerif\","
                + "\"fFamily\":\"DejaVu Serif\",\"fStyle\":\"Book\",\"ascent\":75}]},\"layers\":[" + layers + "]}";
        Files.write(new File(dir, "data.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        png(new File(dir, "thumb.png"), 16, 16, Color.RED);
        if (withMedia) {
            ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=3", new File(dir, "music.mp3").getPath());
            ffmpeg("-f", "lavfi", "-i", "color=c=black:s=64x48:d=3", "-pix_fmt", "yuv420p",
                    new File(dir, "overlay.mp4").getPath());
        }
        return dir;
    }

    private static final String TRANSFORM = "{\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":0,\"k\":0},"
            + "\"p\":{\"a\":0,\"k\":[32,24,0]},\"a\":{\"a\":0,\"k\":[0,0,0]},\"s\":{\"a\":0,\"k\":[100,100,100]}}";

    public static void png(File file, int w, int h, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs Debian's ffmpeg to make test media. */
    public static void ffmpeg(String... args) throws Exception {
        String[] full = new String[args.length + 4];
        full[0] = "ffmpeg";
        full[1] = "-y";
        full[2] = "-loglevel";
        full[3] = "error";
        System.arraycopy(args, 0, full, 4, args.length);
        Process process = new ProcessBuilder(full).redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("ffmpeg failed: " + new String(output, StandardCharsets.UTF_8));
        }
    }
}
