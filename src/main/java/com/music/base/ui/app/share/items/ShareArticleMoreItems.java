/*
 * Builds share content for an article (MusicBuzz) from its title, id and featured image. Every
 * share URL is the fixed rooturl with the article id appended. The title is passed through
 * Html.fromHtml for the Twitter message and the social target, so markup is stripped there.
 * setArticleContext must be called first, because each share method reads musicBuzz directly.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Html;

import com.huawei.musicsdk.request.bean.MusicBuzz;

public class ShareArticleMoreItems extends ShareBaseMoreItems {
    private MusicBuzz musicBuzz;
    /**
     * Base link; the article id is appended directly after ContentID=.
     */
    String rooturl = "http://www.share-music.example/mcservice/sharelink/index.jsp?ContentType=83&ContentID=";

    public ShareArticleMoreItems(Context context) {
        super(context);
    }

    public void setArticleContext(MusicBuzz musicBuzz) {
        this.musicBuzz=musicBuzz;
    }

    @Override
    protected String getTAG() {
        return null;
    }

    @Override
    protected String getShareTemplate() {
        return null;
    }

    @Override
    protected String getFacebookShareDesc() {
        return null;
    }

    @Override
    protected String getFacebookShareName() {

        return musicBuzz.getTitle();
    }

    @Override
    protected String getFacebookSharePicurl() {
        return musicBuzz.getFeaturedImage().getSource();
    }

    @Override
    protected String getFacebookShareUrl() {
        return getShareUrl();
    }

    @Override
    protected String getTwitterShareUrl() {
        return getShareUrl();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected String getTwitterShareMsg() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and later take the flags argument. Older releases use the single-argument
            // form, and both yield the title's plain text.
            return String.valueOf(Html.fromHtml(musicBuzz.getTitle(), Html.FROM_HTML_MODE_LEGACY).toString());
        }else{
            return String.valueOf(Html.fromHtml(musicBuzz.getTitle()).toString());
        }

    }

    @Override
    protected String getOtherAppShareInfo() {
        // Title and link on separate lines. Only this path adds the SSOID to the URL.
        return musicBuzz.getTitle()+"\n"+getShareUrlWithSSOID(getShareUrl());
    }

    private String getShareUrl(){
        StringBuilder url = new StringBuilder();
        // E.g. an id of 42 yields rooturl ending in "ContentID=42".
        url.append(rooturl).append(musicBuzz.getID());
        return url.toString();
    }

    @Override
    public String getShareSocailTarget() {
       String title;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            title = String.valueOf(Html.fromHtml(musicBuzz.getTitle(), Html.FROM_HTML_MODE_LEGACY).toString());
        }else{
            title= String.valueOf(Html.fromHtml(musicBuzz.getTitle()).toString());
        }

        // Builds "id,type,title" from the markup-free title. Commas inside the title are not
        // replaced.
        return musicBuzz.getID() + "," + getShareType() + "," + title;
    }

    @Override
    public String getShareType() {
        return "article";
    }
}
