/*
 * Builds a dialog entirely in code from a DialogLayoutParameter: a title, a body and a button bar
 * stacked in a RelativeLayout inside a padded, transparent ScrollView. onCreate runs initView,
 * which asks getTitleView, getBodyView and getBottomView for each part. Each of these returns a
 * view supplied earlier through its setter, or builds and caches a default from the parameters.
 * The button bar holds confirm and cancel buttons for SELECT_TYPE or one close button for
 * ALERT_TYPE, and addEventListeners wires them to the DialogCallback. The parameters and any
 * custom views must be set before the dialog is first shown.
 */
package com.huawei.softclient.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.ambp.ability.image.ImageUtil;

/**
 * Dialog自定义布局
 * 
 */
public class CustomDialog extends Dialog
{
    /**
     * 只有确认/取消按钮
     */
    public static final int SELECT_TYPE = 0;

    /**
     * 只有关闭按钮
     */
    public static final int ALERT_TYPE = 1;

    /**
     * 取消键
     * 
     */
    private class CancelClickListener implements View.OnClickListener
    {
        /**
         * Always dismisses the dialog. A DialogCancelableCallback is first told through doCancel,
         * while a plain DialogCallback or no callback just closes the dialog. The cancel and close
         * buttons share this handler.
         */
        public void onClick(final View v)
        {
            if (getDialogCallback() != null && (getDialogCallback() instanceof DialogCancelableCallback))
            {
                final DialogCancelableCallback cb = (DialogCancelableCallback) getDialogCallback();
                cb.doCancel(CustomDialog.this);
                CustomDialog.this.dismiss();
            }
            else
            {
                CustomDialog.this.dismiss();
            }

        }
    }

    /**
     * Handles the confirm button. With no callback the dialog closes at once; otherwise it closes
     * only when doOk returns true, so a callback that returns false keeps it open and must dismiss
     * it itself.
     */
    private class ConfirmClickListener implements View.OnClickListener
    {
        public void onClick(final View v)
        {
            if (getDialogCallback() != null)
            {
                if (getDialogCallback().doOk(CustomDialog.this))
                {
                    CustomDialog.this.dismiss();
                }
            }
            else
            {
                CustomDialog.this.dismiss();
            }
           
        }
    }

    /**
     * Holds every look-and-text setting read while the views are built. Heights and widths
     * (titleHeight, buttonWidth, buttonHeigth) go straight into layout params as pixels, not dp,
     * and text sizes go to setTextSize, which takes scaled sp units.
     */
    public static class DialogLayoutParameter
    {
        public int        titleHeight;

        public int        titleTxtSize;
        public String     title;
        public int        titleTxtColor;

        public int        titleTxtShadowColor;
        public float      titleTxtShadowRadius;
        public float      titleTxtShadowDx;
        public float      titleTxtShadowDy;
        public int        titleBgResId;

        public int        buttonHeigth;
        public int        buttonWidth;

        public int        buttonTextColor;
        public int        buttonTextSize;
        public int        buttonShadowColor;
        public int        buttonShadowRadius;
        public int        buttonShadowDx;
        public int        buttonShadowDy;
        public boolean    buttonSingleLine;
        public int        buttonBgResId;
        public int        buttonTextColorStateResId;

        public String     confirmBtnText;
        public String     cancelBtnText;

        public int        bodyTextColor;
        public int        bodyTextSize;
        public int        bodyBgResId;
        public String     bodyText;

        public int        bottomBgResId;

        // 是否是普通语言显示，默认值为true
        public boolean  normalLang     = true;

        // 选择类型，默认为只有确认和取消按钮
        public int  type           = SELECT_TYPE;

    }

    /**
     * 回调
     */
    public interface DialogCallback
    {
        /**
         * <p>
         * 回调函数，通常点击确认键时触发
         * </p>
         * 
         * @return 当返回true, 则点击确认按钮后会自动dismiss; 返回false, 点击确认按钮后需要手动dismiss
         */
        public boolean doOk(final CustomDialog dialog);
    }

    /**
     * 带有类别的回调，用于多响应，目前取消键响应
     */
    public interface DialogCancelableCallback extends DialogCallback
    {
        /**
         * Called by the cancel and close buttons just before the dialog is dismissed; the confirm
         * button still calls only doOk.
         */
        public void doCancel(final CustomDialog dialog);
    }

