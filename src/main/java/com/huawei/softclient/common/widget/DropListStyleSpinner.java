/*
 * Replaces a Spinner's own dropdown with a PopupWindow holding a ListView, shown just below the
 * spinner when it is clicked. Two adapters work side by side: TextAdaptor over mDisplayList
 * renders only the currently selected text in the spinner, while mDropListAdapter fills the popup
 * list. Picking a row sets the spinner's selection, dismisses and discards the popup, and forwards
 * the position to IDropListItemClickListener. ISpinnerExpandListener hears expand on each show and
 * combine on each dismiss. The popup list's look comes from unprefixed XML attributes read in the
 * constructors, with sizes given in dp.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.ambp.ability.image.ImageUtil;

/**
 * 下拉列表框。样式与Spinner类似。 <br>
 * <br>
 * 在xml layout中可配置的属性(无命名空间): <br>
 * 
 * <pre>
 *      dropListBackground      下拉列表背景
 *      (可选)dropListDivider       下拉列表分隔符
 *      (可选)dropListDividerHeight 分隔符高度(dp)
 *      (可选)dropListPaddingLeft   (dp)
 *      (可选)dropListPaddingRight  (dp)
 *      (可选)dropListPaddingTop    (dp)
 *      (可选)dropListPaddingBottom (dp)
 * </pre>
 * 
 * <br>
 * mDropListAdapter可以为ArrayAdapter或继承自BaseAdapter的adapter. <br>
 * ArrayAdapter可以使用setAdatorInfo, 而继承的adapter必须使用
 * setAdapterInfo. <br>
 * 
 * 
 */
public class DropListStyleSpinner extends Spinner implements AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener
{
    /**
     * Receives the position of the picked row after the spinner's selection has been set and the
     * popup closed.
     */
    public interface IDropListItemClickListener
    {
        void onItemClick(int pos);
    }

    /**
     * expand is called each time the popup is shown and combine each time it is dismissed, whether
     * by a pick, hideDropList or a touch outside.
     */
    public interface ISpinnerExpandListener
    {
        void combine(DropListStyleSpinner self);

        void expand(DropListStyleSpinner self);
    }

    /**
     * Adapter for the spinner itself. It inflates one view on the first getView call and returns
     * that same view for every later position, filling it each time with the text at the spinner's
     * selected position rather than the requested one.
     */
    private class TextAdaptor extends ArrayAdapter<CharSequence>
    {
        private View view;

        public TextAdaptor()
        {
            // Reads mSpinnerResourceId, mSpinnerTextFieldResId and mDisplayList at construction,
            // so both setters assign them before creating the adapter.
            super(DropListStyleSpinner.this.getContext(), mSpinnerResourceId, mSpinnerTextFieldResId,
                    DropListStyleSpinner.this.mDisplayList);

        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent)
        {
            if (view == null)
            {
                view = super.getView(position, convertView, parent);
            }

            if (view != null)
            {
                final TextView langText = (TextView) view.findViewById(mSpinnerTextFieldResId);
                // set selected value
                final int selectPosition = getSelectedItemPosition();
                final CharSequence text = getItem(selectPosition);
                langText.setText(text);
            }
            return view;
        }

        /**
         * Returns the cached view, or null until the spinner has first drawn it.
         */
        View getView()
        {
            return view;
        }
    }

    private static final String   ATTR_DROPLIST_BACKGROUND   = "dropListBackground";

    private static final String   ATTR_DROPLIST_DIVIDER      = "dropListDivider";

    private static final String   ATTR_DROPLIST_DIVIDER_HEIGHT = "dropListDividerHeight";

    private static final String   ATTR_DROPLIST_PADDING_LEFT = "dropListPaddingLeft";

    private static final String   ATTR_DROPLIST_PADDING_RIGHT = "dropListPaddingRight";

    private static final String   ATTR_DROPLIST_PADDING_TOP  = "dropListPaddingTop";

