/*
 * Drives image loading for a ListView from its scroll state. While the list is flung or dragged,
 * it calls setCacheOnly(true) on addOn. On any other state it calls setCacheOnly(false) and
 * notifyDataSetChanged on the list's BaseAdapter, so visible rows are bound again. A fling also
 * starts a background thread that waits until the list stops moving. It then reports an idle state
 * on the list's handler through AbsListView's reportScrollStateChange, which calls back into
 * onScrollStateChanged with state 0.
 */
package com.huawei.tep.component.image;

import android.os.Handler;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class ImageOnScrollListener implements OnScrollListener
{
    /**
     * Parameter types for the reflective lookup of reportScrollStateChange(int).
     */
    private static final Class[] INT_CLASS = new Class[] { int.class };
    
    private static final String TAG = "ImageOnScrollListener";
    
    private ListView listView;
    
    private ListViewAddOn addOn;
    
    public ImageOnScrollListener(ListView listView, ListViewAddOn addOn)
    {
        this.listView = listView;
        this.addOn = addOn;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING
                || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        {
            addOn.setCacheOnly(true);
            
            if (scrollState == OnScrollListener.SCROLL_STATE_FLING)
            {
                new Thread(getWatcherRunnable()).start();
            }
        }
        else
        {
            addOn.setCacheOnly(false);
            BaseAdapter adapter = null;
            // With headers or footers the list holds a HeaderViewListAdapter wrapper, so the
            // BaseAdapter must be unwrapped. Both paths cast to BaseAdapter, and any other adapter
            // type throws ClassCastException.
            if (listView.getHeaderViewsCount() > 0
                    || listView.getFooterViewsCount() > 0)
            {
                HeaderViewListAdapter wrapperadpt = (HeaderViewListAdapter) listView.getAdapter();
                adapter = (BaseAdapter) wrapperadpt.getWrappedAdapter();
            }
            else
            {
                adapter = (BaseAdapter) listView.getAdapter();
            }
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        
    }
    
    private Runnable getWatcherRunnable()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                int currFirstPos = listView.getFirstVisiblePosition();
                int oldFirstPos;
                // Samples the first visible position every 200 ms and stops once two samples
                // match. For example, positions 5, 9, 9 end the loop after the third sample.
                do
                {
                    oldFirstPos = currFirstPos;
                    try
                    {
                        Thread.sleep(200);
                    }
                    catch (InterruptedException ex)
                    {
                        // In a do-while, continue jumps to the condition. Since oldFirstPos was
                        // just set to currFirstPos, the loop exits, so an interrupt ends the wait
                        // early.
                        continue;
                    }
                    currFirstPos = listView.getFirstVisiblePosition();
                }
                while (currFirstPos != oldFirstPos);
                
                Handler handler = listView.getHandler();
                // A null handler means the list is not attached to a window, and the idle report
                // is dropped.
                if (handler != null)
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                Method method = AbsListView.class.getDeclaredMethod("reportScrollStateChange",
                                        INT_CLASS);
                                // Makes the non-public method callable. Any failure in the lookup,
                                // access or call is logged, and the idle report is lost.
                                AccessController.doPrivileged(new PrivilegedAction()
                                {
                                    @Override
                                    public Object run()
                                    {
                                        method.setAccessible(true);
                                        return null;
                                    }
                                });
                                method.invoke(listView, 0);
                            }
                            catch (Exception e)
                            {
                                Log.e(TAG, "Failed to change scroll state",
                                        e);
                            }
                        }
                    });
                }
            }
        };
        return runnable;
    }
    
}
