/*
 * Builds one view holding three alternative page states, empty, error and loading, and switches
 * between them, forwarding taps on the empty button and the error area to a listener. A createView
 * overload must run first, since every show and hide method uses the child views it finds; calling
 * it again replaces them. Each show method hides all three states before revealing its own, so at
 * most one is visible after any show call. Empty-state texts pass through ConfigMgr.getString on a
 * resource string before display.
 */
package com.music.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

/**
 * 异常状态widget，包括加载，错误，空，等状态
 *
 */
public class ExceptionViewWidget
{
    /**
     * Checked for null on each tap, so a null listener is allowed and taps are then ignored.
     */
    private ExceptionViewWidgetListener mListener;
    private Context mContext;
    private GABean mGABean;
    
    private View emptyView;
    private View errorView;
    private View loadingView;
    private Button emptyBtn;
    private TextView emptyHintTv;
    private TextView emptyIntroTv;
    private WaitingAnimAreaWidget waitingAnimWidget;
    
    /**
     * Leaves the empty button with whatever visibility the layout gives it; the four-argument
     * overload sets it explicitly.
     */
    public View createView(Context ctx, ExceptionViewWidgetListener listener, GABean gaBean)
    {
        mContext = ctx;
        mListener = listener;
        mGABean = gaBean;
        
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.widget_exception_view_layout, null);