    /**
     * Height of the whole button bar in dp, converted with dip2px in initView whatever
     * buttonHeigth is.
     */
    private static final int       BTN_AREA_HEIGHT_DP        = 54;

    /**
     * 0x60 >> 2 is 96 / 4 = 24 dp of left and right padding around the default body text.
     */
    private static final int       BODY_PADDING_LEFT_RIGHT_DP      = 0x60 >> 2;

    /**
     * 0x28 >> 2 is 40 / 4 = 10 dp, the width of the empty spacer between the confirm and cancel
     * buttons.
     */
    private static final int       BTN_MARGIN_DP             = 0x28 >> 2;

    /**
     * 80 >> 2 is 20 dp of top and bottom padding around the default body text.
     */
    private static final int       BODY_PADDING_TOP_BOTTOM_DP      = 80 >> 2;
    /**
     * Side padding of the outer ScrollView, which keeps the dialog 10 dp from each side of the
     * window content.
     */
    private static final int       MAIN_PADDING_LEFT_DP = 10;
    private static final int       MAIN_PADDING_RIGHT_DP = 10;

    /**
     * Outer ScrollView, so a body taller than the window can scroll.
     */
    private ViewGroup              mainLayout;

    private ViewGroup              topLevelLayout;

    private View                   titleView;

    private View                   bodyView;

    private View                   bottomView;

    private DialogLayoutParameter  layoutParameter;

    /**
     * Created only for SELECT_TYPE and stays null otherwise, which addEventListeners checks.
     */
    private Button                 confirmButton;

    /**
     * Created only for ALERT_TYPE.
     */
    private Button                 closeButton;

    private Button                 cancelButton;

    /**
     * Null is allowed; both click listeners then just dismiss.
     */
    private DialogCallback         dialogCallback;

    /**
     * 构造函数
     * 
     * @param context context
     */
    public CustomDialog(final Context context)
    {
        super(context);
    }

    public DialogCallback getDialogCallback()
    {
        return dialogCallback;
    }

    public DialogLayoutParameter getLayoutParameter()
    {
        return layoutParameter;
    }

    /**
     * 用于后续扩展正文为非原生实现的方案
     * 
     * @param bodyView the bodyView to set
     */
    public void setBodyView(final View bodyView)
    {
        // Must be called before the first show. The button bar is placed below this view by its
        // id, so a supplied body needs an id of its own for that ordering.
        this.bodyView = bodyView;
    }

    /**
     * 按钮栏view
     * 
     * @param bottomView the bottomView to set
     */
    public void setBottomView(final View bottomView)
    {
        // Replaces the default button bar. confirmButton, cancelButton and closeButton then stay
        // null, so no built-in click handlers are attached.
        this.bottomView = bottomView;
    }

    public void setDialogCallback(final DialogCallback cb)
    {
        this.dialogCallback = cb;
    }

    public void setLayoutParameter(final DialogLayoutParameter layoutPara)
    {
        // Required before the first show: onCreate builds every default view from it and reads
        // titleHeight even when custom views are supplied.
        this.layoutParameter = layoutPara;
    }

    /**
     * 用于后续扩展，为非原生实现的标题
     * 
     * @param titleView the titleView to set
     */
    public void setTitleView(final View titleView)
    {
        // The body is placed below this view by its id, so a supplied title needs an id of its
        // own.
        this.titleView = titleView;
    }

