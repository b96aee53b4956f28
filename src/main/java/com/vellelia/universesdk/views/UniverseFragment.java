/*
 * Setup runs in onCreateView from the arguments that create() stored. It writes the language and
 * debug flag into ConfigHelper, wires the background video, circle, avatar, profile entry, host
 * menu and WiFi mini view, and leaves avatar placement to the first layout. Each menu is loaded
 * per location and passed through the host's onActionListReceived. Every tap, whether it comes
 * through CircleActions or EntryClick, ends in perform(). The host listener is set only by
 * show(FragmentManager, UniverseActionListener); without it the screen runs on its defaults.
 */
package com.vellelia.universesdk.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellelia.universesdk.R;
import com.vellelia.universesdk.connections.UniverseDataLoaderImpl;
import com.vellelia.universesdk.helper.ConfigHelper;
import com.vellelia.universesdk.models.AnalyticsTracker;
import com.vellelia.universesdk.models.UniverseAction;
import com.vellelia.universesdk.utils.FragmentUtil;
import com.vellelia.universesdk.utils.GlideImageLoader;

import java.util.List;

/**
 * The Universe screen over the host: the circle of services (location 0), the user's avatar with
 * the profile entry (location 1), the host's own menu (location 2) and the TrueWiFi button. The host
 * may change each menu (onActionListReceived) and handle each tap (onActionPerform); a tap it leaves
 * to Universe opens the TrueID app at that entry.
 */
public class UniverseFragment extends DialogFragment {
    public static final String TAG = "UniverseFragment";
    /**
     * Argument keys written by create() and read back in onCreateView, so each name has to match
     * in both places.
     */
    private static final String KEY_SSOID = "ssoid";
    private static final String KEY_USE_THAI = "useThai";
    private static final String KEY_APP_NAME = "appName";
    private static final String KEY_CLIENT_ID = "clientId";
    private static final String KEY_CLIENT_SECRET = "clientSecret";
    private static final String KEY_DEBUG = "debug";

    /**
     * Set only by show() and not kept in the arguments, so a fragment recreated by the system has
     * no host listener.
     */
    UniverseActionListener consumerUniverseActionListener;
    /**
     * Read through HostAnalyticsTracker and directly on each use, so it can be set before or after
     * show().
     */
    AnalyticsTracker mTracker;
    UniverseView mUniverseView;
    View mAvatarView;
    TrueWifiMiniView mTrueWifiMiniView;
    /**
     * Owned by BackgroundVideoCallback, which creates it when the surface appears and releases and
     * nulls it when the surface goes away.
     */
    MediaPlayer mediaPlayer;

