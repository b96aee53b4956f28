/*
 * Supplies the five pages of the main screen's bottom tabs to a FragmentPagerAdapter. Each page
 * fragment is created lazily on its first request and cached in a field, so later calls for the
 * same position return the same instance. Positions 0 and 1 both use MusicHomeActivity, built
 * through different factory methods. sendGAScreenName goes through getItem, so it creates the page
 * first if the pager has not asked for it yet.
 */
package com.music.base.ui.app.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.music.base.ui.MusicBaseFragment;
import com.music.base.ui.music.genres.GenresActivity;
import com.music.base.ui.music.home.MusicHomeActivity;
import com.music.base.ui.music.search.MusicSearchActivity;
import com.music.base.ui.mymusic.main.MyMusicActivity;

/**
 * Description:
 * bottom tab adapter
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    /**
     * Per-position caches; each stays null until getItem is first called for its position, and is
     * then reused for every later call.
     */
    private MusicHomeActivity musicHomeFragment, musicHomeKpopFragment;
    private MyMusicActivity myMusicFragment;
    private GenresActivity genresFragment;
    private MusicSearchActivity musicSearchFragment;
    /**
     * Page count reported by getCount; getItem has distinct pages only for positions 0 to 4, and
     * the field is public and mutable, so changing it changes how many pages the pager asks for.
     */
    public static int NUM_ITEMS = 5;

    public MyPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    /**
     * get view depend on position
     * @param position menu position
     * @return fragment
     */
    @Override
	public Fragment getItem(int position) {
		// Maps the pager position to the matching cached page, creating it on first use.
		switch (position) {
		case 0:
            if (musicHomeFragment == null)
                musicHomeFragment = MusicHomeActivity.newInstance();
            return musicHomeFragment;

        case 1:
            if (musicHomeKpopFragment == null)
                musicHomeKpopFragment = MusicHomeActivity.getKpopInstance();
            return musicHomeKpopFragment;

        case 2:
            if (myMusicFragment == null)
                myMusicFragment = MyMusicActivity.newInstance();
            return myMusicFragment;

        case 3:
            if (genresFragment == null)
                genresFragment = GenresActivity.newInstance();
            return genresFragment;

        case 4:
            if (musicSearchFragment == null)
                musicSearchFragment = MusicSearchActivity.newInstance();
            return musicSearchFragment;
        // Any other position, for example -1 or 5, shares the position-0 cache and so returns the
        // very same home instance.
        default:
            if (musicHomeFragment == null)
                musicHomeFragment = MusicHomeActivity.newInstance();
            return musicHomeFragment;
		}
	}

	/**
     * sending GA screen name
     * @param position menu position
     */
    public void sendGAScreenName(int position) {
		// Reads the page through getItem rather than the fields so the cache is filled first; the
		// cast requires every page to extend MusicBaseFragment.
		MusicBaseFragment modeFragment = (MusicBaseFragment) getItem(position);
		modeFragment.setGAData();
    }
}
