/*
 * Shows a bottom-anchored dialog that lists menu entries and runs an entry's action when it is
 * tapped. Callers fill it with setData and optionally setListTitle. PopupMenuListAdapter draws the
 * rows, and a tap looks up that row's PopupMenuListItem and calls its listener. An exception view
 * sits over the list to show a loading indicator through showLoadingView and hideLoadingView.
 */
package com.music.base.widget.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

/**
 * Popup Menu Dialog
 */
public class PopupMenuDialog extends Dialog {
    private static final String TAG = "PopupMenuDialog";

    private Context mContext;

    // the exception view widget
    private ExceptionViewWidget exceptionViewWidget;
    private TextView mListTitle;
    private ListView mMenuListView;
    private PopupMenuListAdapter mAdapter;

    private GABean mGABean;

    /**
     * setContentView must come before initView, which looks up views in that layout. The window is
     * then stretched to full width and pinned to the bottom, and a touch outside it cancels the
     * dialog.
     */
    public PopupMenuDialog(Context context) {
        super(context, R.style.dialog_popip_menu_style);
        setContentView(R.layout.dialog_popup_menu_layout);
        mContext = context;
        initView();

        Window window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        mListTitle = (TextView) findViewById(R.id.pop_menu_title_text);
        mMenuListView = (ListView) findViewById(R.id.pop_menu_listview);
        mMenuListView.setOnItemClickListener(new OnItemClickListener() {

			// Tapping a row does not close the dialog. A position outside the data, or an item
			// without a listener, only logs a warning.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int postion, long id) {
				PopupMenuListItem clickItem = mAdapter.getData(postion);
				if (clickItem == null) {
					Logger.w(TAG, "onItemClick, clickItem is null: " + postion);
					return;
				}
				
				if (clickItem.getListener() == null) {
					Logger.w(TAG, "onItemClick, clickItem has no listener: " + postion);
					return;
				}
				
				clickItem.getListener().doClickAction();
			}
       	});

        mAdapter = new PopupMenuListAdapter(mContext);
        mMenuListView.setAdapter(mAdapter);

        View wrapView = findViewById(R.id.wrap_view);
        // wrap_view works as a dismiss area around the list.
        wrapView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }

        });

        setDialogBg();
        initWidget();
    }

    /**
     * The exception view fills pop_menu_base_layout on top of the list, so while it is visible it
     * covers the rows; showLoadingView and hideLoadingView toggle its loading state.
     */
    private void initWidget() {

        exceptionViewWidget = new ExceptionViewWidget();

        View exceptionView = exceptionViewWidget.createView(mContext, null,
                mGABean);

        RelativeLayout.LayoutParams viewLP = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        RelativeLayout baseView = (RelativeLayout) findViewById(R.id.pop_menu_base_layout);
        baseView.addView(exceptionView, viewLP);

        // hide exception view
        exceptionViewWidget.hideAllExceptionView();
    }

    /**
     * Replaces every row. The adapter copies the list's elements, so later changes to dataList do
     * not show until setData is called again.
     */
    public void setData(List<PopupMenuListItem> dataList) {
        mAdapter.setData(dataList);
        mAdapter.notifyDataSetChanged();
    }

    public void setGABean(GABean gaBean) {
        mGABean = gaBean;
    }

    /**
     * A null or empty title hides the title view with GONE, so it takes no space.
     */
    public void setListTitle(String title) {
        if (StringUtil.isNullOrEmpty(title)) {
            mListTitle.setVisibility(View.GONE);
        } else {
            mListTitle.setVisibility(View.VISIBLE);
            mListTitle.setText(title);
        }
    }

    private void setDialogBg() {
        mMenuListView
                .setBackgroundResource(R.drawable.common_menu_popup_bg);
    }

    public void showLoadingView() {
        if (exceptionViewWidget != null) {
            exceptionViewWidget.showLoadingView();
        }
    }

    public void hideLoadingView() {
        if (exceptionViewWidget != null) {
            exceptionViewWidget.hideLoadingView();
        }
    }

    /**
     * Any exception from showing, such as one raised when the owning window is gone, is logged and
     * swallowed instead of reaching the caller; dismiss does the same.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            Logger.e(TAG, "show dialog, exception occurs", e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.e(TAG, "dismiss dialog, exception occurs", e);
        }
    }

}
