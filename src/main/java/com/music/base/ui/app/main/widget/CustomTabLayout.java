/*
 * Builds a horizontal bottom navigation bar of five equal-width buttons, each inflated from one
 * shared layout with an icon selector and a label passed through ConfigMgr. Every button stores
 * its index as a string tag and sends its clicks to this view. The view parses the tag, moves the
 * selected state from the old button to the new one and reports the new index to the registered
 * CustomTabClickListener. Every constructor calls createBtns after super and the field
 * initializers have run, so the icon and label arrays are already filled. The MenuItem enum names
 * the same indices 0 to 4.
 */
package com.music.base.ui.app.main.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.app.main.CustomTabClickListener;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

public class CustomTabLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Receives onChangeMenu calls; while it is null, taps on the buttons change nothing, though
     * setMenuSelected still moves the highlight.
     */
    private CustomTabClickListener mListener;

    /**
     * Buttons in index order, so btnList.get(i) is the button whose tag is i.
     */
    private ArrayList<View> btnList = new ArrayList<View>();
    private long clickTime = 0;
    private boolean readyToChange = true;

    Handler mHandler = new Handler();

    /**
     * Index of the highlighted button; it starts at 0, matching the button createBtns marks as
     * selected.
     */
    private int mSelected;


    public enum MenuItem {
        Home(0), Kpop(1), MyMusic(2), Genres(3), Search(4);

        private int value;

        MenuItem(int i) {
            this.value = i;
        }

        public int get() {
            return value;
        }

        /**
         * Maps an index back to its constant; any value outside 0 to 4 falls back to Home.
         */
        public static MenuItem get(int i) {
            MenuItem item;
            switch (i) {
                case 0:
                    item = Home;
                    break;
                case 1:
                    item = Kpop;
                    break;
                case 2:
                    item = MyMusic;
                    break;
                case 3:
                    item = Genres;
                    break;
                case 4:
                    item = Search;
                    break;
                default:
                    item = Home;
                    break;
            }

            return item;
        }
    }

    public CustomTabLayout(Context context) {
        super(context);
        createBtns();
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        createBtns();
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createBtns();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        createBtns();
    }

    public void setOnChangeListener(CustomTabClickListener l) {
        mListener = l;
    }


    // item icon drawable IDs and labels
    private int[] resIDList = new int[]{
            R.drawable.bottom_main_home_selector,
            R.drawable.bottom_main_kpop_selector,
            R.drawable.bottom_main_mymusic_selector,
            R.drawable.bottom_main_genres_selector,
            R.drawable.bottom_main_search_selector
    };

    /**
     * Labels are resolved once, while the view is being constructed, and their order must match
     * resIDList because createBtns pairs the two arrays by index.
     */
    private String[] textIDList = new String[]{
            ConfigMgr.getInstance().getString(getContext().getString(R.string.gui_slidingmain_pagefield_home_item)),
            ConfigMgr.getInstance().getString(getContext().getString(R.string.gui_slidingmain_pagefield_kpop_item)),
            ConfigMgr.getInstance().getString(getContext().getString(R.string.gui_slidingmain_pagefield_mymusic_item)),
            ConfigMgr.getInstance().getString(getContext().getString(R.string.gui_slidingmain_pagefield_genres_item)),
            ConfigMgr.getInstance().getString(getContext().getString(R.string.gui_search_pagetitle_search)),
    };

    /**
     * Description: Create bottom layout items
     */
    private void createBtns() {
        btnList.clear();
        // The loop length comes from resIDList, so textIDList needs at least as many entries.
        for (int i = 0; i < resIDList.length; i++) {
            btnList.add(createBtn(resIDList[i], textIDList[i], i));
        }

        // Selects button 0 so the drawn state agrees with the initial mSelected value of 0.
        btnList.get(0).setSelected(true);
    }

    private View createBtn(int bgResId, String textRes, int id) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_navi_btn_layout, null);
        ImageView img = (ImageView) convertView.findViewById(R.id.bottom_navi_btn_icon);
        img.setImageResource(bgResId);
        TextView text = (TextView) convertView.findViewById(R.id.bottom_navi_btn_text);
        text.setText(textRes);

        // Width 0 with weight 1 splits the bar's width evenly among all buttons.
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        convertView.setLayoutParams(btnLayoutParams);
        // The index is kept as a String tag, which onClick turns back into an int with
        // Integer.valueOf.
        convertView.setTag("" + id);
        convertView.setOnClickListener(this);
        addView(convertView);
        return convertView;
    }


    /**
     * Description: Set a notification menu item is selected
     *
     * @param id menu id
     */
    public void setMenuSelected(final int id) {
        // Clears the previous button before highlighting the new one; id must lie in 0 to 4, or
        // btnList.get throws. The listener is notified even when id equals the current selection,
        // for example setMenuSelected(2) called while 2 is already selected.
        btnList.get(mSelected).setSelected(false);
        btnList.get(id).setSelected(true);
        mSelected = id;
        if (mListener != null) {
            mListener.onChangeMenu(id);
        }
    }

    /**
     * Description: Get current chosen menu
     *
     * @return current selected menu
     */
    public int getCurSelected() {
        return mSelected;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {

            // A tag of "3" becomes 3; tapping the button that is already selected is ignored, so
            // clicks only report real changes.
            int id = Integer.valueOf((String) v.getTag());
            if (id != mSelected) {
                setMenuSelected(id);
            }
        }
    }
}
