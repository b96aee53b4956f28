/*
 * Shows a list of retrieval words as single text rows. setList copies the given strings into a new
 * list and notifies the view, and getView puts each word into a recycled row. getItem returns only
 * the position, so callers read the word itself through getItemValue.
 */
package com.music.base.ui.music.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class RetrievalListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> retrievalWordsList;
	private boolean isTh=false;

	public RetrievalListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context) ;
	}

	/**
	 * Null or empty input is ignored and the previous words stay on screen, so this cannot be used
	 * to clear the list.
	 */
	public void setList(List<String> list){
		if(list == null || list.isEmpty()){
			return;
		}
		List<String> tempList = new ArrayList<String>();
		tempList.addAll(list);
		retrievalWordsList =tempList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(retrievalWordsList == null || retrievalWordsList.isEmpty()){
			return 0;
		}
		return retrievalWordsList.size();
	}

	/**
	 * Hands back the position, not the word; getItemValue maps it to the string.
	 */
	@Override
	public Object getItem(int position) {
		return position ;
	}
	
	public String getItemValue(int position){
		return retrievalWordsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder myHolder = null ;
		if(convertView == null){
			myHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_retrieval_words_list_item, null);
			myHolder.retrievalWord =  (TextView) convertView.findViewById(R.id.retrieval_words_list_item_text);
			convertView.setTag(myHolder);
		}else{
			myHolder = (ViewHolder) convertView.getTag();
		}
		// Compares the word with the ConfigMgr value stored under the gui_artist_pop_key_input
		// key; in both branches the text set equals the word.
		if(retrievalWordsList.get(position).equals(
				ConfigMgr.getInstance().getString(context.getString(R.string.gui_artist_pop_key_input)))){
			myHolder.retrievalWord.setText(ConfigMgr.getInstance().getString(context.getString(R.string.gui_artist_pop_key_input)));
		}else{
			myHolder.retrievalWord.setText(retrievalWordsList.get(position));
		}
		return convertView;
	}

	final class ViewHolder {
		TextView retrievalWord ;
	}

}
