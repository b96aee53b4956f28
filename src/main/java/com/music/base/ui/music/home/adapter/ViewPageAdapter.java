/*
 * Supplies the pages of a home-screen banner carousel. setData turns a list of content items into
 * a list of inflated banner views, and the ViewPager then asks for those views by position. For
 * more than one item, the view list is padded with a copy of the last item at the front and a copy
 * of the first item at the end, so the pager count exceeds getRealCount by two. Each banner loads
 * a sharp image and a blurred backdrop with Glide. By its content type, each banner also gets a
 * click handler that opens a detail, player, list or browser screen and then sends a tracking
 * event.
 */
package com.music.base.ui.music.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.detail.VideoDetailActivity;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.ui.music.list.AlbumListActivity;
import com.music.base.ui.music.list.ChartListActivity;
import com.music.base.ui.music.list.MusicListActivity;
import com.music.base.ui.music.list.PlaylistListActivity;
import com.music.base.ui.music.list.SingerListActivity;
import com.music.base.ui.music.radio.RadioActivity;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ViewPageAdapter extends PagerAdapter {
    private static final String TAG = "ViewPageAdapter";
    private List<ContentSimpleInfo> contentInfoLst = new ArrayList<>();
    private List<View> viewLst = new ArrayList<>();
    private Context mContext;
    /**
     * Resolved from the LogicCenter singleton once per adapter instance, when the adapter is
     * constructed.
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    public ViewPageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Counts the padded view list, not the content items. Three items give 5 pages and one
        // item gives 1 page. No data gives 1 placeholder page once setData has run, or 0 pages
        // before it.
        return viewLst.size();
    }

    /**
     * return real banner count
     *
     * @return real banner count
     */
    public int getRealCount() {
        // Number of content items last passed to setData, without the two wrap-around copies; it
        // is 0 when that data was null or empty.
        return contentInfoLst.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the View objects themselves, as returned by instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    /**
     * Only detaches the view. The same instance stays in viewLst and is added back by
     * instantiateItem when its position is needed again.
     */
    @Override
    public void destroyItem(ViewGroup viewPager, int position, Object object) {
        ((ViewPager) viewPager).removeView((View) object);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Object instantiateItem(View viewPager, int position) {
        // With no content items, a fresh placeholder is inflated on every call instead of taking
        // one from viewLst.
        if (contentInfoLst == null || contentInfoLst.size() == 0) {
            View view = createView(null);
            ((ViewPager) viewPager).addView(view);
            return view;
        } else {
            ((ViewPager) viewPager).addView(viewLst.get(position));
            return viewLst.get(position);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setData(List<ContentSimpleInfo> contentInfoLst) {
        // Both lists are rebuilt from scratch on each call. This method does not call
        // notifyDataSetChanged.
        viewLst.clear();
        this.contentInfoLst.clear();

        // Null or empty input leaves contentInfoLst empty with a single placeholder page, so
        // getRealCount returns 0 while getCount returns 1.
        if (contentInfoLst == null || contentInfoLst.isEmpty()) {
            viewLst.add(createView(null));
        } else {
            this.contentInfoLst.addAll(contentInfoLst);
            // Wrap-around padding: for items A, B, C the views become C, A, B, C, A. Page 0
            // mirrors the last real item and page 4 mirrors the first, so the real pages have loop
            // neighbours on both sides.
            if (contentInfoLst.size() > 1) {
                viewLst.add(createView(contentInfoLst.get(contentInfoLst.size() - 1)));
                for (ContentSimpleInfo contentInfo : contentInfoLst) {
                    viewLst.add(createView(contentInfo));
                }
                viewLst.add(createView(contentInfoLst.get(0)));

            } else {
                // A single item gets no copies, giving exactly one page.
                for (ContentSimpleInfo contentInfo : contentInfoLst) {
                    viewLst.add(createView(contentInfo));
                }
            }

            Logger.d(TAG, "setData: " + contentInfoLst.size() + ", viewLst size: " + viewLst.size());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private View createView(ContentSimpleInfo contentInfo) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied;
        // the view is attached to the pager later by instantiateItem.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_column_item_ad_layout, null);
        ImageView adImage = view.findViewById(R.id.mall_adimage);
        ImageView bgImage = view.findViewById(R.id.bg_adimage);

        // A null item gets the default banner drawable in front, a blurred copy of it behind, and
        // no click listener.
        if (contentInfo == null) {
            Logger.w(TAG, "createView, contentInfo is null");
            adImage.setImageResource(R.drawable.bg_banner_home_ad);
            Glide.with(mContext).
                    load(R.drawable.bg_banner_home_ad)
                    .bitmapTransform(new BlurTransformation(mContext))
                    .into(bgImage);

        } else {
            // The front image uses the 360 URL and the backdrop uses the 240 URL of the same
            // picture info. Both show the default banner drawable until loaded.
            String picUrl = AppTool.get360ImageUrl(contentInfo.getPictureInfo());
            Glide.with(mContext).load(picUrl)
                    .placeholder(R.drawable.bg_banner_home_ad)
                    .into(adImage);

            String picUrlBlur = AppTool.get240ImageUrl(contentInfo.getPictureInfo());
            Glide.with(mContext).load(picUrlBlur)
                    .placeholder(R.drawable.bg_banner_home_ad)
                    .bitmapTransform(new BlurTransformation(mContext))
                    .into(bgImage);

            HomeContant.ContentType contentType = null;
            // valueOf throws for a name that matches no constant and for a null type. Both
            // exceptions are swallowed, so the banner still shows, just without a click handler.
            try {
                contentType = HomeContant.ContentType.valueOf(contentInfo.getContentType());
            } catch (IllegalArgumentException | NullPointerException e) {
                // Unknown or missing type is handled by the null check below.
            }
            if (contentType == null) {
                Logger.w(TAG, "createView, contentType is null");
            } else {
                // Each case attaches a click listener to the whole banner view, and the video case
                // also reveals the play button.
                switch (contentType) {
                    case album:
                        initAlbumView(view, contentInfo);
                        break;
                    case playlist:
                        initPlaylistView(view, contentInfo);
                        break;
                    case song:
                        initSongView(view, contentInfo);
                        break;
                    case singer:
                        initSingerView(view, contentInfo);
                        break;
                    case url:
                        initUrlView(view, contentInfo);
                        break;
                    case video:
                        initVideoView(view, contentInfo);
                        break;
                    case entry:
                        initEntryView(view, contentInfo);
                        break;
                    // Reached only for enum constants not listed in the cases above.
                    default:
                        Logger.w(TAG, "createView, no this contentType: " + contentType);
                        break;
                }
            }
        }

        return view;
    }

    /**
     * The listener captures contentInfo, so each wrap-around copy made by setData opens the same
     * item as its original.
     */
    private void initAlbumView(View view, ContentSimpleInfo contentInfo) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initMarqueeAlbumItem, item onClick");
                clickAlbumItem(contentInfo);
            }
        });
    }

    private void initPlaylistView(View view, ContentSimpleInfo contentInfo) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initMarqueePlaylistItem, item onClick");
                clickListInfoItem(contentInfo, IMusicLogic.ListType.musiclist);
            }
        });
    }

    private void initSongView(View view, ContentSimpleInfo contentInfo) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initMarqueeSongItem, item onClick");
                clickSongItem(contentInfo);
            }
        });
    }

    private void initSingerView(View view, ContentSimpleInfo contentInfo) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initMarqueeSingerItem, item onClick");
                clickSingerItem(contentInfo);
            }
        });
    }

    private void initUrlView(View view, ContentSimpleInfo contentInfo) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initMarqueeUrlItem, item onClick");
                clickUrlItem(contentInfo);
            }
        });
    }

    private void initVideoView(View view, ContentSimpleInfo contentInfo) {
        // The play icon comes from the shared banner layout and is made visible here only for
        // video items.
        ImageView iv = (ImageView) view.findViewById(R.id.mv_play_btn);
        iv.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initMarqueeVideoItem, item onClick");
                clickVideoItem(contentInfo);
            }
        });
    }

    private void initEntryView(View view, ContentSimpleInfo contentInfo) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "initMarqueeEntryItem, item onClick");
                clickEntryItem(contentInfo);
            }
        });
    }

    /**
     * Opens ListDetailActivity with the id, the name, the 360 picture URL and the list type's
     * value as extras, then reports the click. The only caller passes the musiclist type.
     */
    private void clickListInfoItem(ContentSimpleInfo contentSimpleInfo, IMusicLogic.ListType listType) {
        String listId = contentSimpleInfo.getContentID();
        String listName = contentSimpleInfo.getContentName();
        String listPhotoUrl = AppTool.get360ImageUrl(contentSimpleInfo.getPictureInfo());
        Intent intent = new Intent(mContext, ListDetailActivity.class);
        intent.putExtra("key_list_id", listId);
        intent.putExtra("key_list_name", listName);
        intent.putExtra("key_list_photourl", listPhotoUrl);
        intent.putExtra("key_list_type", listType.value());
        mContext.startActivity(intent);

        reportGAMessage(contentSimpleInfo);
    }

    /**
     * Same pattern as the list handler, using singer-specific extra keys and SingerDetailActivity.
     */
    private void clickSingerItem(ContentSimpleInfo contentSimpleInfo) {
        String singerId = contentSimpleInfo.getContentID();
        String singerName = contentSimpleInfo.getContentName();
        String singerPhotoUrl = AppTool.get360ImageUrl(contentSimpleInfo.getPictureInfo());
        Intent intent = new Intent(mContext, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerId);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_photourl", singerPhotoUrl);
        mContext.startActivity(intent);

        reportGAMessage(contentSimpleInfo);
    }

    /**
     * Same pattern again, with album keys and AlbumDetailActivity.
     */
    private void clickAlbumItem(ContentSimpleInfo contentSimpleInfo) {
        String albumId = contentSimpleInfo.getContentID();
        String albumName = contentSimpleInfo.getContentName();
        String albumPhotoUrl = AppTool.get360ImageUrl(contentSimpleInfo.getPictureInfo());
        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", albumPhotoUrl);
        mContext.startActivity(intent);

        reportGAMessage(contentSimpleInfo);
    }

    /**
     * JsonUtil serialises the item's music content to a single string, which PlayerActivity
     * receives under key_musiccontent.
     */
    private void clickSongItem(ContentSimpleInfo contentSimpleInfo) {
        Intent intent = new Intent(mContext, PlayerActivity.class);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(contentSimpleInfo.getMusicContent()));
        mContext.startActivity(intent);

        reportGAMessage(contentSimpleInfo);
    }

    /**
     * Same as the song handler, but it targets PlayerMVActivity.
     */
    private void clickVideoItem(ContentSimpleInfo contentSimpleInfo) {
        Intent intent = new Intent(mContext, PlayerMVActivity.class);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(contentSimpleInfo.getMusicContent()));
        mContext.startActivity(intent);

        reportGAMessage(contentSimpleInfo);
    }

    /**
     * For entry items the content ID names a screen; for example, "charts" opens
     * ChartListActivity. An unrecognised ID opens nothing but is still reported, while a null ID
     * does neither.
     */
    protected void clickEntryItem(ContentSimpleInfo contentSimpleInfo) {
        String contentID = contentSimpleInfo.getContentID();
        if (contentID != null) {
            if ("latest".equals(contentID)) {
                Intent intent = new Intent(mContext, MusicListActivity.class);
                mContext.startActivity(intent);
            } else if ("radio".equals(contentID)) {
                Intent intent = new Intent(mContext, RadioActivity.class);
                mContext.startActivity(intent);
            } else if ("albums".equals(contentID)) {
                Intent intent = new Intent(mContext, AlbumListActivity.class);
                mContext.startActivity(intent);
            } else if ("artists".equals(contentID)) {
                Intent intent = new Intent(mContext, SingerListActivity.class);
                mContext.startActivity(intent);
            } else if ("charts".equals(contentID)) {
                Intent intent = new Intent(mContext, ChartListActivity.class);
                mContext.startActivity(intent);
            } else if ("mv".equals(contentID)) {
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                mContext.startActivity(intent);
            } else if ("playlists".equals(contentID)) {
                Intent intent = new Intent(mContext, PlaylistListActivity.class);
                // The playlist and music-club targets each get a boolean extra that the other
                // entry targets do not.
                intent.putExtra("entry_playlist", true);
                mContext.startActivity(intent);
            } else if ("musicclub".equals(contentID)) {
                Intent intent = new Intent(mContext, MusicClubActivity.class);
                intent.putExtra("is_not_first_level", true);
                mContext.startActivity(intent);
            }

            reportGAMessage(contentSimpleInfo);
        }
    }

    private void clickUrlItem(ContentSimpleInfo contentSimpleInfo) {
        // For url items the content ID holds the address itself, which is handed to the system
        // with ACTION_VIEW. An empty value is only logged and is not reported.
        String url = contentSimpleInfo.getContentID();
        if (TextUtils.isEmpty(url)) {
            Logger.w(TAG, "adsolt type = 4, url is null or empty!");
        } else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);

            reportGAMessage(contentSimpleInfo);
        }
    }

    private void reportGAMessage(ContentSimpleInfo contentSimpleInfo) {
        // valueOf has no guard here, and every caller comes from a handler that createView
        // installed only after parsing this same type successfully.
        HomeContant.ContentType contentType = HomeContant.ContentType.valueOf(contentSimpleInfo.getContentType());
        String message = "";
        // Commas in the name become spaces, so the name adds no extra comma field. For example,
        // album 42 named "Rock,Pop" gives "42,album,rock pop".
        String id = contentSimpleInfo.getContentName().replace(",", " ");
        id = id.toLowerCase();
        // Singer is labelled "artist" and video is labelled "etc". Entry matches no case, so its
        // event carries the empty message.
        switch (contentType) {
            case album:
                message = contentSimpleInfo.getContentID() + ",album," + id;
                break;
            case playlist:
                message = contentSimpleInfo.getContentID() + ",playlist," + id;
                break;
            case song:
                message = contentSimpleInfo.getContentID() + ",song," + id;
                break;
            case singer:
                message = contentSimpleInfo.getContentID() + ",artist," + id;
                break;
            case url:
                message = contentSimpleInfo.getContentID() + ",url," + id;
                break;
            case video:
                message = contentSimpleInfo.getContentID() + ",etc," + id;
                break;
        }
        GATool.getInstance().trackEvent("Banner Interaction", "Click", message);
    }
}
