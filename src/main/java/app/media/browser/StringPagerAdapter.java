package app.media.browser;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.deshi_video.VideoPageFragment;

import java.util.ArrayList;

/**
 * Pager adapter whose page count follows the videoPaths list.
 */
public class StringPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<String> videoPaths;

    public StringPagerAdapter(FragmentManager fm, ArrayList<String> videoPaths) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.videoPaths = videoPaths;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        super.destroyItem(viewGroup, position, object);
    }


    @Override
    public int getCount() {
        // One page per video; an empty list gives no pages.
        return videoPaths.size();
    }

    @Override
    public Fragment getItem(int position) {
        return VideoPageFragment.newInstance(videoPaths.get(position));
    }

    /**
     * Every page is rebuilt after a change, so a deleted video's page does not stay on screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
