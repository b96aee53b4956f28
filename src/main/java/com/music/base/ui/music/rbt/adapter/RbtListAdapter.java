/*
 * Drives a list of ring-back tones whose rows are read on demand from the shared RbtDataCache, so
 * refreshing the cache and then calling notifyDataSetChanged redraws the list. Each row can
 * preview its tone through RbtPlayerTools, which pauses the main music player and later resumes
 * it. Each row also opens a more-menu to set, cancel or delete. Those actions call IRbtLogic with
 * a callback; on success the returned data fetcher is run, and its callback writes the fresh
 * setting or tone list back into the cache and refreshes. Preview state lives in mCurPosition and
 * mPlayingView.
 */
package com.music.base.ui.music.rbt.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.rbt.IRbtLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.player.rbt.IRbtPlayerCallback;
import com.huawei.musiclogic.tools.player.rbt.RbtPlayerTools;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.request.bean.SettingInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.music.rbt.more.CancelRbtMoreItems;
import com.music.base.ui.music.rbt.more.SetRbtMoreItems;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class RbtListAdapter extends BaseAdapter
{
	private static final String TAG = "RbtListAdapter";

	private Context mContext;
	private LayoutInflater rbtInfoInflater;

	private IRbtLogic rbtLogic = (IRbtLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.RbtLogic);
	private IPlayerLogic playerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

	private DataFetcher<SettingInfo> querySettingInfoDataFetcher;
	private DataFetcher<SettingInfo> addSettingInfoDataFetcher;
	private DataFetcher<ToneInfo> toneInfoDataFetcher;
	private DataFetcher<SettingInfo> delSettingInfoDataFetcher;

	/**
	 * Holder of the row whose preview was started last. play uses it to hide that row's playing
	 * background when another row is tapped.
	 */
	private RbtListAdapter.ViewHolder mPlayingView;

	private GABean mGABean;

	/**
	 * Shared by every hosted logic callback and data-fetching callback created in this adapter.
	 */
	private CallbackHoster hoster = new CallbackHoster();
	private boolean isUseAddSetting = false;
	/**
	 * Position of the row shown as previewing, or -1 when none; initView shows the playing
	 * background only on this row.
	 */
	public int mCurPosition = -1;
	/**
	 * True only while music paused by pauseMusicPlay is waiting to be resumed.
	 */
	private boolean hasPauseMusicPlay = false;

	public RbtListAdapter(Context context)
	{
		mContext = context;
		rbtInfoInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return RbtDataCache.getInstance().getToneInfoCount();
	}

	@Override
	public Object getItem(int i) {
		return RbtDataCache.getInstance().getToneInfo(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final RbtListAdapter.ViewHolder holder;
		// Inflated row views are reused through the tag, so the findViewById lookups run once per
		// view, not once per bind.
		if (convertView == null)
		{

			holder = new RbtListAdapter.ViewHolder();

			convertView = rbtInfoInflater.inflate(R.layout.adapter_rbt_list_item, null);
			holder.rbtName = (TextView)convertView.findViewById(R.id.tv_tone_name);
			holder.rbtSingerName = (TextView)convertView.findViewById(R.id.tv_tone_singer_name);
			holder.rbtRelativeTime = (TextView)convertView.findViewById(R.id.tv_tone_relative_time);
			holder.moreLayout = (ImageView)convertView.findViewById(R.id.iv_tone_more_picture);
			holder.clickMoreLayout = (RelativeLayout)convertView.findViewById(R.id.rl_tone_more_relative);
			holder.rbtSongIcon = (ImageView)convertView.findViewById(R.id.iv_tone_song_picture);
			holder.playAnimation = (ImageView)convertView.findViewById(R.id.iv_rbt_play_animation);
			// The animation is the drawable already set on the image view, so start and stop act
			// on that row's own AnimationDrawable.
			holder.playAd = (AnimationDrawable)holder.playAnimation.getDrawable();
			holder.rbtPlayingBackground = (RelativeLayout)convertView.findViewById(R.id.rl_rbt_playing_icon);
			holder.rbtPlayingView = (FrameLayout)convertView.findViewById(R.id.fl_rbt_play_view);
			convertView.setTag(holder);
		}
		else
		{
			holder = (RbtListAdapter.ViewHolder) convertView.getTag();
		}
		initView(position, holder);
		return convertView;
	}

	/**
	 * Rebinds every field on each call because the holder may come from a recycled row. The click
	 * listeners capture this position, so they are replaced each time. Default status decides
	 * which icon the row shows.
	 */
	private void initView(final int position, final RbtListAdapter.ViewHolder holder)
	{
		final ToneInfo toneInfo = RbtDataCache.getInstance().getToneInfo(position);

		boolean isDefault = RbtDataCache.getInstance().isToneInfoDefSetting(toneInfo);
		holder.rbtSongIcon.setBackgroundResource(isDefault ? R.drawable.rbt_default_icon : R.drawable.rbt_icon);

		holder.rbtName.setText(toneInfo.getToneName());
		holder.rbtSingerName.setText(toneInfo.getSingerName());
		holder.rbtRelativeTime.setText(TimeUtil.formatExpiredTimeNoConvert(toneInfo.getAvailableDateTime()));

		//播放状态
		holder.rbtPlayingBackground.setVisibility(mCurPosition == position ? View.VISIBLE : View.GONE);
		holder.clickMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doClickMoreLayout(position);
			}
		});

		holder.rbtPlayingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				play(position ,holder);
			}
		});

	}

	/**
	 * The cache re-sorts the list it is given, so row positions can differ from the order of data.
	 */
	public void setData(List<ToneInfo> data)
	{
		RbtDataCache.getInstance().setToneInfoList(data);
		notifyDataSetChanged();
	}

	public void setGABean(GABean gaBean)
	{
		mGABean = gaBean;
	}

	/**
	 * Loading takes two steps: the logic call returns a data fetcher, and only that fetcher's
	 * callback fills the setting list in the cache.
	 */
	public void querySettingTone()
	{
		CommonInput input = new CommonInput(null, new querySettingHostedCallBack());
		rbtLogic.queryMySettingTone(input);
	}

	private class querySettingHostedCallBack extends SimpleHostedLogicCallback
	{
		@Override
		public void onResult(OutputBase output, Object... args)
		{
			CommonOutput commonOutput = (CommonOutput) output;

			if (commonOutput.success)
			{
				querySettingInfoDataFetcher = (DataFetcher<SettingInfo>) commonOutput.dataFetcher;
				if (querySettingInfoDataFetcher != null)
				{
					querySettingInfoDataFetcher.fetch(new RbtListAdapter.querySettingHostedDataFetcherCallBack(hoster));
				}
			}
		}
	}

	/**
	 * Also used after adding or deleting a setting, so every change to settings ends by replacing
	 * the cached list and redrawing.
	 */
	private class querySettingHostedDataFetcherCallBack extends HostedDataFetchingCallback
	{
		public querySettingHostedDataFetcherCallBack(CallbackHoster hoster)
		{
			super(hoster);
		}

		/**
		 * Null data leaves the cached settings unchanged. A non-null list, even an empty one,
		 * replaces them and redraws rows so default icons update.
		 */
		@Override
		public <E> void onFetch(CommonOutput output, List<E> dataList)
		{
			if (dataList != null)
			{
				RbtDataCache.getInstance().setSettingInfoList((ArrayList<SettingInfo>)dataList);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Tapping the row whose address is already loaded in the player stops the preview and resumes
	 * music. Tapping any other row switches the preview to it.
	 */
	private void play(final int position, final RbtListAdapter.ViewHolder holder)
	{
		final ToneInfo toneInfo = RbtDataCache.getInstance().getToneInfo(position);

		// Hide the previous row's background before mPlayingView is overwritten, otherwise two
		// rows would look active.
		if(mCurPosition != -1 && mCurPosition != position) {
			mPlayingView.rbtPlayingBackground.setVisibility(View.GONE);
		}
		mCurPosition = position;
		mPlayingView = holder;

		// Matches the pre-listen address against the player's current URL, so a second tap on the
		// same tone acts as stop.
		if (toneInfo.getTonePreListenAddress().equals(RbtPlayerTools.getInstance().getPlayUrl()))
		{
			mCurPosition = -1;
			RbtPlayerTools.getInstance().stopPlay();
			resumeMusicPlay();
			holder.rbtPlayingBackground.setVisibility(View.GONE);

		}
		else
		{
			holder.rbtPlayingBackground.setVisibility(View.VISIBLE);
			// The animation restarts only in onPlayPrepared, so it stays still while the new tone
			// loads.
			holder.playAd.stop() ;
			pauseMusicPlay();
			RbtPlayerTools.getInstance().stopPlay();
			RbtPlayerTools.getInstance().play(toneInfo.getTonePreListenAddress(), new IRbtPlayerCallback() {

				@Override
				public void onPlayPrepared()
				{
					Logger.d(TAG, "rbtplay | onPlayPrepared");
					holder.playAd.start();
				}

				// Hides this row's background and gives audio back to the music player if this
				// adapter paused it.
				@Override
				public void onPlayCompletion()
				{
					Logger.d(TAG, "rbtplay | onPlayCompletion");
					holder.rbtPlayingBackground.setVisibility(View.GONE);
					resumeMusicPlay();
				}
			});
		}


	}

	private CancelRbtMoreItems.IRbtMoreClickListener rbtMoreClickListener = new CancelRbtMoreItems.IRbtMoreClickListener() {
		@Override
		public void onSetDefRbt(int position)
		{
			setDefRbt(position);
		}

		@Override
		public void onDelRbt(int rbtPosition)
		{
			delRbt(rbtPosition);
		}

		// If the list holds at most one default code, the whole setting is deleted; otherwise the
		// setting is sent again without this tone. For example, codes [A, B] with A cancelled
		// sends [B], while codes [A] deletes the setting.
		@Override
		public void onCancelDefRbt(int rbtPosition)
		{
			List<String> defSettingToneList = RbtDataCache.getInstance().getDefSettingToneList();
			if (defSettingToneList.size() <= 1)
			{
				delDefRbt();
			}
			else
			{
				cancelDefRbt(rbtPosition, defSettingToneList);
			}
		}
	};

	/**
	 * The menu type follows the tone's current default status. Both menus report back through
	 * rbtMoreClickListener with the row position.
	 */
	private void doClickMoreLayout(int position)
	{
		Logger.d(TAG, "showPopDialog: " + position);
		if (RbtDataCache.getInstance().isToneInfoDefSetting(position))
		{
			CancelRbtMoreItems cancelRbtMonreItems = new CancelRbtMoreItems(mContext);
			cancelRbtMonreItems.setPosition(position);
			cancelRbtMonreItems.setClickListener(rbtMoreClickListener);
			MusicMoreMgr.getInstance().showRbtMore(cancelRbtMonreItems);
		}
		else
		{
			SetRbtMoreItems setRbtMoreItems = new SetRbtMoreItems(mContext);
			setRbtMoreItems.setPosition(position);
			setRbtMoreItems.setClickListener(rbtMoreClickListener);
			MusicMoreMgr.getInstance().showRbtMore(setRbtMoreItems);
		}

	}

	/**
	 * Adding works by sending the complete new default list: the current codes plus this tone's
	 * code. For example, [A] with tone B sends [A, B]. The tone name is used as the GA operation
	 * name.
	 */
	private void setDefRbt(int position)
	{
		isUseAddSetting = false;

		List<String> defSettingToneList = RbtDataCache.getInstance().getDefSettingToneList();

		ToneInfo toneInfo = RbtDataCache.getInstance().getToneInfo(position);
		if (toneInfo != null)
		{
			defSettingToneList.add(toneInfo.getToneCode());
		}

		Logger.d(TAG, "toneInfo.getToneCode(): " + toneInfo.getToneCode());

		CommonInput input = new CommonInput(null, new AddSettingHostedCallBack());
		input.setGaOperationName(toneInfo.getToneName());
		rbtLogic.addMySettingTone(input, defSettingToneList);
	}

	/**
	 * Shows the outcome as a toast, then on success reloads settings through the shared fetch
	 * callback; used both for adding and for cancelling a default.
	 */
	private class AddSettingHostedCallBack extends SimpleHostedLogicCallback
	{
		@Override
		public void onResult(OutputBase output, Object... args)
		{
			CommonOutput commonOutput = (CommonOutput) output;
			ToastUtil.showToast(commonOutput);

			if (commonOutput.success)
			{
				addSettingInfoDataFetcher = (DataFetcher<SettingInfo>) commonOutput.dataFetcher;
				if (addSettingInfoDataFetcher != null)
				{
					addSettingInfoDataFetcher.fetch(new RbtListAdapter.querySettingHostedDataFetcherCallBack(hoster));
				}
			}
		}
	}



	/**
	 * Removes every occurrence of this tone's code from the given list and sends what remains as
	 * the new default list, reusing the add call.
	 */
	private void cancelDefRbt(int position, List<String> defSettingToneList)
	{
		isUseAddSetting = true;

		List<String> newDefSettingToneList = new ArrayList<String>();

		ToneInfo toneInfo = RbtDataCache.getInstance().getToneInfo(position);
		for (String tone : defSettingToneList)
		{
			if (!tone.equals(toneInfo.getToneCode()))
			{
				newDefSettingToneList.add(tone);
			}
		}

		CommonInput input = new CommonInput(null, new AddSettingHostedCallBack());
		rbtLogic.addMySettingTone(input, newDefSettingToneList);
	}

	/**
	 * Expects at least one cached setting: only the first setting's ID is deleted, and get(0)
	 * throws on an empty list.
	 */
	private void delDefRbt()
	{
		List<SettingInfo> settingInfoList = RbtDataCache.getInstance().getSettingInfoList();
		String settingId = settingInfoList.get(0).getSettingID();

		isUseAddSetting = false;

		CommonInput input = new CommonInput(null, new DelSettingHostedCallBack());
		rbtLogic.delMySettingTone(input, settingId);
	}

	private class DelSettingHostedCallBack extends SimpleHostedLogicCallback
	{
		@Override
		public void onResult(OutputBase output, Object... args)
		{
			CommonOutput commonOutput = (CommonOutput) output;
			ToastUtil.showToast(commonOutput);

			if (commonOutput.success)
			{
				delSettingInfoDataFetcher = (DataFetcher<SettingInfo>) commonOutput.dataFetcher;
				if (delSettingInfoDataFetcher != null)
				{
					delSettingInfoDataFetcher.fetch(new RbtListAdapter.querySettingHostedDataFetcherCallBack(hoster));
				}
			}
		}
	}

	/**
	 * Tones are deleted by person ID, not tone code. The immediate notifyDataSetChanged redraws
	 * from the unchanged cache; the row only disappears when DelToneHostedDataFetcherCallBack
	 * replaces the list.
	 */
	private void delRbt(int position)
	{
		List<String> toneIdList = new ArrayList<String>();

		ToneInfo toneInfo = RbtDataCache.getInstance().getToneInfo(position);
		if(toneInfo != null)
		{
			toneIdList.add(toneInfo.getPersonID());
		}

		CommonInput input = new CommonInput(null, new RbtListAdapter.DelToneHostedCallBack());
		input.setGaOperationName(toneInfo.getToneName());
		rbtLogic.delMyToneInfo(input, toneIdList);
		this.notifyDataSetChanged();
	}

	private class DelToneHostedCallBack extends SimpleHostedLogicCallback
	{
		@Override
		public void onResult(OutputBase output, Object... args)
		{
			CommonOutput commonOutput = (CommonOutput) output;
			ToastUtil.showToast(commonOutput);

			if (commonOutput.success)
			{
				toneInfoDataFetcher = (DataFetcher<ToneInfo>) commonOutput.dataFetcher;
				if (toneInfoDataFetcher != null)
				{
					toneInfoDataFetcher.fetch(new RbtListAdapter.DelToneHostedDataFetcherCallBack(hoster));
				}
			}
		}
	}

	private class DelToneHostedDataFetcherCallBack extends HostedDataFetchingCallback
	{
		public DelToneHostedDataFetcherCallBack(CallbackHoster hoster)
		{
			super(hoster);
		}

		/**
		 * Unlike the settings callback, null data here clears the tone list, because an empty list
		 * is passed to setData.
		 */
		@Override
		public <E> void onFetch(CommonOutput output, List<E> dataList)
		{
			ArrayList<ToneInfo> newRbtList = new ArrayList<ToneInfo>();
			if (dataList != null)
			{
				newRbtList.addAll((ArrayList<ToneInfo>) dataList);
			}
			setData(newRbtList);
		}
	}


	/**
	 * Cancel and pause events are ignored, so subclasses only handle onResult. The no-argument
	 * constructor binds to the adapter's own hoster.
	 */
	protected abstract class SimpleHostedLogicCallback extends HostedLogicCallback
	{
		public SimpleHostedLogicCallback()
		{
			super(hoster);
		}

		public SimpleHostedLogicCallback(CallbackHoster hoster)
		{
			super(hoster);
		}

		@Override
		public void onCancel(PauseReasonType cancelEvent)
		{

		}

		@Override
		public void onPause(PauseReasonType pauseEvent, String continueID, Object... args)
		{

		}
	}

	/**
	 * Records only a pause that it caused, so music that was not playing when a preview began
	 * stays stopped afterwards.
	 */
	private void pauseMusicPlay()
	{
		if (playerLogic.isPlaying())
		{
			playerLogic.pause();
			hasPauseMusicPlay = true;
		}
	}

	/**
	 * Restarts music only if pauseMusicPlay paused it, then clears the flag so a second call does
	 * nothing.
	 */
	private void resumeMusicPlay()
	{
		if (hasPauseMusicPlay)
		{
			playerLogic.play();
			hasPauseMusicPlay = false;
		}
	}

	/**
	 * Lets the owner end any preview: the player stops, music paused here resumes, and all rows
	 * redraw without the playing background.
	 */
	public void stopRbtPlay()
	{
		RbtPlayerTools.getInstance().stopPlay();
		mCurPosition = -1;
		resumeMusicPlay();
		notifyDataSetChanged();
	}

	/**
	 * Child views of one row, looked up once when the row is inflated.
	 */
	private static class ViewHolder
	{
		FrameLayout rbtPlayingView;
		ImageView moreLayout;
		ImageView rbtSongIcon;
		TextView rbtName;
		TextView rbtSingerName;
		TextView rbtRelativeTime;
		RelativeLayout clickMoreLayout;
		ImageView playAnimation;
		AnimationDrawable playAd;
		RelativeLayout rbtPlayingBackground;
	}

}
