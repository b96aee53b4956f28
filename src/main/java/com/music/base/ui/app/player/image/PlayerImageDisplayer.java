/*
 * Declares an empty public class with no fields or methods.
 */
package com.music.base.ui.app.player.image;

public class PlayerImageDisplayer {
}
