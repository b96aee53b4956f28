/*
 * Gson maps one post's JSON onto these fields by their SerializedName keys, and a nested class
 * carries the image URL.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one Music Buzz post of the posts API: id, title and content (HTML) and its
 * featured image.
 */
public class MusicBuzz {

    /**
     * The JSON key is upper-case "ID", and the field stays 0 when the key is absent.
     */
    @SerializedName("ID")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("featured_image")
    private FeaturedImageBean featuredImage;

    public int getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The raw HTML as sent; nothing here strips or escapes it.
     */
    public String getContent() {
        return content;
    }

    /**
     * null when the post has no featured_image, so check it before calling getSource.
     */
    public FeaturedImageBean getFeaturedImage() {
        return featuredImage;
    }

    /**
     * The post's image; source is its URL.
     */
    public static class FeaturedImageBean {
        @SerializedName("source")
        private String source;

        public String getSource() {
            return source;
        }
    }
}
