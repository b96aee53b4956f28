/*
 * Plain mutable fields; BelletoJSON fills missing ones with empty strings.
 */
package com.belleto.sdk.utils;

/** One song the recognition server found. */
public class BelletoMusicTrack {
    public String name;
    public String artist;
    public String album;
    public String md5;
}
