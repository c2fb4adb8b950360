/*
 * Plays an overlay video on a TextureView that is kept non-opaque. The Surface and the video
 * source can arrive in either order, since setVideoFromUri and onSurfaceTextureAvailable each hand
 * the player whatever Surface exists. The prepared flag gates start, pause, position and looping,
 * so calls made before preparation finishes are ignored or remembered rather than sent to an
 * unprepared player.
 */
package com.android.utility;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a template's overlay video on a transparent TextureView; how it mixes with the
 * animation below is set with setLayerPaint. Playback starts once the video is prepared.
 */
public class AlphaMovieView extends TextureView implements TextureView.SurfaceTextureListener {

    public MediaPlayer mediaPlayer = new MediaPlayer();
    private Surface surface;
    /**
     * True from onPrepared until reset, stop or release; start and getCurrentPosition act only
     * while it is set.
     */
    private boolean prepared;
    /**
     * Kept so a value set before preparation is applied in onPrepared.
     */
    private boolean looping;

    public AlphaMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    public void setVideoFromUri(Context context, Uri uri) {
        // Clears any earlier source, since a MediaPlayer takes only one data source per reset.
        reset();
        try {
            mediaPlayer.setDataSource(context, uri);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    prepared = true;
                    player.setLooping(looping);
                    player.start();
                }
            });
            // Prepares without blocking the caller; onPrepared then starts playback on its own.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (prepared) {
            mediaPlayer.setLooping(looping);
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public int getCurrentPosition() {
        // Reads 0 until the video is prepared.
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void stop() {
        if (prepared) {
            mediaPlayer.stop();
            // After stop the player must be prepared again, so start does nothing until a new
            // setVideoFromUri.
            prepared = false;
        }
    }

    public void reset() {
        mediaPlayer.reset();
        prepared = false;
    }

    /** Frees the player; the view gets a fresh one for a later video. */
    public void release() {
        mediaPlayer.release();
        // A released MediaPlayer cannot be reused, so a fresh one keeps later setVideoFromUri
        // calls working.
        mediaPlayer = new MediaPlayer();
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // If a source was set first, it gets its Surface here.
        surface = new Surface(texture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the Surface is released so it stops drawing into it;
        // returning true lets the TextureView free the SurfaceTexture.
        mediaPlayer.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