    private static final String   ATTR_DROPLIST_PADDING_BOTTOM = "dropListPaddingBottom";

    /**
     * Built by initDropList when the popup is first needed and again after each pick.
     */
    private ListView           dropList;

    private ISpinnerExpandListener expandListener;

    private IDropListItemClickListener itemClickListener;

    /**
     * Null until the first show and set back to null after a row is picked, so the next show
     * builds a fresh popup at the spinner's current width; hideDropList alone keeps it.
     */
    private PopupWindow        dropdownWindow;

    private int                mSpinnerResourceId;

    private int                mSpinnerTextFieldResId;

    private TextAdaptor        spinnerAdapter;

    private CharSequence[]     mDisplayList;

    /**
     * Feeds the popup list and may differ from the spinner's adapter; a replacement is bound to an
     * existing list only on the next show.
     */
    private BaseAdapter        mDropListAdapter;

    /*
     * 下拉列表项背景
     */
    private Drawable           dropListBgDrawable;

    /*
     * 下拉列表项分隔符
     */
    private Drawable           dropListDivider;

    /**
     * Pixel values converted from the dp attributes in initCustomAttr; 0 when an attribute is
     * absent or the single-argument constructor is used.
     */
    private int                dropListDividerHeight;

    /*
     * 下拉列表项间隔Padding
     */
    private int                dropListPaddingLeft;

    private int                dropListPaddingRight;

    private int                dropListPaddingTop;

    private int                dropListPaddingBottom;

    /**
     * 构造方法
     * 
     * @param context 上下文
     */
    public DropListStyleSpinner(final Context context)
    {
        // Reads no custom attributes, so the popup has no custom background or divider and zero
        // padding and divider height.
        super(context);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs 属性列表
     */
    public DropListStyleSpinner(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        // attrs must not be null here, since initCustomAttr reads from it directly.
        initCustomAttr(attrs);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs 属性列表
     * @param defStyle 默认style
     */
    public DropListStyleSpinner(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);

        initCustomAttr(attrs);
    }

    /**
     * 下拉列表
     * 
     * @return 下拉列表
     */
    public ListView getDropList()
    {
        return dropList;
    }

    /**
     * 展开监听器
     * 
     * @return 展开监听器
     */
    public ISpinnerExpandListener getExpandListener()
    {
        return expandListener;
    }

    /**
     * item点击监听器
     * 
     * @return 列表项点击监听器
     */
    public IDropListItemClickListener getItemClickListener()
    {
        return itemClickListener;
    }

    /**
     * 获取Spinner Text View的视图
     * 
     * @return View 用于Spinner控件的定制，通过获取TextView，可以进行以下操作:
     *         1. 定制下拉列表的文字颜色 2.定制下拉列表项为Bold 3. 定制下拉列表的字体 4. 定制下拉列表文字Shadow形态
     */
    public View getView()
    {
        // Null before an adapter is set or before the spinner has drawn its view.
        return spinnerAdapter == null ? null : spinnerAdapter.getView();
    }

    /**
     * 隐藏下拉列表
     */
    public void hideDropList()
    {
        // Keeps the popup for reuse; dismissing it also triggers onDismiss and its combine call.
        if (dropdownWindow != null)
        {
            dropdownWindow.dismiss();
        }
    }

    /**
     * 当下拉列表弹出后，按下虚框中的别处，或者Activity切换至后台时调用此函数
     */
    public void onDismiss()
    {
        if (getExpandListener() != null)
        {
            getExpandListener().combine(DropListStyleSpinner.this);
        }
    }

    /**
     * 如果调用了 {@link #setItemClickListener},则调用listener的onItemClick
     * 
     * @param parent 父视图
     * @param view 当前视图
     * @param position 位置
     * @param id 项ID
     */
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        // Selecting first lets TextAdaptor redraw the picked text. The popup is then dismissed,
        // which reports combine through onDismiss, and dropped so the next show rebuilds it.
        this.setSelection(position);
        hideDropList();
        dropdownWindow = null;
        if (getItemClickListener() != null)
        {
            getItemClickListener().onItemClick(position);
        }
    }

