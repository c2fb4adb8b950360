package app.media.browser;

import android.view.ViewGroup;

import b.m.d.g0;
import b.m.d.z;

import java.util.ArrayList;

/**
 * Pager adapter whose page count follows the titles list.
 */
public class StringPagerAdapter extends g0 {

    public ArrayList<String> titles;

    public StringPagerAdapter(z fm, ArrayList<String> titles) {
        super(fm, 1);
        this.titles = titles;
    }

    @Override
    public void a(ViewGroup viewGroup, int position, Object object) {
        super.a(viewGroup, position, object);
    }


    @Override
    public int c() {
        // One page per title; an empty list gives no pages.
        return titles.size();
    }
}
