/*
 * Lottie load callback for the edit screen: once a composition arrives it is set on the animation
 * view and played, music starts from activity.musicStartPos, the export button and card appear,
 * and the file at overlayPath is set as a looping overlay video. The loading dialog is dismissed
 * only after all of that has run.
 */
package app.video.handlers;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.android.deshi_video.EditActivity;

import java.io.File;

public class CompositionListener implements LottieListener<LottieComposition> {
    public final EditActivity activity;

    public CompositionListener(EditActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onResult(LottieComposition composition) {
        activity.mLottieView.setComposition(composition);
        activity.mLottieView.playAnimation();
        activity.playMusic(activity.musicFile, activity.musicStartPos);
        activity.mBtnExport.setVisibility(View.VISIBLE);
        activity.mCardView.setVisibility(View.VISIBLE);

        activity.alphaMovieView.setVideoFromUri(activity, Uri.fromFile(new File(activity.overlayPath)));
        activity.alphaMovieView.setLooping(true);

        activity.loadingDialog.dismiss();
    }
}
