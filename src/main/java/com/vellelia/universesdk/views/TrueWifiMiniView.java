/*
 * Displays a small banner for the provider's free Wi-Fi, showing whether the device is on that
 * network and opening a Wi-Fi dialog when tapped. initWifiData writes the language, ID, token and
 * environment into the ConfigHelper singleton, which AvatarImageView also reads and writes, and
 * stores the root layout, listener and tracker. checkWifiState asks UniverseWiFiManager for the
 * connection state, and refreshState swaps the icon and, when connected, slides the banner away
 * after 1.5 seconds. The moveFollowCompositView overloads hide and show the banner as a list or
 * scroll view scrolls. hide needs mRootView from initWifiData to pick the right layout params.
 */
package com.vellelia.universesdk.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellelia.universesdk.R;
import com.vellelia.universesdk.Universe;
import com.vellelia.universesdk.helper.ConfigHelper;
import com.vellelia.universesdk.models.AnalyticsTracker;
import com.vellelia.universesdk.utils.wifi.UniverseWiFiManager;
import com.vellelia.universesdk.utils.wifi.UniverseWiFiManagerCallBack;
import com.vellelia.universesdk.utils.wifi.UniverseWiFiManagerData;

public class TrueWifiMiniView extends FrameLayout implements View.OnClickListener {
    private final String TAG = "TrueWifiMiniView";

    private FragmentManager mFragmentManager = null;

    private Typeface mTypeface;

    private AnalyticsTracker mAnalyticsTracker;

    private TextView mTextMessageTextView;
    private ImageView mIconStateImageView;

    private UniverseWiFiManager mUniverseWiFiManager = null;
    private UniverseWiFiManagerData mUniverseWiFiManagerData = null;
    private boolean mConnectWifiState = false;

    private UniverseListener mWifiListener;

    private ViewGroup mRootView;
    private int mOldScrollY = 0;

    public TrueWifiMiniView(Context context) {
        super(context);

        initializeViews(context);
    }

