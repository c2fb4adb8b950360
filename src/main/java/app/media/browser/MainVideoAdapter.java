/*
 * Lists video templates as thumbnail rows with native ad rows mixed in, and opens MainActivity for
 * the tapped item. getItemViewType picks the row layout from the position, while binding picks the
 * ad or thumbnail path from each ExportItem's type field. MainVideoClickListener stores the tapped
 * index in selectedPosition, then calls launchMainActivity, either directly or after an ad.
 */
package app.media.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.deshi_video.MainActivity;
import com.bumptech.glide.Glide;
import com.jrg.app.status.maker.desivideo.R;

import app.video.ads.AdManager;
import app.video.ads.SmallAdLoader;
import app.video.model.ExportItem;

import core.util.AppUtils;

import java.util.ArrayList;

public class MainVideoAdapter extends RecyclerView.Adapter {


    /**
     * Index of the last tapped row. launchMainActivity reads it, so it must be set before that
     * call.
     */
    public int selectedPosition;
    public Context context;
    public ArrayList<ExportItem> videos;
    public Activity activity;

    public MainVideoAdapter(Context context, ArrayList<ExportItem> list, Activity activity) {
        this.context = context;
        videos = list;
        this.activity = activity;
    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MainViewHolder viewHolder = null;
        if (viewType == 2) {
            viewHolder = new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_native_ads, viewGroup, false));
        } else if (viewType == 1) {
            viewHolder = new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.row_videothumb_item, viewGroup, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.e("onBindViewHolder: ", position+"="+videos.get(position).type);
        MainViewHolder mainViewHolder = (MainViewHolder) holder;
        // Type 2 items get a small ad loaded into adContainer and no click listener is set. Every
        // other item loads its thumbnail from the base URL plus thumbPath.
        if (videos.get(position).type == 2){
            SmallAdLoader.load(context,mainViewHolder.adContainer);
        }else {
            String thumbUrl = AppUtils.getBaseUrl(context) + videos.get(position).thumbPath;
            Glide.with(context).load(thumbUrl).into(mainViewHolder.thumbView);
            mainViewHolder.rootView.setOnClickListener(new MainVideoClickListener(this,position));

        }
    }

    // every seventh row is a native ad
    @Override
    public int getItemViewType(int position) {
        // With (position + 1) % 7 == 0, positions 6, 13 and 20 get the ad layout and all others
        // get the thumbnail layout.
        return (position > 0 && (position + 1) % 7 == 0) ? 2 : 1;
    }

    /**
     * Sets AdManager.rewardEarned to false before each launch. The selected ExportItem is passed
     * as the videoData extra, which needs it to be Parcelable or Serializable.
     */
    public static void launchMainActivity(MainVideoAdapter mainVideoAdapter) {
        AdManager.rewardEarned = false;
        Intent intent = new Intent(mainVideoAdapter.context, MainActivity.class);
        intent.putExtra("videoData", mainVideoAdapter.videos.get(mainVideoAdapter.selectedPosition));
        mainVideoAdapter.context.startActivity(intent);
    }
    @Override
    public int getItemCount() {
        return videos.size();
    }


    public class MainViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView thumbView;
        public FrameLayout adContainer;
        public MainViewHolder(View view) {
            super(view);
            rootView = view;
            thumbView = (ImageView) view.findViewById(R.id.mIvThumb);
            adContainer = (FrameLayout) rootView.findViewById(R.id.fl_adplaceholdersmall);
        }
    }


}
