package com.huawei.ambp.ability.image.imageload;

/**
 * the situation that listview is scrolling.
 *
 */
public class ListViewScrollOn {    
    
    /**
     * if listview is scrolling.
     */
    private boolean scrollOn;
    
    /**
     * judge listview is scrolling.
     * 
     * @return if listview is scrolling.
     */
    public boolean isScrollOn() {
        return scrollOn;
    }
    
    /**
     * set listview's scrolling status.
     * 
     * @param scrollon ListView status.
     */
    public void setScrollOn(final boolean scrollon) {
        scrollOn = scrollon;
    }
}