    /**
     * 处理Spinner控件对点击事件的调用
     */
    @Override
    public boolean performClick()
    {
        // Skips Spinner's own selection popup, always opens the custom one and reports the click
        // as handled.
        showDropList();
        return true;
    }

    /**
     * 设置 Spinner和下拉列表的适配器
     * 
     * @param spinnerResourceId Spinner布局id
     * @param spinnerTextFieldResId Spinner布局中TextView的id
     * @param dropListAdapter 下拉列表ListView的适配器
     * @param displayList Spinner显示的可选项
     */
    public void setAdapterInfo(final int spinnerResourceId, final int spinnerTextFieldResId,
            final BaseAdapter dropListAdapter, final CharSequence[] displayList)
    {
        // Stored before TextAdaptor is created because its constructor reads them.
        mSpinnerResourceId = spinnerResourceId;
        mSpinnerTextFieldResId = spinnerTextFieldResId;
        mDisplayList = displayList;

        // 作用为Spinner取值
        spinnerAdapter = new TextAdaptor();
        setAdapter(spinnerAdapter);

        // Used as given for the popup; an already built list picks it up in getDropdownWindow on
        // the next show.
        mDropListAdapter = dropListAdapter;
    }

    /**
     * 设置 Spinner和下拉列表的适配器内容. 此函数为降级接口，以方便使用
     * 
     * @param spinnerResourceId Spinner布局id
     * @param spinnerTextFieldResId Spinner布局中TextView的id
     * @param dropListLayoutResId 下拉列表项布局
     * @param dropListTextResId 下拉列表项布局中TextView的id
     * @param displayList Spinner显示的可选项
     */
    public void setAdatorInfo(final int spinnerResourceId, final int spinnerTextFieldResId,
            final int dropListLayoutResId, final int dropListTextResId, final CharSequence[] displayList)
    {
        mSpinnerResourceId = spinnerResourceId;
        mSpinnerTextFieldResId = spinnerTextFieldResId;
        mDisplayList = displayList;

        spinnerAdapter = new TextAdaptor();
        setAdapter(spinnerAdapter);

        // Popup adapter over the same displayList, so popup rows and spinner text share one array.
        mDropListAdapter = new ArrayAdapter<CharSequence>(getContext(), dropListLayoutResId, dropListTextResId,
                displayList);

    }

    /**
     * 设置下拉列表展开/收起的监听器
     * 
     * @param expandListener 监听器
     */
    public void setExpandListener(final ISpinnerExpandListener expandListener)
    {
        this.expandListener = expandListener;
    }

    /**
     * 设置点击内容的监听者
     * 
     * @param listener 监听器
     */
    public void setItemClickListener(final IDropListItemClickListener listener)
    {
        itemClickListener = listener;
    }

    /**
     * 显示下拉列表
     */
    public void showDropList()
    {
        if (mDropListAdapter != null)
        {
            // Refreshes the popup rows so data changes appear on each show.
            mDropListAdapter.notifyDataSetChanged();
        }

        // Anchors the popup to this view's bottom-left corner.
        getDropdownWindow().showAsDropDown(this);

        if (getExpandListener() != null)
        {
            getExpandListener().expand(DropListStyleSpinner.this);
        }
    }

    /**
     * 弹出Window
     * 
     * @return 弹出Window
     */
    private PopupWindow getDropdownWindow()
    {
        // On first use, builds the list and a focusable popup as wide as the spinner is at this
        // moment and as tall as its content. A popup background is set only when
        // dropListBackground was given.
        if (dropdownWindow == null)
        {
            initDropList();
            dropdownWindow = new PopupWindow(dropList, getWidth(), LayoutParams.WRAP_CONTENT, true);
            if (dropListBgDrawable != null)
            {
                dropdownWindow.setBackgroundDrawable(dropListBgDrawable);
            }

            dropdownWindow.setOnDismissListener(this);
        }
        else if (dropList.getAdapter() != mDropListAdapter)
        {
            // Rebinds when a setter replaced the adapter after the popup was built.
            dropList.setAdapter(mDropListAdapter);
        }

        return dropdownWindow;
    }

