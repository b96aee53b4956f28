/*
 * Reports a click as an untyped data object plus its view.
 */
package com.music.base.ui.app.reward.listener;

import android.view.View;

public interface ItemClickListener {
    void onClick(Object obj, View view);
}