    /**
     * Runs once, on the first show, so parameters and custom views are read at that point and
     * later changes to them are not applied.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 初始化UI
        initView();
    }

    /**
     * Attaches handlers only to the buttons that getBottomView built. Each button gets its own
     * listener instance, and cancel and close share the dismiss-with-doCancel behavior.
     */
    private void addEventListeners()
    {
        if (confirmButton != null)
        {
            confirmButton.setOnClickListener(new ConfirmClickListener());
        }

        if (cancelButton != null)
        {
            cancelButton.setOnClickListener(new CancelClickListener());
        }

        if (closeButton != null)
        {
            closeButton.setOnClickListener(new CancelClickListener());
        }

        setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            // 屏蔽Search键
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
            {
                // Consumes Search so it does nothing while the dialog is open. Returning false for
                // every other key leaves them, Back included, to the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH)
                {
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Builds one styled button from the shared parameters; confirm, cancel and close all use it,
     * and the caller sets the text. A nonzero buttonTextColorStateResId wins over buttonTextColor,
     * so the text color can follow pressed and focused states.
     */
    private Button createButton()
    {
        final Button cancelButton = new Button(getContext());

        /*
         * textColor seems not effect on state text color
         */
        if (layoutParameter.buttonTextColorStateResId != 0)
        {
            cancelButton.setTextColor(getContext().getResources().getColorStateList(
                    layoutParameter.buttonTextColorStateResId));
        }
        else
        {
            cancelButton.setTextColor(layoutParameter.buttonTextColor);
        }
        cancelButton.setTextSize(layoutParameter.buttonTextSize);

        // The int shadow radius and offsets widen to the floats that setShadowLayer takes.
        cancelButton.setShadowLayer(layoutParameter.buttonShadowRadius, layoutParameter.buttonShadowDx,
                layoutParameter.buttonShadowDy, layoutParameter.buttonShadowColor);

        cancelButton.setSingleLine(layoutParameter.buttonSingleLine);

        cancelButton.setBackgroundResource(layoutParameter.buttonBgResId);
        return cancelButton;
    }

    /**
     * Returns the view set by setBodyView, or on first use builds the default: a TextView of
     * bodyText inside a padded FrameLayout, cached in bodyView so later calls reuse it.
     */
    private View getBodyView()
    {
        if (bodyView == null)
        {
            final TextView bodyText = new TextView(getContext());
            bodyText.setText(layoutParameter.bodyText);
            bodyText.setTextSize(layoutParameter.bodyTextSize);
            bodyText.setTextColor(layoutParameter.bodyTextColor);

            //普通语言靠左边显示，其他靠右显示.
            if(layoutParameter.normalLang)
            {
                bodyText.setGravity(Gravity.LEFT);
            }
            else
            {
                bodyText.setGravity(Gravity.RIGHT);
            }
            final FrameLayout bodyLayout = new FrameLayout(getContext());
            // Id 2 lets the button bar be placed below the body with RelativeLayout.BELOW; it must
            // differ from the title's id 1.
            bodyLayout.setId(2);
            bodyLayout.setBackgroundResource(layoutParameter.bodyBgResId);

            bodyLayout.addView(bodyText);

            // Pads 24 dp left and right and 20 dp top and bottom, each converted with dip2px.
            bodyLayout.setPadding(ImageUtil.dip2px(getContext(), BODY_PADDING_LEFT_RIGHT_DP),
                    ImageUtil.dip2px(getContext(), BODY_PADDING_TOP_BOTTOM_DP), ImageUtil.dip2px(getContext(),
                            BODY_PADDING_LEFT_RIGHT_DP), ImageUtil.dip2px(getContext(), BODY_PADDING_TOP_BOTTOM_DP));

            bodyView = bodyLayout;
        }
        return bodyView;
    }

    /**
     * Returns the view set by setBottomView or builds a centered LinearLayout of buttons by type.
     * A type other than SELECT_TYPE or ALERT_TYPE yields an empty bar and leaves every button
     * field null.
     */
    private View getBottomView()
    {
        if (bottomView == null)
        {
            final LinearLayout btnLayout = new LinearLayout(getContext());
            btnLayout.setGravity(Gravity.CENTER);
            btnLayout.setBackgroundResource(layoutParameter.bottomBgResId);
            //不同的对话框帅选不同的按钮
            if (layoutParameter.type == SELECT_TYPE)
            {
                confirmButton = createButton();
                confirmButton.setText(layoutParameter.confirmBtnText);
               
                // Both buttons get the same pixel size from buttonWidth and buttonHeigth, and the
                // row order is confirm, spacer, cancel.
                LinearLayout.LayoutParams confirmLayoutParameters = new LinearLayout.LayoutParams(
                        layoutParameter.buttonWidth, layoutParameter.buttonHeigth);

                btnLayout.addView(confirmButton, confirmLayoutParameters);//add button to LinearLayout

                // 取消按钮
                cancelButton = createButton();
                cancelButton.setText(layoutParameter.cancelBtnText);

                /*
                 * margin
                 */
                final FrameLayout frmLayout = new FrameLayout(getContext());
                // Transparent spacer of BTN_MARGIN_DP width and button height that forms the gap
                // between the two buttons.
                frmLayout.setBackgroundColor(0);
                final ViewGroup.LayoutParams paddingParamter = new ViewGroup.LayoutParams(
                        ImageUtil.dip2px(getContext(), BTN_MARGIN_DP), layoutParameter.buttonHeigth);
                btnLayout.addView(frmLayout, paddingParamter);

                LinearLayout.LayoutParams cancelLayoutParameters = new LinearLayout.LayoutParams(
                        layoutParameter.buttonWidth, layoutParameter.buttonHeigth);
                btnLayout.addView(cancelButton,cancelLayoutParameters);
            }
            else if(layoutParameter.type == ALERT_TYPE)
            {
                closeButton = createButton();
                // The close button reuses cancelBtnText and gets the cancel handler, so an
                // ALERT_TYPE dialog reports doCancel, never doOk.
                closeButton.setText(layoutParameter.cancelBtnText);
               
                LinearLayout.LayoutParams confirmLayoutParameters = new LinearLayout.LayoutParams(
                        layoutParameter.buttonWidth, layoutParameter.buttonHeigth);

                btnLayout.addView(closeButton, confirmLayoutParameters);//add button to LinearLayout

            }

            bottomView = btnLayout;
        }
        return bottomView;
    }

    /**
     * Returns the view set by setTitleView, or builds a centered TextView styled from the title
     * fields and caches it.
     */
    private View getTitleView()
    {
        if (titleView == null)
        {
            final TextView titleTxtView = new TextView(getContext());
            // Id 1 is the anchor for the body's BELOW rule in initView.
            titleTxtView.setId(1);
            titleTxtView.setGravity(Gravity.CENTER);
            titleTxtView.setText(layoutParameter.title);
            titleTxtView.setTextColor(layoutParameter.titleTxtColor);
            titleTxtView.setTextSize(layoutParameter.titleTxtSize);

            titleTxtView.setShadowLayer(layoutParameter.titleTxtShadowRadius, layoutParameter.titleTxtShadowDx,
                    layoutParameter.titleTxtShadowDy, layoutParameter.titleTxtShadowColor);

            titleTxtView.setBackgroundResource(layoutParameter.titleBgResId);
            titleView = titleTxtView;
        }
        return titleView;
    }

    /**
     * Assembles the view tree once. The outer ScrollView is added with addContentView and fills
     * the window; title, body and bar go into a RelativeLayout inside it, each placed below the
     * previous one by id.
     */
    private void initView()
    {
        /*
         * background
         */
        mainLayout = new ScrollView(getContext());
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        mainLayout.setVerticalScrollBarEnabled(true);
        mainLayout.setPadding(ImageUtil.dip2px(getContext(), MAIN_PADDING_LEFT_DP), 0, ImageUtil.dip2px(getContext(), MAIN_PADDING_RIGHT_DP), 0);
        final ViewGroup.LayoutParams mainParameter = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        addContentView(mainLayout, mainParameter);

        /*
         * RelativeLayout: title, body and button bar are stacked vertically
         */
        topLevelLayout = new RelativeLayout(getContext());
        final FrameLayout.LayoutParams topLayoutPara = new FrameLayout.LayoutParams(-1,-2);  // fill_paretnt, wrap_content
        topLayoutPara.gravity = Gravity.CENTER;
        mainLayout.addView(topLevelLayout, topLayoutPara);
        // 标题
        final View titleTxtView = getTitleView();
        
        // The title spans the width with a height of titleHeight pixels, not converted from dp.
        final RelativeLayout.LayoutParams titleTxtLayoutPara = new RelativeLayout.LayoutParams(-1, layoutParameter.titleHeight);//fill_paretnt
        topLevelLayout.addView(titleTxtView, titleTxtLayoutPara);

        // body
        final View bodyLayout = getBodyView();

        final RelativeLayout.LayoutParams bodyLayoutPara = new RelativeLayout.LayoutParams(-1, -2);//fill_paretnt, wrap_content
        bodyLayoutPara.addRule(RelativeLayout.BELOW, titleTxtView.getId());
        topLevelLayout.addView(bodyLayout, bodyLayoutPara);
        //按钮栏
        final View btnLayout = getBottomView();

        // The bar height is fixed at 54 dp converted with dip2px, independent of the buttons' own
        // height.
        final RelativeLayout.LayoutParams btnLayoutPara = new RelativeLayout.LayoutParams(-1,
                ImageUtil.dip2px(getContext(), BTN_AREA_HEIGHT_DP));
        btnLayoutPara.addRule(RelativeLayout.BELOW, bodyLayout.getId());
        topLevelLayout.addView(btnLayout, btnLayoutPara);

        //设置窗口透明， 否则通过drawable设置的周围背景显示不出来
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 必须在界面初始化完后调用
        addEventListeners();
    }
}
