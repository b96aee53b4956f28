/*
 * Holds the share text, chooser title, filter lists and filter strategy read by
 * SystemChooserUtil.openSystemShareChooser.
 */
package com.huawei.ambp.ability.utils;

import java.util.List;

public class SystemShareConfig {

    public String title;
    public String content;
    public List<String> packageNameFilters;
    public List<String> activityNameFilters;
    public SystemChooserUtil.ChooserItemFilterStrategy filterStrategy;

}