    /**
     * 获取自定义属性
     * 
     * @param attrs 属性列表
     */
    private void initCustomAttr(final AttributeSet attrs)
    {
        // Attributes are looked up with a null namespace, so they are written in XML without a
        // prefix. A missing resource attribute returns 0, and only ids above 0 load drawables.
        int id;
        // 获取下拉列表项背景
        id = attrs.getAttributeResourceValue(null, ATTR_DROPLIST_BACKGROUND, 0);
        if (id > 0)
        {
            dropListBgDrawable = getContext().getResources().getDrawable(id);
        }

        id = attrs.getAttributeResourceValue(null, ATTR_DROPLIST_DIVIDER, 0);
        if (id > 0)
        {
            dropListDivider = this.getContext().getResources().getDrawable(id);
        }

        // Integer dp values, 0 when absent, are converted to pixels with dip2px; each field holds
        // the raw dp value only between its two assignments.
        dropListDividerHeight = attrs.getAttributeIntValue(null, ATTR_DROPLIST_DIVIDER_HEIGHT, 0);
        dropListDividerHeight = ImageUtil.dip2px(getContext(), dropListDividerHeight);

        dropListPaddingLeft = attrs.getAttributeIntValue(null, ATTR_DROPLIST_PADDING_LEFT, 0);
        dropListPaddingLeft = ImageUtil.dip2px(getContext(), dropListPaddingLeft);
        dropListPaddingRight = attrs.getAttributeIntValue(null, ATTR_DROPLIST_PADDING_RIGHT, 0);
        dropListPaddingRight = ImageUtil.dip2px(getContext(), dropListPaddingRight);
        dropListPaddingTop = attrs.getAttributeIntValue(null, ATTR_DROPLIST_PADDING_TOP, 0);
        dropListPaddingTop = ImageUtil.dip2px(getContext(), dropListPaddingTop);
        dropListPaddingBottom = attrs.getAttributeIntValue(null, ATTR_DROPLIST_PADDING_BOTTOM, 0);
        dropListPaddingBottom = ImageUtil.dip2px(getContext(), dropListPaddingBottom);
    }

    private void initDropList()
    {
        // A new ListView each time, so settings applied to a list taken from getDropList are lost
        // once a pick rebuilds the popup.
        dropList = new ListView(getContext());
        // A cache color hint of 0 keeps the list transparent while scrolling, so the popup
        // background shows through.
        dropList.setCacheColorHint(0);
        
        // 使用自定义属性设置列表padding, 即在xml中只应该配置"dropListPaddingTop"
        // "dropListPaddingBottom"等属性
        dropList.setPadding(dropListPaddingLeft, dropListPaddingTop, dropListPaddingRight, dropListPaddingBottom);

        if (dropListDivider != null)
        {
            dropList.setDivider(dropListDivider);
        }

        // Set even without a custom divider, so dividers have zero height unless
        // dropListDividerHeight is given.
        dropList.setDividerHeight(dropListDividerHeight);

        ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
        // A transparent selector removes the pressed and focused row highlight.
        dropList.setSelector(d);

        // With no adapter yet the list starts empty; getDropdownWindow binds one on a later show
        // once a setter has been called.
        if (mDropListAdapter != null)
        {
            dropList.setAdapter(mDropListAdapter);
        }

        // Lets focusable views inside rows take focus.
        dropList.setItemsCanFocus(true);
        dropList.setOnItemClickListener(this);

        // Fills the popup window's content area.
        final LayoutParams listLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        dropList.setLayoutParams(listLp);
    }
}
