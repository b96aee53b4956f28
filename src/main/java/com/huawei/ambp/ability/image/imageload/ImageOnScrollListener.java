/*
 * Tracks whether a ListView is scrolling in a shared ListViewScrollOn flag and refreshes the
 * list's rows once scrolling stops. A touch scroll or fling sets the flag; any other state clears
 * it and calls notifyDataSetChanged on the adapter. After a fling, a background thread waits until
 * the first visible position stops changing. It then posts to the list's UI handler a reflective
 * call that reports an idle scroll state.
 */
package com.huawei.ambp.ability.image.imageload;

import android.os.Handler;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * listener for listview scolling
 * 
 * 
 * 
 */
public class ImageOnScrollListener implements AbsListView.OnScrollListener {
    
    /**
     * Milliseconds between samples of the first visible position while waiting for a fling to
     * settle.
     */
    private static final int SLEEP_TIME = 200;

    private static final String TAG = "ImageOnScrollListener";
    
    /**
     * Parameter signature used to look up the one-int-argument method by reflection.
     */
    private static final Class<?>[] INT_CLASS = new Class[] { int.class };
    
    /**
     * Shared flag object; any holder of the same instance sees the scroll state set here.
     */
    private ListViewScrollOn scrollon;
    
    private ListView listView;
    
    public ImageOnScrollListener(ListView listView, ListViewScrollOn scrollon) {
        this.listView = listView;
        this.scrollon = scrollon;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            scrollon.setScrollOn(true);
            // Only a fling starts the watcher thread, which waits for the fling to settle.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                new Thread(getWatcherRunnable()).start();
            }
        } else {
            // Any other state, such as idle, clears the flag and rebinds every visible row.
            scrollon.setScrollOn(false);
            BaseAdapter adapter = null;
            // With headers or footers, ListView wraps the adapter in a HeaderViewListAdapter, so
            // it must be unwrapped; either cast throws ClassCastException unless the real adapter
            // is a BaseAdapter.
            if (listView.getHeaderViewsCount() > 0
                    || listView.getFooterViewsCount() > 0) {
                HeaderViewListAdapter headerlistAdapter = (HeaderViewListAdapter) listView.getAdapter();
                adapter = (BaseAdapter) headerlistAdapter.getWrappedAdapter();
            } else {
                adapter = (BaseAdapter) listView.getAdapter();
            }
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // do nothing.
    }
    
    private Runnable getWatcherRunnable() {
        return new Runnable() {
            
            @Override
            public void run() {
                // Runs off the UI thread; the loop ends when two samples 200 ms apart match, e.g.
                // positions 12, 15, 15 stop after the third sample.
                int currFirstPos = listView.getFirstVisiblePosition();
                int oldFirstPos;
                do {
                    oldFirstPos = currFirstPos;
                    try {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        // positions are still equal here, so this ends the wait
                        continue;
                    }
                    currFirstPos = listView.getFirstVisiblePosition();
                } while (currFirstPos != oldFirstPos);
                // getHandler returns null when the view is not attached to a window; then nothing
                // is posted.
                final Handler handler = listView.getHandler();
                if (handler != null) {
                    handler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            try {
                                // Runs on the UI thread; the private method is made accessible and
                                // called with 0, the idle scroll state, and any reflection failure
                                // is only logged.
                                final Method method = AbsListView.class.getDeclaredMethod("reportScrollStateChange",
                                        INT_CLASS);
                                AccessController.doPrivileged(new PrivilegedAction<Object>() {
                                    
                                    @Override
                                    public Object run() {
                                        method.setAccessible(true);
                                        return null;
                                    }
                                });
                                method.invoke(listView, 0);
                            } catch (Exception e) {
                                Log.e(TAG, "Failed to change scroll state", e);
                            }
                        }
                    });
                }
            }
        };
    }
}
