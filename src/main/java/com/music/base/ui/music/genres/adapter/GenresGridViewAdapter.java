/*
 * Shows a grid of music genres, one cell per genre with its name and picture, and opens the
 * genre's detail screen when a cell is tapped. setData copies only the genres whose picture info
 * has a non-empty large wap icon URL into the adapter's own list. getView binds a cell from that
 * filtered list, so cell positions match the filtered list and not the caller's list. Images load
 * through Glide into a view holder's ImageView, and taps go through clickGenreItem, which builds
 * an Intent from the host activity.
 */
package com.music.base.ui.music.genres.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.music.base.ui.app.main.TabMainActivity;
import com.music.base.ui.music.genres.GenresDetailActivity;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * genres grid view adapter
 *
 */
public class GenresGridViewAdapter extends BaseAdapter {

    private static final String TAG = "GenresGridViewAdapter";

    /**
     * The host activity serves three uses: it creates the inflater, it scopes Glide loads to its
     * lifecycle, and it starts the detail activity.
     */
    private TabMainActivity mContext;

    /**
     * genres data
     */
    private List<GenreInfo> genresInfo = new ArrayList<GenreInfo>();

    private LayoutInflater mInflater;

    /**
     * ID of select genres
     */
    public static final String GENRESID = "genresID";

    /**
     * name of select genres
     */
    public static final String GENRESNAME = "genresName";

    private int mItemWidth;

    private float mDensity;


    public GenresGridViewAdapter(TabMainActivity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Clears the list first, so each call replaces the data. A null argument leaves the grid
     * empty. For example, if three genres arrive and the second has an empty icon URL, the grid
     * ends up with two cells.
     */
    public void setData(List<GenreInfo> genreInfoLst) {
        genresInfo.clear();
        if (genreInfoLst != null) {
            for (int i = 0; i < genreInfoLst.size(); i++) {
                if (StringUtil.isNullOrEmpty(genreInfoLst.get(i).getPictureInfo().getLargeWapIconURL())) {
                    continue;
                } else {
                    genresInfo.add(genreInfoLst.get(i));
                }
            }
        }

    }

    @Override
    public int getCount() {
        return genresInfo == null ? 0 : genresInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return genresInfo == null ? null : genresInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow a genre after setData changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A layout is inflated only when no recycled view is offered. The holder is kept in the
        // view's tag so that later binds can skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_genres_item, null);

            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.nameTv = (TextView) convertView.findViewById(R.id.genre_name);
            holder.iconIv = (ImageView) convertView.findViewById(R.id.gener_image);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The genre is final so the click listener can capture it. The listener is replaced on
        // every bind, so a recycled cell always opens the genre it currently shows.
        final GenreInfo genreInfo = (GenreInfo) genresInfo.get(position);

        String leftName = genreInfo.getGenreName();

        holder.nameTv.setText(leftName);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickGenreItem(genreInfo);
            }
        });

        // The picture URL comes from AppTool.get240ImageUrl and not from the icon URL that setData
        // checked. The placeholder stays in place until Glide finishes the load.
        String picUrl = AppTool.get240ImageUrl(genreInfo.getPictureInfo());
        Glide.with(mContext).load(picUrl).placeholder(R.drawable.ic_default_songs).into(holder.iconIv);

        return convertView;
    }

    /**
     * Passes the genre id and name to GenresDetailActivity under "key_genre_id" and
     * "key_genre_name". It does not use the GENRESID or GENRESNAME constants.
     */
    protected void clickGenreItem(GenreInfo genreInfo) {
        String genreId = genreInfo.getGenreID();
        String genreName = genreInfo.getGenreName();
        Intent intent = new Intent(mContext, GenresDetailActivity.class);
        intent.putExtra("key_genre_id", genreId);
        intent.putExtra("key_genre_name", genreName);
        mContext.startActivity(intent);
    }

    /**
     * Caches the cell's child views so a recycled cell can be rebound without searching the view
     * tree.
     */
    static class ViewHolder {
        // genre name
        TextView nameTv;
        ImageView iconIv;

    }
}
