/*
 * Shows a "what's new" promotion image fetched from Firebase Storage, and routes a tap on it
 * either into the app or to an external link. The constructor inflates the layout, builds an
 * analytics label from the item's id and title, and calls initView to start the image download and
 * log a display event. onClick handles the image and close views, then dismisses and notifies the
 * optional OnWhatNewDialogListener.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musicsdk.request.bean.WhatNewsInfo;
import com.music.base.reciever.firebase.TrueMusicFirebaseMessagingService;
import com.drabevex.truemusic.R;

public class WhatNewsDialog extends Dialog implements View.OnClickListener {

    WhatNewsInfo.DataBean whatNewsInfo;
    Context context;
    OnWhatNewDialogListener listener;
    StorageReference storageRef;
    /**
     * Prefix that marks a link as an in-app share link. It is stripped before the content type and
     * ID are parsed.
     */
    String root_url_share = "http://www.share-host.example/mcservice/sharelink/index.jsp?";
    /**
     * Lower-cased "id,title" label sent with each analytics event.
     */
    String gaTarget;

    public WhatNewsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WhatNewsDialog(Context context, WhatNewsInfo.DataBean whatNewsInfo) {
        super(context);
        setContentView(R.layout.dialog_what_news);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.context = context;
        this.whatNewsInfo = whatNewsInfo;
        // For example, id 7 and title "New Album" give the label "7,new album".
        gaTarget = whatNewsInfo.getId() + "," + whatNewsInfo.getTitle();
        gaTarget = gaTarget.toLowerCase();
        initView();
    }

    protected WhatNewsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView() {
        final ImageView img = findViewById(R.id.dialog_what_news_img);
        img.setOnClickListener(this);

        storageRef = FirebaseStorage.getInstance().getReference();
        // Resolves the image under "whatsnew/" by the item's mobile file name. Only success is
        // handled, so the image stays empty if the lookup fails.
        storageRef.child("whatsnew/" + whatNewsInfo.getMobileFilename()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                // Runs asynchronously, possibly after the dialog has been shown.
                Glide.with(context).load(uri).into(img);
            }
        });

        findViewById(R.id.dialog_what_news_close).setOnClickListener(this);
        // Logged once, when the dialog is built.
        GATool.getInstance().trackEvent("Whats New", "Display", gaTarget);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_what_news_img:
                // With no link, an image tap just closes the dialog, like the close button.
                if (!StringUtil.isNullOrEmpty(whatNewsInfo.getLink())) {
                    String link = whatNewsInfo.getLink();
                    // Both the share prefix and "ContentType" must appear, otherwise the link is
                    // opened as an ordinary URL.
                    if (link.contains(root_url_share) && link.contains("ContentType")) {
                        link = link.replace(root_url_share, "").replace("ContentType=", "");
                        // Takes the text up to the first "&" as the type. For example,
                        // "<prefix>ContentType=3&ContentID=abc" becomes "3&ContentID=abc", giving
                        // type "3" and ID "abc". A link with no "&" makes indexOf return -1 and
                        // subSequence throw.
                        String contentType = (String) link.subSequence(0, link.indexOf("&"));
                        String contentId = link.replace(contentType + "&ContentID=", "");
                        Logger.d("WhatNews", "contentType : " + contentType + " " + contentId);
                        TrueMusicFirebaseMessagingService firebaseMessagingService = new TrueMusicFirebaseMessagingService(context);
                        // The type must parse as an integer. A null intent from getIntent means
                        // nothing is started.
                        Intent in = firebaseMessagingService.getIntent(Integer.valueOf(contentType), contentId, "", "");
                        if (in != null) {
                            context.startActivity(in);
                        }
                    } else {
                        // Non-share links go to whatever app handles ACTION_VIEW for the URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatNewsInfo.getLink()));
                        context.startActivity(intent);
                    }

                    GATool.getInstance().trackEvent("Whats New", "Click", gaTarget);
                } else {
                    dismiss();
                    if (listener != null) {
                        listener.onDissmiss();
                    }
                }
                break;
            default:
                break;
        }

        // Runs after every handled click, so the dialog closes and the listener is told even after
        // navigation.
        dismiss();
        if (listener != null) {
            listener.onDissmiss();
        }
    }

    public void setListener(OnWhatNewDialogListener listener) {
        this.listener = listener;
    }

    public interface OnWhatNewDialogListener {
        void onDissmiss();
    }
}