    public static UniverseFragment create(String ssoid, boolean useThai, String appName, String clientId, String clientSecret,
                                          boolean isDebugEnvironment) {
        // The values go into the arguments Bundle, which the framework keeps across recreation,
        // and onCreateView reads them back from there.
        Bundle args = new Bundle();
        args.putString(KEY_SSOID, ssoid);
        args.putBoolean(KEY_USE_THAI, useThai);
        args.putString(KEY_APP_NAME, appName);
        args.putString(KEY_CLIENT_ID, clientId);
        args.putString(KEY_CLIENT_SECRET, clientSecret);
        args.putBoolean(KEY_DEBUG, isDebugEnvironment);
        UniverseFragment fragment = new UniverseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setAnalyticsTracker(AnalyticsTracker tracker) {
        mTracker = tracker;
    }

    public void show(FragmentManager manager, UniverseActionListener listener) {
        // Stored before the show, so onStart, which calls onShowUniverse, already sees the
        // listener.
        consumerUniverseActionListener = listener;
        FragmentUtil.showWithAnimation(manager, this, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Thai is the default when the key is absent, matching ConfigHelper's own default.
        boolean useThai = args.getBoolean(KEY_USE_THAI, true);
        ConfigHelper config = ConfigHelper.getInstance();
        // Written into the shared ConfigHelper before any view is built, because showEntry reads
        // the language from there.
        config.setIsThaiLang(useThai);
        config.setDebugEnvironment(args.getBoolean(KEY_DEBUG));

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.universe_fragment, container, false);
        // A tap that no child handles reaches the root and closes the screen.
        root.setOnClickListener(new DismissUniverseClick(this));
        ((SurfaceView) root.findViewById(R.id.universeSurfaceView)).getHolder().addCallback(new BackgroundVideoCallback(this));

        HostUniverseListener universeListener = new HostUniverseListener(this);
        HostAnalyticsTracker tracker = new HostAnalyticsTracker(this);

        mUniverseView = (UniverseView) root.findViewById(R.id.universeView);
        mUniverseView.setImageLoader(new GlideImageLoader());
        mUniverseView.setUseThai(useThai);
        mUniverseView.setUniverseActionListener(new CircleActions());
        // The list is loaded now, including the host's onActionListReceived, but handed to the
        // view only once it has been laid out.
        mUniverseView.post(new ShowCircle(actions(0)));

        AvatarImageView avatar = (AvatarImageView) root.findViewById(R.id.universeAvatarView);
        avatar.setUseThai(useThai);
        // The avatar takes its id from the arguments, not from ConfigHelper.
        avatar.setSSOID(args.getString(KEY_SSOID));
        avatar.setShowBorder(true);
        avatar.setUniverseListener(universeListener);
        mAvatarView = avatar;

        List<UniverseAction> profile = actions(1);
        TextView profileEntry = (TextView) root.findViewById(R.id.universeProfileMenu);
        // A host can return an empty list for location 1 to hide the profile entry; otherwise only
        // the first action is shown, however many the list holds.
        if (profile.isEmpty()) {
            profileEntry.setVisibility(View.GONE);
        } else {
            showEntry(profileEntry, profile.get(0), 1);
        }
        LinearLayout hostMenu = (LinearLayout) root.findViewById(R.id.universeBottomMenu);
        // Entries are inflated without being attached and added in list order, so the host's order
        // is the display order.
        for (UniverseAction action : actions(2)) {
            TextView entry = (TextView) inflater.inflate(R.layout.universe_bottom_menu_item, hostMenu, false);
            showEntry(entry, action, 2);
            hostMenu.addView(entry);
        }

        mTrueWifiMiniView = (TrueWifiMiniView) root.findViewById(R.id.universeTrueWifiMiniView);
        mTrueWifiMiniView.initWifiData(getFragmentManager(), useThai, args.getString(KEY_SSOID), "", args.getBoolean(KEY_DEBUG),
                root, universeListener, tracker);
        mTrueWifiMiniView.enableDefaultClick(true);
        // Checked once here; later refreshes come through HostUniverseListener.onWifiRefreshState.
        mTrueWifiMiniView.checkWifiState();

        // Widths are still 0 during onCreateView, so placement waits for the first global layout.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new PlaceAvatarOnLayout(this, root));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so onShowUniverse and the screen view
        // can be sent more than once per show.
        if (consumerUniverseActionListener != null) {
            consumerUniverseActionListener.onShowUniverse();
        }
        if (mTracker != null) {
            mTracker.onSendUniverseScreenView("Universe");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after dismiss() and after a cancel such as the back key, so the host hears
        // onDismissUniverse either way.
        super.onDismiss(dialog);
        if (consumerUniverseActionListener != null) {
            consumerUniverseActionListener.onDismissUniverse();
        }
    }

    /** The menu at a location, as the host wants it. */
    private List<UniverseAction> actions(int location) {
        // A new loader is made per call. Without a host the defaults are used as loaded; otherwise
        // the host's list is used as returned, so it must not be null.
        List<UniverseAction> actions = new UniverseDataLoaderImpl().getActions(getContext(), location);
        return consumerUniverseActionListener == null ? actions
                : consumerUniverseActionListener.onActionListReceived(actions, location);
    }

    private void showEntry(TextView entry, final UniverseAction action, final int location) {
        // The label follows the current ConfigHelper language. An entry without a local icon shows
        // text only, since icon addresses are not loaded here.
        entry.setText(ConfigHelper.getInstance().getStringByLang(action.getLabelEn(), action.getLabelTh()));
        if (action.isLocalIcon()) {
            entry.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResourceId(), 0, 0);
        }
        // Each entry gets its own listener carrying its action and location.
        entry.setOnClickListener(new EntryClick(action, location));
    }

    /** A tap on an entry: the host first; what it leaves to Universe opens the TrueID app there. */
    void perform(UniverseAction action, int location) {
        if (mTracker != null) {
            // Every tap is tracked, including ones the host then handles itself.
            mTracker.onSendUniverseEvent("Universe", "Universe", "Click", action.getSlug());
        }
        // A true return from the host ends the tap here; false, or no host at all, falls through
        // to the default.
        if (consumerUniverseActionListener != null && consumerUniverseActionListener.onActionPerform(action, location)) {
            return;
        }
        if (location == 0 || location == 1) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("trueid://universe?action=" + action.getSlug())));
            } catch (android.content.ActivityNotFoundException e) {
                // No app for the entry: nothing to open.
            }
        }
    }

    private class EntryClick implements View.OnClickListener {
        private final UniverseAction action;
        private final int location;

        EntryClick(UniverseAction action, int location) {
            this.action = action;
            this.location = location;
        }

        @Override
        public void onClick(View v) {
            perform(action, location);
        }
    }

    /** The circle is laid out around its centre, so its menu is set once it has a size. */
    private class ShowCircle implements Runnable {
        private final List<UniverseAction> actions;

        ShowCircle(List<UniverseAction> actions) {
            this.actions = actions;
        }

        @Override
        public void run() {
            mUniverseView.setMenu(actions);
        }
    }

    /** The circle's taps: UniverseView reports them here, at location 0; it calls nothing else. */
    private class CircleActions extends UniverseActionListener {
        @Override
        public boolean onActionPerform(UniverseAction action, int sourceType) {
            // Forwards UniverseView's reported location as perform's location and always returns
            // true, so the tap counts as handled.
            perform(action, sourceType);
            return true;
        }

        /**
         * The remaining callbacks do nothing; real host callbacks go through
         * consumerUniverseActionListener, not through this object.
         */
        @Override
        public void onShowUniverse() {
        }

        @Override
        public void onDismissUniverse() {
        }

        @Override
        public void onSubscriptionPackageReceived(String subscriptionPackage) {
        }

        @Override
        public void onSubscriptionDismissPopUp() {
        }

        @Override
        public void requestSSOID(UniverseSSOIDCallback callback) {
        }

        @Override
        public void requestUserNameTrueId(UniverseUserNameTrueIdCallback callback) {
        }

        @Override
        public void onWifiRefreshState() {
        }
    }
}
