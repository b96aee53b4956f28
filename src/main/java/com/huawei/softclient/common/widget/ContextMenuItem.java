/*
 * Draws one context menu cell from an inflated layout whose title TextView shows the icon above
 * its text. It switches among the normal, pressed and disabled icons according to touch events and
 * the enabled state. A click reports the item's index to the listener only when the item is
 * enabled, and closes the owning menu in every case.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ContextMenu Item
 *
 */
public class ContextMenuItem extends LinearLayout implements View.OnClickListener {

	/**
	 * 菜单项图标资源
	 */
	private int iconResId;

	/**
	 * 菜单项触边时图标
	 */
	private int pressedIconResId;

	/**
	 * 菜单项名称
	 */
	private TextView titleView;

	/**
	 * 菜单项索引
	 */
	private int index;

	/**
	 * 菜单项点击事件监听器
	 */
	private ContextMenuItemOnClickListener clickListener;

	/**
	 * 所属ContextMenu
	 */
	private ContextMenu ownerContextMenu;

	/**
	 * 菜单项可用时颜色
	 */
	private int titleColor;

	/**
	 * 菜单项不可用时颜色
	 */
	private int disabledTitleColor;

	/**
	 * The drawables are loaded once in the constructor with bounds set to the icon size, since
	 * setCompoundDrawables draws them at those bounds.
	 */
	private Drawable iconDrawable;

	private Drawable pressedIconDrawable;

	private int disabledIconResId;

	private Drawable disabledIconDrawable;

	/**
	 * This constructor leaves titleView and the drawables unset, so the state-changing methods
	 * expect the full constructor.
	 */
	public ContextMenuItem(Context context) {
		super(context);
	}

	/**
	 * 构造函数
	 *
	 * @param contextMenu
	 * @param iconResId
	 * @param pressedIconResId
	 * @param disabledIconResId
	 * @param titleResId
	 * @param clickListener
	 * @param iconWidth
	 * @param iconHeight
	 * @param index
	 * @param defLayoutResId
	 */
	public ContextMenuItem(ContextMenu contextMenu, int iconResId,
			int pressedIconResId, int disabledIconResId, int titleResId,
			ContextMenuItemOnClickListener clickListener, int iconWidth,
			int iconHeight, int index, int defLayoutResId, int defTextViewId,
			int defDisabledTitleColor) {
		super(contextMenu.getContext());

		LayoutInflater inflater = LayoutInflater.from(contextMenu.getContext());
		/**
		 * 使用布局文件来创建菜单行
		 */
		inflater.inflate(defLayoutResId, this);

		this.setClickable(false);

		this.iconResId = iconResId;
		this.pressedIconResId = pressedIconResId;
		this.disabledIconResId = disabledIconResId;
		this.ownerContextMenu = contextMenu;
		this.disabledTitleColor = defDisabledTitleColor;
		// defTextViewId must name a TextView in the inflated layout, because the title color is
		// read from it right away.
		this.titleView = (TextView) this.findViewById(defTextViewId);

		// 获取可用时字体颜色
		this.titleColor = this.titleView.getCurrentTextColor();

		this.index = index;

		// A resource id of 0 or less means no icon of that kind, and the matching setter then does
		// nothing.
		if (iconResId > 0) {
			this.iconDrawable = getResources().getDrawable(this.iconResId);
			this.iconDrawable.setBounds(0, 0, iconWidth, iconHeight);
			this.titleView.setCompoundDrawables(null, this.iconDrawable, null,
					null);
		}

		if (pressedIconResId > 0) {
			this.pressedIconDrawable = getResources().getDrawable(
					this.pressedIconResId);
			this.pressedIconDrawable.setBounds(0, 0, iconWidth, iconHeight);
		}

		if (disabledIconResId > 0) {
			this.disabledIconDrawable = getResources().getDrawable(
					this.disabledIconResId);
			this.disabledIconDrawable.setBounds(0, 0, iconWidth, iconHeight);
		}

		if (titleResId > 0) {
			this.titleView.setText(titleResId);
		}

		this.setFocusable(true);

		if (null != clickListener) {
			this.clickListener = clickListener;
		}

		// setOnClickListener also makes the view clickable again, so clicks reach onClick.
		this.setOnClickListener(this);
	}

	/**
	 * 关闭 ContextMenu
	 */
	public void closeMenu() {
		ownerContextMenu.dismiss();
	}

	/**
	 * 派发触摸事件
	 *
	 * @param event
	 *            触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning true on every event keeps this item as the target for the rest of the gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 触摸时菜单项图标变更
			if (null != this.pressedIconDrawable) {
				this.setPressedIcon();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 恢复原始图标
			this.setIcon();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moving out of the item's bounds brings back the normal icon, so the pressed look
			// ends when the finger leaves.
			if (event.getRawX() < getLeft() || event.getRawX() > getRight()
					|| event.getY() > getBottom() || event.getY() < getTop()) {
                // 恢复原始图标
				this.setIcon();
			}
		}

		super.dispatchTouchEvent(event);

		onTouchEvent(event);

		return true;
	}

	/**
	 * 点击事件
	 *
	 * @param view
	 *            当前操作的UI
	 */
	@Override
	public void onClick(View view) {
		// A disabled item does not notify the listener but still closes the menu.
		if (null != this.clickListener && this.isEnabled()) {
			this.clickListener.onItemClick(view, this.index);
		}
		this.closeMenu();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Clickability follows the enabled state, and super.setEnabled runs before the icon change
		// because setIcon checks isEnabled.
		this.setClickable(enabled);

		super.setEnabled(enabled);

		if (enabled) {
			this.setIcon();
			if (null != this.titleView) {
				this.titleView.setTextColor(this.titleColor);
			}
		} else {
			this.setDisabledIcon();
			if (null != this.titleView) {
				this.titleView.setTextColor(this.disabledTitleColor);
			}
		}

		if (null != this.titleView) {
			this.titleView.setEnabled(enabled);
		}
	}

	public void setTitle(int titleResId) {
		// Ids of 0 or less leave the current title unchanged.
		if (titleResId > 0) {
			this.titleView.setText(titleResId);
		}
	}

	/**
	 * 不可用时的按钮图标
	 */
	private void setDisabledIcon() {
		if (null != this.disabledIconDrawable) {
			this.titleView.setCompoundDrawables(null,
					this.disabledIconDrawable, null, null);
		}
	}

	/**
	 * 默认的按钮图标
	 */
	private void setIcon() {
		// The isEnabled check means touches on a disabled item keep the disabled icon.
		if (null != this.iconDrawable && this.isEnabled()) {
			this.titleView.setCompoundDrawables(null, this.iconDrawable, null,
					null);
		}
	}

	/**
	 * 触边时按钮图标
	 */
	private void setPressedIcon() {
		if (null != this.pressedIconDrawable && this.isEnabled()) {
			this.titleView.setCompoundDrawables(null,
					this.pressedIconDrawable, null, null);
		}
	}

}