        emptyView = layout.findViewById(R.id.empty_layout);
        emptyHintTv = (TextView)layout.findViewById(R.id.empty_txt);
        emptyIntroTv = (TextView)layout.findViewById(R.id.empty_intro);
        emptyBtn = (Button)layout.findViewById(R.id.empty_nav_btn);
        emptyBtn.setTextSize(30);
        emptyBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(mListener != null)
                {
                    mListener.onEmptyButtonClick();
                }
            }
        });

        errorView = layout.findViewById(R.id.error_layout);
        errorView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(mListener != null)
                {
                    mListener.onErrorViewClick();
                }
            }
        });
        
        loadingView = layout.findViewById(R.id.loading_layout);
        // The animation helper is bound to the loading layout; showLoadingView and hideLoadingView
        // start and stop it together with that layout's visibility.
        waitingAnimWidget = new WaitingAnimAreaWidget(mContext, loadingView);
        
        layout.setBackgroundColor(Color.TRANSPARENT);
        return layout;
    }
    
    /**
     * Same as the three-argument overload except that isShowVisible decides at creation whether
     * the empty button is shown or gone.
     */
    public View createView(Context ctx, ExceptionViewWidgetListener listener, GABean gaBean, boolean isShowVisible)
    {
        mContext = ctx;
        mListener = listener;
        mGABean = gaBean;
        
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.widget_exception_view_layout, null);

        emptyView = layout.findViewById(R.id.empty_layout);
        emptyHintTv = (TextView)layout.findViewById(R.id.empty_txt);
        emptyIntroTv = (TextView)layout.findViewById(R.id.empty_intro);
        emptyBtn = (Button)layout.findViewById(R.id.empty_nav_btn);
        emptyBtn.setTextSize(30);
        emptyBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(mListener != null)
                {
                    mListener.onEmptyButtonClick();
                }
            }
        });
        emptyBtn.setVisibility(isShowVisible ? View.VISIBLE : View.GONE);

        errorView = layout.findViewById(R.id.error_layout);
        errorView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(mListener != null)
                {
                    mListener.onErrorViewClick();
                }
            }
        });
        
        loadingView = layout.findViewById(R.id.loading_layout);
        waitingAnimWidget = new WaitingAnimAreaWidget(mContext, loadingView);
        
        layout.setBackgroundColor(Color.TRANSPARENT);
        return layout;
    }
    /**
     * Hiding the loading state also stops its animation, so a show call never leaves it running
     * behind another state.
     */
    public void hideAllExceptionView()
    {
        hideEmptyView();
        hideErrorView();
        hideLoadingView();
    }
    
    public void showEmptyView()
    {
        hideAllExceptionView();
        
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showEmptyView(int emptyHintResId, int emptyIntroResId, int emptyBtnTextResId, boolean isShowVisible)
    {
        hideAllExceptionView();
        
        emptyView.setVisibility(View.VISIBLE);

        // A positive hint id is resolved and shown; zero or a negative id shows the shared
        // no-content text instead.
        String emptyHint = emptyHintResId > 0 ? ConfigMgr.getInstance().getString(mContext.getString(emptyHintResId)) 
                : ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_no_content));
        emptyHintTv.setText(emptyHint);
        
        // The intro line is collapsed entirely when no positive intro id is given, rather than
        // shown blank.
        if(emptyIntroResId > 0)
        {

            emptyIntroTv.setVisibility(View.VISIBLE);
            String text = ConfigMgr.getInstance().getString(mContext.getString(emptyIntroResId));
            emptyIntroTv.setText(text);
        } else
        {
            emptyIntroTv.setVisibility(View.GONE);
        }
        // The button text id is not checked for being positive, so it must be a valid string
        // resource even when the button is hidden.
        emptyBtn.setText(ConfigMgr.getInstance().getString(mContext.getString(emptyBtnTextResId)));
        emptyBtn.setVisibility(isShowVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Variant taking the button label as a ready string instead of a resource id.
     */
    public void showEmptyView(int emptyHintResId, int emptyIntroResId, boolean isShowVisible, String emptyBtnStr)
    {

        // The hint is resolved only for a positive id; a non-positive id falls back to the shared
        // no-content text.
        String emptyHint = emptyHintResId > 0 ? ConfigMgr.getInstance().getString(mContext.getString(emptyHintResId)) : null;
        
        hideAllExceptionView();
        
        emptyView.setVisibility(View.VISIBLE);

        // For a positive id both branches show the resolved hint, and for a non-positive id both
        // show the no-content text, so the result does not depend on whether the resolved hint was
        // empty.
        if(!StringUtil.isNullOrEmpty(emptyHint))
        {
            emptyHintTv.setText(emptyHintResId > 0 ? emptyHint
                    : ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_no_content)));
        } else
        {
            emptyHintTv.setText(emptyHintResId > 0 ? ConfigMgr.getInstance()
                    .getString(mContext.getString(emptyHintResId))
                    : ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_no_content)));
        }
        
        if(emptyIntroResId > 0)
        {

            emptyIntroTv.setVisibility(View.VISIBLE);
            String text = ConfigMgr.getInstance().getString(mContext.getString(emptyIntroResId));
            emptyIntroTv.setText(text);
        } else
        {
            emptyIntroTv.setVisibility(View.GONE);
        }
        // The label string is set as given, without passing through ConfigMgr like the other
        // texts.
        emptyBtn.setText(emptyBtnStr);
        emptyBtn.setVisibility(isShowVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes only the hint text, leaving visibility and the other empty-state views as they are.
     */
    public void setTexEmptyView(String text){
        emptyHintTv.setText(text);
    }
    
    public void hideEmptyView()
    {
        emptyView.setVisibility(View.GONE);
    }
    
    public void showErrorView()
    {
        hideAllExceptionView();
        
        errorView.setVisibility(View.VISIBLE);
    }
    
    public void hideErrorView()
    {
        errorView.setVisibility(View.GONE);
    }
    
    /**
     * Starts the animation before making the layout visible; hideLoadingView reverses both.
     */
    public void showLoadingView()
    {
        hideAllExceptionView();
        
        waitingAnimWidget.startAnimation();
        loadingView.setVisibility(View.VISIBLE);
    }
    
    public void hideLoadingView()
    {
        waitingAnimWidget.stopAnimation();
        loadingView.setVisibility(View.GONE);
    }

    public interface ExceptionViewWidgetListener
    {
        public void onEmptyButtonClick();
        public void onErrorViewClick();
    }
}
