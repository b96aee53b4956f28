/*
 * Reports the index of the menu entry a tab control has selected.
 */
package com.music.base.ui.app.main;

public interface CustomTabClickListener
{
    void onChangeMenu(int selectedIndex);
}
