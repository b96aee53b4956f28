package com.vellelia.universesdk.views;

import android.support.annotation.NonNull;

import com.vellelia.universesdk.models.UniverseAction;

import java.util.List;

/**
 * UniverseActionListener, subclass of UniverseListener
 * <p/>
 * 1. onActionListReceived() is invoked first, Universe ActionList filter or sorting here, then UniverseView render filtering or sorting actions.
 * 2. onActionPerform() is invoked, developer perform action(Open module or open url) here, then return {@code false} for Universe perform its built-in action.
 */
public abstract class UniverseActionListener implements UniverseListener {
    /**
     * Implement this if you want to filter or sorting ActionList.
     *
     * @param actions    List of UniverseAction
     * @param sourceType Where UniverseView is placed
     * @return Modified UniverseAction List.
     */
    @NonNull
    public List<UniverseAction> onActionListReceived(List<UniverseAction> actions, int sourceType) {
        // The default keeps the list unchanged; an override must not return null.
        return actions;
    }

    /**
     * UniverseView invokes this when it is going to show when user want to see Universe.
     */
    public abstract void onShowUniverse();

    /**
     * UniverseView invokes this when it is going to be dismissed from user action, ex user click outside Universe card.
     */
    public abstract void onDismissUniverse();

    /**
     * UniverseView invokes when user click on action.
     *
     * @param action     Selected action
     * @param sourceType Where UniverseView is placed
     * @return true - if you handle action itself, false - if you want UniverseView handle action for you.
     */
    public abstract boolean onActionPerform(UniverseAction action, int sourceType);

    /**
     * When received subscription package name.
     *
     * @param subscriptionPackage subscription package.
     */
    public abstract void onSubscriptionPackageReceived(String subscriptionPackage);

    /**
     * When Universe subscription popup is dismissed
     */
    public abstract void onSubscriptionDismissPopUp();
}
