/*
 * Shows a full-screen list of apps to promote, split into two three-column grids of "new" and
 * "hot" entries, and opens a store listing for a package. The list is JSON stored in preferences
 * under "store_ads_update", with a built-in list used when that value is empty. loadAdsList parses
 * it into allAds, and populateLists drops installed apps, groups the rest by trend, shuffles each
 * group and rebuilds both grids. fetchRemoteAds pulls the same key from Firebase Remote Config,
 * saves it to preferences and reloads, so the grids are built a second time when the fetch
 * succeeds. The adapter hides the trend label for packages in the clicked-apps history.
 */
package com.android.deshi_video;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.Ads.AppOpenManager;
import com.android.FullAdsCustom.CustomAds;
import com.android.FullAdsCustom.CustomAdsList;
import com.android.FullAdsCustom.PrefManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jrg.app.status.maker.desivideo.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.store.ads.AppClickListener;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class CustomAdsActivity extends AppCompatActivity {
    public PrefManager prefManager;
    public FirebaseRemoteConfig remoteConfig;
    public HashMap<String, Object> remoteParams;

    public Button btnNo;
    public Button btnYes;
    public RecyclerView newAppsRecycler;
    public RecyclerView popularAppsRecycler;

    /**
     * allAds holds the parsed entries, minus installed packages once populateLists has run; newAds
     * and hotAds are the subsets the two grids show, cleared and refilled on each populateLists.
     */
    public ArrayList<CustomAds> allAds = new ArrayList<>();
    public ArrayList<CustomAds> newAds = new ArrayList<>();
    public ArrayList<CustomAds> hotAds = new ArrayList<>();

    /**
     * Packages from the stored click history; the adapter hides an entry's trend label when its
     * package is in here. The list is final and refilled in place, so the adapters always read the
     * same reference.
     */
    public final ArrayList<String> clickedApps = new ArrayList<>();

    public CustomAdsActivity() {
        // The Remote Config singleton is taken at construction so fetchRemoteAds can configure and
        // fetch it later.
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_custom_ads);

        prefManager = new PrefManager(this);

        try {
            // Views are looked up before loadAdsList because populateLists sets layout managers
            // and adapters on both recyclers; an exception anywhere in this block is printed and
            // the remaining setup steps are skipped.
            btnNo=findViewById(R.id.no);
            btnYes = findViewById(R.id.yes);
            newAppsRecycler = findViewById(R.id.recycler_newApps);
            popularAppsRecycler = findViewById(R.id.recycler_popularApps);

            loadAdsList();
            // The fetch is asynchronous; its main-thread callback reloads the list after the grids
            // built from the stored or built-in JSON are already set.
            fetchRemoteAds();

            clickedApps.clear();
            // Filled after the first populateLists; the adapters read it when they bind rows, not
            // when they are created.
            clickedApps.addAll(prefManager.getClickedAppsHistory());

            btnNo.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    try {
                        // "No" moves on to FirstActivity and closes this screen, while "Yes" below
                        // only closes it.
                        Intent mainIntent = new Intent(CustomAdsActivity.this, FirstActivity.class);
                        CustomAdsActivity.this.startActivity(mainIntent);
                        CustomAdsActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    CustomAdsActivity.this.finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty so the back key does not close this screen; the two buttons are the way out.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Opens the store page for pkg through the market scheme, falling back to a web URL with the
     * same id when no activity handles that scheme. A null or blank pkg launches nothing, but
     * AppOpenManager.launchedExternally is still set afterwards.
     */
    public static void openStoreListing(Context context, String pkg) {
        try {
            if(pkg != null && !pkg.trim().isEmpty()) {
                Uri uri = Uri.parse("market://details?id=" + pkg);
                Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the history once the user leaves it;
                // NEW_DOCUMENT with MULTIPLE_TASK opens it as a new document task each time.
                googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    context.startActivity(googlePlayIntent);
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + pkg))
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AppOpenManager.launchedExternally = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved JSON; a missing or blank value is replaced by the built-in list of three
     * entries, two with trend "New" and one with "Hot". Gson maps the text onto CustomAdsList,
     * whose getCustomAdsList supplies the entries.
     */
    public void loadAdsList() {
        String json = prefManager.getString("store_ads_update");
        if (json == null || json.trim().isEmpty()) {
            json = "{\n" +
                    "  \"sort_type\": \"desc\",\n" +
                    "  \"list\": [\n" +
                    "    {\n" +
                    "      \"id\": 1,\n" +
                    "      \"name\": \"Photoreel™- 3D Photo Video Maker\",\n" +
                    "      \"pkg\": \"com.example.threedvideoeditor\",\n" +
                    "      \"logo_url\": \"https://lh3.googleusercontent.com/fZkPFjy59brxs7O2iqPFmJyru-Q_VJO8OLLC-eQwWntqo9laLZrTIgeByAP7FxbwM_8=s180-rw\",\n" +
                    "      \"trend\": \"New\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 2,\n" +
                    "      \"name\": \"Learn to Draw\",\n" +
                    "      \"pkg\": \"com.example.glowcoloringapp\",\n" +
                    "      \"logo_url\": \"https://lh3.googleusercontent.com/x4_JzJz8MbGi5FOoUkzBkjtjXlK719Md8lbpc-WoCp5JD9XselK7BCBtpQrTUpK69DU=s180-rw\",\n" +
                    "      \"trend\": \"New\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 3,\n" +
                    "      \"name\": \"Brain Test\",\n" +
                    "      \"pkg\": \"com.example.braintest.quiz\",\n" +
                    "      \"logo_url\": \"https://lh3.googleusercontent.com/JZnV_YG8qET3S5AtegjXPmTh53KUOw5uMOGCZSUqv5R31eRUp8PwRKNFtMAyAP1aT6Y=s180-rw\",\n" +
                    "      \"trend\": \"Hot\"\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}";
        }
        CustomAdsList adsList;
        try {
            adsList = new Gson().fromJson(json, CustomAdsList.class);
        } catch (JsonSyntaxException e) {
            adsList = null;
        }
        // A null parse result, JSON that does not parse or a null list leaves allAds and both
        // grids as they were.
        if (adsList != null && adsList.getCustomAdsList() != null) {
            allAds.clear();
            allAds.addAll(adsList.getCustomAdsList());
            populateLists();
        }
    }

    /**
     * Rebuilds both grids from allAds. Installed packages are removed, trend "new" goes to newAds
     * and "hot" to hotAds ignoring case, and each group is shuffled and given a fresh three-column
     * adapter. Entries with any other or a null trend stay in allAds but appear in neither grid,
     * and every call reorders the grids.
     */
    public final void populateLists() {
        int i;

        // Remove apps that are already installed from the list...
        for (i = 0; i < allAds.size(); i++) {
            String pkg = allAds.get(i).getPkg();
            boolean isAppInstalled;

            try {
                PackageManager pm = getPackageManager();
                // getPackageInfo throws NameNotFoundException for a package not on the device, and
                // that exception is the not-installed signal.
                pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);
                isAppInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isAppInstalled = false;
            }

            if (isAppInstalled) {
                allAds.remove(allAds.get(i));
                // Removing shifts the next entry into index i, so i steps back to check it; with
                // [A installed, B], A is removed at i=0, i becomes -1, and the loop's increment
                // returns to 0 to check B.
                i--;
            }
        }

        // Cleared before regrouping so that repeated calls do not add the same entries twice.
        newAds.clear();
        hotAds.clear();

        for (i = 0; i < allAds.size(); i++) {
            if ("new".equalsIgnoreCase(allAds.get(i).getTrend())) {
                newAds.add(allAds.get(i));
            } else if ("hot".equalsIgnoreCase(allAds.get(i).getTrend())) {
                hotAds.add(allAds.get(i));
            }
        }

        // Randomize
        Collections.shuffle(newAds, new Random());
        Collections.shuffle(hotAds, new Random());

        // Set New Apps
        newAppsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Each adapter keeps the list it is given, newAds or hotAds, and reads it for counts and
        // rows.
        AppsAdapter newAdapter = new AppsAdapter(this, newAds);
        newAppsRecycler.setAdapter(newAdapter);

        // Set Popular Apps
        popularAppsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        AppsAdapter hotAdapter = new AppsAdapter(this, hotAds);
        popularAppsRecycler.setAdapter(hotAdapter);
    }

    // Fetches the ads list JSON from remote config.
    public final void fetchRemoteAds() {
        // The default for the key is an empty string, so a key absent on the server stores "" and
        // loadAdsList then falls back to the built-in list.
        remoteParams = new HashMap<>();
        remoteParams.put("store_ads_update", "");
        remoteConfig.setDefaultsAsync(remoteParams);
        // Settings are the builder's defaults.
        FirebaseRemoteConfigSettings configSettings=new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        Task<Void> remoteTask = remoteConfig.fetch();
        remoteTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<Void>(){
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    CustomAdsActivity.this.remoteConfig.activate();

                    String latestAppsStr=remoteConfig.getString("store_ads_update");
                    Log.e("===","latestAppsStr: "+latestAppsStr);

                    if (prefManager!=null) {
                        Log.e("=11==","latestAppsStr: "+latestAppsStr);
                        // The fetched string replaces the saved JSON, so loadAdsList just below
                        // reads it, and so do later launches.
                        prefManager.setString("store_ads_update", latestAppsStr);
                    }

                    loadAdsList();
                } else {
                    // On a failed fetch the grids are rebuilt from the current allAds, which only
                    // reshuffles them.
                    CustomAdsActivity.retryPopulate(CustomAdsActivity.this);
                }
            }
        });
    }

    /**
     * Static helper that rebuilds the given activity's grids; the fetch failure path calls it.
     */
    public static void retryPopulate(CustomAdsActivity activity) {
        activity.populateLists();
    }

    /**
     * Adapter for one grid of CustomAds. Rows are inflated from item_apps_layout, and each row's
     * click is handed to AppClickListener with this adapter and that row's ad.
     */
    public class AppsAdapter extends RecyclerView.Adapter {
        public Context context;
        public ArrayList<CustomAds> ads;

        public AppsAdapter(Context context, ArrayList<CustomAds> ads) {
            this.context = context;
            this.ads = ads;
        }

        @Override
        public int getItemCount() {
            return this.ads.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apps_layout,parent,false);
            return new AppViewHolder(view);
        }

        /**
         * Holds the row views found by id in item_apps_layout.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout rootLayout;
            public RoundedImageView logoView;
            public TextView titleView,adLabelView;

            public AppViewHolder(View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.lnr_main);
                logoView = itemView.findViewById(R.id.iv_logo);
                titleView = itemView.findViewById(R.id.tv_title);
                adLabelView = itemView.findViewById(R.id.tv_lblAd);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppViewHolder itemAppViewHolder = (AppViewHolder) holder;

            try {
                CustomAds customAds = this.ads.get(position);
                if (customAds != null) {
                    // Concatenating with "" shows a null name as the text "null" instead of
                    // throwing.
                    itemAppViewHolder.titleView.setText(""+customAds.getName());

                    Glide.with(context)
                            .load(customAds.getLogo_url())
                            .placeholder(R.drawable.ic_logo_mp)
                            .into(itemAppViewHolder.logoView);

                    // The label shows the trend only when the trend is not blank and the package
                    // is absent from clickedApps; for example, trend "Hot" for a package already
                    // in the history leaves the label gone.
                    if(customAds.getTrend()!=null && !customAds.getTrend().trim().isEmpty() && (clickedApps==null || clickedApps.size()<=0 || !clickedApps.contains(customAds.getPkg()))) {
                        itemAppViewHolder.adLabelView.setVisibility(View.VISIBLE);
                        itemAppViewHolder.adLabelView.setText("" + customAds.getTrend());
                    } else {
                        itemAppViewHolder.adLabelView.setVisibility(View.GONE);
                    }

                    // A new listener is set on each bind, so a recycled row's click carries the ad
                    // now at this position.
                    itemAppViewHolder.rootLayout.setOnClickListener(new AppClickListener(this, customAds));
                }
            } catch (Exception e) {
                // An exception while binding is printed, and the row keeps whatever it showed
                // before.
                e.printStackTrace();
            }
        }
    }
}
