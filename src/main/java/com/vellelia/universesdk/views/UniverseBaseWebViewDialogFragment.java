/*
 * Base for full-screen web-view dialogs. onCreate picks a title-less full-screen theme.
 * onCreateView inflates the shared layout, finds the three views, enables JavaScript and wires the
 * close and long-press handlers, and only then calls render(). A subclass can therefore use
 * webView, closeBtn and progressbar inside render(), but not before onCreateView.
 */
package com.vellelia.universesdk.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.vellelia.universesdk.R;

/**
 * A full-screen web page with a close button and a progress bar; subclasses load their page in
 * render().
 */
public abstract class UniverseBaseWebViewDialogFragment extends DialogFragment {
    protected WebView webView;
    protected View closeBtn;
    protected ProgressBar progressbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.universe_fragment_webview, container, false);
        webView = (WebView) view.findViewById(R.id.webView);
        closeBtn = view.findViewById(R.id.btnClose);
        progressbar = (ProgressBar) view.findViewById(R.id.progressBar);
        webView.getSettings().setJavaScriptEnabled(true);
        closeBtn.setOnClickListener(new CloseWebViewDialogClick(this));
        webView.setOnLongClickListener(new ConsumeWebViewLongClick(this));
        // Called before the view is returned and attached, so render() cannot rely on the view
        // being on screen yet.
        render();
        return view;
    }

    public abstract void render();
}