    public TrueWifiMiniView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initializeViews(context);
    }

    public TrueWifiMiniView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TrueWifiMiniView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initializeViews(context);
    }

    /**
     * Call before relying on clicks or hide. Without a fragment manager, clicks do nothing, and
     * without a root view of a supported layout type, hide does nothing.
     */
    public void initWifiData(FragmentManager fragmentManager, boolean isThaiLang, String ssoid, String tokenApiM, Boolean isDebugEnvironment, ViewGroup rootView, UniverseListener listener, AnalyticsTracker tracker) {
        setFragmentManager(fragmentManager);
        setThaiLanguage(isThaiLang);
        setSsoid(ssoid);
        setTokenApiM(tokenApiM);
        setDebugEnvironment(isDebugEnvironment);

        // Only the class of this root is used, in hide, to choose which LayoutParams type to cast
        // this view's params to.
        mRootView = rootView;

        setWifiListener(listener);

        setAnalyticsTracker(tracker);
    }

    private void setFragmentManager(FragmentManager sFragmentManager) {
        this.mFragmentManager = sFragmentManager;
    }

    public void setAnalyticsTracker(AnalyticsTracker sAnalyticsTracker) {
        this.mAnalyticsTracker = sAnalyticsTracker;
    }

    private void setThaiLanguage(boolean sIsThaiLang) {
        ConfigHelper.getInstance().setIsThaiLang(sIsThaiLang);
    }

    private void setSsoid(String sSsoid) {
        ConfigHelper.getInstance().setSsoid(sSsoid);
    }

    private void setTokenApiM(String stokenApiM) {
        ConfigHelper.getInstance().setTokenApiM(stokenApiM);
    }

    private void setDebugEnvironment(Boolean isDebugEnvironment) {
        ConfigHelper.getInstance().setDebugEnvironment(isDebugEnvironment);
    }

    private void setWifiListener(UniverseListener listener) {
        mWifiListener = listener;
    }

    public void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.universe_widget_true_wifi_mini_view, this);

        // Each instance creates its own Wi-Fi manager here, and checkWifiState uses it.
        mUniverseWiFiManager = new UniverseWiFiManager(context);

        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ThaiSansNeue-Bold.ttf");

        mTextMessageTextView = (TextView) findViewById(R.id.textMessageTextView);

        mIconStateImageView = (ImageView) findViewById(R.id.iconStateImageView);

        if (mTextMessageTextView != null && mTypeface != null) {
            mTextMessageTextView.setTypeface(mTypeface);
        }
    }

    public void setText(String text) {
        if (mTextMessageTextView != null) {
            mTextMessageTextView.setText(text);
        }
    }

    public void setTextSize(float s) {
        if (mTextMessageTextView != null) {
            mTextMessageTextView.setTextSize(s);
        }
    }

    /**
     * Disabled by default: until this is called with true, taps on the banner never reach onClick.
     */
    public void enableDefaultClick(boolean value) {
        if (value) {
            this.setOnClickListener(this);
        } else {
            this.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(android.view.View view) {
        if (view == this) {
            if (mFragmentManager != null) {
                // Values are read back from ConfigHelper at click time, not from initWifiData's
                // arguments. Any later writer of that singleton, such as AvatarImageView.setSSOID,
                // changes what the dialog receives.
                Universe.openFreeWifiDialogFragment(
                        ConfigHelper.getInstance().getSsoid(),
                        ConfigHelper.getInstance().isThai(),
                        ConfigHelper.getInstance().getTokenApiM(),
                        ConfigHelper.getInstance().isDebugEnvironment(),
                        mFragmentManager,
                        mWifiListener,
                        mAnalyticsTracker
                );
            }
        }
    }

    public void checkWifiState() {
        if (mUniverseWiFiManager != null) {
            // Success and failure are handled the same way: each reads isTrueWifiConnected from
            // the returned data and redraws.
            mUniverseWiFiManager.wifiManagerGetIsConnectedTrueWiFi(new UniverseWiFiManagerCallBack.wifiManagerPackageCallback() {
                @Override
                public void onSuccess(UniverseWiFiManagerData wifiDataManager) {
                    mConnectWifiState = wifiDataManager.isTrueWifiConnected;

                    refreshState();
                }

                @Override
                public void onFailure(UniverseWiFiManagerData wifiDataManager) {
                    mConnectWifiState = wifiDataManager.isTrueWifiConnected;

                    refreshState();
                }
            });
        }
    }

    private void refreshState() {
        if (mConnectWifiState == false) {
            mIconStateImageView.setImageResource(R.drawable.universe_true_wifi_mini_button);
        } else {
            mIconStateImageView.setImageResource(R.drawable.universe_true_wifi_mini_connected_button);
            // The total is 1500 ms with a 1000 ms tick that does nothing, so hide runs once, about
            // 1.5 seconds after the connected icon appears.
            new CountDownTimer(1500, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Not use
                }

                public void onFinish() {
                    hide();
                }
            }.start();
        }
    }

    public void moveFollowCompositView(RecyclerView rv) {
        // setOnScrollListener replaces any scroll listener already set on the RecyclerView, so
        // only this banner's hide and show run for it.
        rv.setOnScrollListener(new RecycleViewHidingScrollListener() {
            @Override
            public void onHide() {
                hide();
            }

            @Override
            public void onShow() {
                show();
            }
        });
    }

    public void moveFollowCompositView(NestedScrollView ns) {
        ns.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A larger new offset means the content is scrolling down, so the banner hides. An
                // equal or smaller offset calls show.
                if (scrollY > oldScrollY) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    public void hide() {
        if (mRootView instanceof android.widget.FrameLayout) {
            android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) getLayoutParams();
            int fabBottomMargin = lp.bottomMargin;
            // Moves the banner down by its height plus its bottom margin, so it clears its resting
            // spot entirely. With a height of 48 and a margin of 16, translationY is 64.
            animate().translationY(getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
        } else if (mRootView instanceof android.widget.RelativeLayout) {
            android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) getLayoutParams();
            int fabBottomMargin = lp.bottomMargin;
            animate().translationY(getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
        } else if (mRootView instanceof android.widget.LinearLayout) {
            // Reads the LinearLayout params that a LinearLayout root gives its children.
            android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) getLayoutParams();
            int fabBottomMargin = lp.bottomMargin;
            animate().translationY(getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
        }
    }

    public void show() {
        // Only brings the banner back while not connected. Once a connection has been seen, the
        // banner hidden by refreshState's timer stays off screen.
        if (mConnectWifiState == false) {
            animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
        }
    }
}
