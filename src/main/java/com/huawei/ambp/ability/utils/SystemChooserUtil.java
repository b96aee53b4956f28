/*
 * Opens the system share sheet for plain text, optionally narrowed by package or activity name
 * substrings. openSystemShareChooser builds an ACTION_SEND intent. When the config has a strategy
 * and a non-empty filter list, filterChooserIntentItems asks the package manager for handlers and
 * keeps either the matching ones or the rest, building one package-targeted intent for each. The
 * first of these becomes the chooser's base intent and the others are passed as initial intents.
 * The boolean result tells whether a chooser was started.
 */
package com.huawei.ambp.ability.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class SystemChooserUtil {

    /**
     * CHOOSE_NECESSARY_ITEMS keeps handlers that match a filter; REMOVE_UNNESSARY_ITEMS keeps
     * those that match none.
     */
    public enum ChooserItemFilterStrategy {
        CHOOSE_NECESSARY_ITEMS,
        REMOVE_UNNESSARY_ITEMS
    }

    private SystemChooserUtil() {

    }

    public static List<Intent> filterNecessaryItemsInChooserIntent(Context context,
            Intent intent, List<String> packageNameFilters, List<String> activityNameFilters) {
        return filterChooserIntentItems(context, intent, packageNameFilters,
                activityNameFilters, ChooserItemFilterStrategy.CHOOSE_NECESSARY_ITEMS);
    }

    public static List<Intent> filterUnnecessaryItemsInChooserIntent(Context context,
            Intent intent, List<String> packageNameFilters, List<String> activityNameFilters) {
        return filterChooserIntentItems(context, intent, packageNameFilters,
                activityNameFilters, ChooserItemFilterStrategy.REMOVE_UNNESSARY_ITEMS);
    }

    public static boolean openSystemShareChooser(Context context, SystemShareConfig shareConfig) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Expects a non-null shareConfig; its content becomes the shared text.
        intent.putExtra(Intent.EXTRA_TEXT, shareConfig.content);
        intent.setType("text/plain");

        Intent chooserIntent = null;

        // With no strategy or no non-empty filter list, the chooser lists every handler of the
        // plain intent.
        if (!hasFilters(shareConfig)) {
            chooserIntent = Intent.createChooser(intent, shareConfig.title);
        } else {
            List<Intent> targetIntents = null;

            switch (shareConfig.filterStrategy) {
                case CHOOSE_NECESSARY_ITEMS:
                    targetIntents = filterNecessaryItemsInChooserIntent(
                            context, intent, shareConfig.packageNameFilters, shareConfig.activityNameFilters);
                    break;
                case REMOVE_UNNESSARY_ITEMS:
                    targetIntents = filterUnnecessaryItemsInChooserIntent(
                            context, intent, shareConfig.packageNameFilters, shareConfig.activityNameFilters);
                    break;
                // Not reached with the present constants, since hasFilters already requires a
                // non-null strategy.
                default:
                    break;
            }

            // If no handler survives filtering, chooserIntent stays null, nothing starts and false
            // is returned.
            if (targetIntents != null && !targetIntents.isEmpty()) {
                // The first kept intent is removed from the list and used as the base, so it is
                // not offered twice.
                chooserIntent = Intent.createChooser(targetIntents.remove(0), shareConfig.title);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetIntents.toArray(new Parcelable[0]));
            }
        }

        boolean isChooserIntentExist = false;
        if (chooserIntent != null) {
            // NEW_TASK lets the chooser start from a context that is not an activity.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooserIntent);
            isChooserIntentExist = true;
        }

        return isChooserIntentExist;
    }

    private static List<Intent> filterChooserIntentItems(Context context,
            Intent intent, List<String> packageNameFilters, List<String> activityNameFilters,
            ChooserItemFilterStrategy filterStrategy) {
        List<Intent> targetIntentList = null;
        // Returns null, not an empty list, when both filter lists are null or empty.
        if ((packageNameFilters == null || packageNameFilters.isEmpty())
                && (activityNameFilters == null || activityNameFilters.isEmpty())) {
            return targetIntentList;
        }

        List<ResolveInfo> resolveInfoList = context.getPackageManager().
                queryIntentActivities(intent, 0);
        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            return targetIntentList;
        }

        targetIntentList = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfoList) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            boolean isMatch = isMatchChooserItem(activityInfo, packageNameFilters, activityNameFilters);

            if ((filterStrategy == ChooserItemFilterStrategy.CHOOSE_NECESSARY_ITEMS && isMatch)
                    || (filterStrategy == ChooserItemFilterStrategy.REMOVE_UNNESSARY_ITEMS && !isMatch)) {
                // Each kept handler gets a fresh intent carrying only the action, type, text extra
                // and package; handlers sharing a package yield identical intents.
                Intent targetedIntent = new Intent(intent.getAction());
                targetedIntent.setType(intent.getType());
                // Requires the source intent to hold extras, as the one built in
                // openSystemShareChooser does.
                targetedIntent.putExtra(Intent.EXTRA_TEXT, intent.getExtras().getString(Intent.EXTRA_TEXT));
                targetedIntent.setPackage(activityInfo.packageName);
                targetIntentList.add(targetedIntent);
            }
        }

        return targetIntentList;
    }

    private static boolean hasFilters(SystemShareConfig shareConfig) {
        return (shareConfig.filterStrategy != null)
                && ((shareConfig.packageNameFilters != null && !shareConfig.packageNameFilters.isEmpty())
                || (shareConfig.activityNameFilters != null && !shareConfig.activityNameFilters.isEmpty()));
    }

    private static boolean isMatchChooserItem(ActivityInfo activityInfo,
            List<String> packageNameFilters, List<String> activityNameFilters) {
        boolean isMatch = false;

        // Matching is by substring: the filter "mail" matches "com.example.mail"; activity names
        // are checked only when no package filter matched.
        if (packageNameFilters != null) {
            for (String pageName : packageNameFilters) {
                if (activityInfo.packageName.contains(pageName)) {
                    isMatch = true;
                }
            }
        }

        if (!isMatch && (activityNameFilters != null)) {
            for (String activityName : activityNameFilters) {
                if (activityInfo.name.contains(activityName)) {
                    isMatch = true;
                }
            }
        }

        return isMatch;
    }

}
