/*
 * Shows one video of VideoViewerActivity's pager. newInstance stores the path as an argument, and
 * onCreateView loads it into the VideoView. onResume and onPause start and pause it with the
 * page's lifecycle. Delete asks first and reports the choice to the host activity through
 * OnDeleteConfirmedListener.
 */
package com.android.deshi_video;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.jrg.app.status.maker.desivideo.R;

import app.video.helpers.OnDeleteConfirmedListener;

import java.io.File;

/**
 * One page of VideoViewerActivity: plays the video at the "path" argument while the page is
 * current; its delete button asks first, then deletes the file and tells the activity.
 */
public class VideoPageFragment extends Fragment {
    public String path;
    public VideoView mVideoView;

    /**
     * Passing the path through arguments rather than a field lets the fragment get it back when
     * the system recreates it.
     */
    public static VideoPageFragment newInstance(String path) {
        VideoPageFragment fragment = new VideoPageFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_page, container, false);
        path = requireArguments().getString("path");
        mVideoView = view.findViewById(R.id.mVideoView);
        // Only loads the video; it starts playing in onResume.
        mVideoView.setVideoPath(path);
        view.findViewById(R.id.mImgDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        return view;
    }

    public void confirmDelete() {
        // The host activity must implement OnDeleteConfirmedListener, or this cast throws when the
        // delete button is tapped.
        final OnDeleteConfirmedListener listener = (OnDeleteConfirmedListener) requireActivity();
        new AlertDialog.Builder(requireContext())
                .setMessage("Delete this video?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file delete is tried before the activity is told, so the activity
                        // hears true only after that attempt.
                        new File(path).delete();
                        listener.onDeleteConfirmed(true);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel also reports, with false, so the activity hears about every
                        // choice made in the dialog.
                        listener.onDeleteConfirmed(false);
                    }
                })
                .show();
    }

    /** The adapter resumes only the current page, so only it plays. */
    @Override
    public void onResume() {
        super.onResume();
        mVideoView.start();
    }

    @Override
    public void onPause() {
        // Pausing before super keeps the video from playing on while the page is off screen.
        mVideoView.pause();
        super.onPause();
    }
}
