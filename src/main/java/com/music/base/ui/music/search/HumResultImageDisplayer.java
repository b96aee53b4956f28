/*
 * Declares an empty class with no fields or methods.
 */
package com.music.base.ui.music.search;

public class HumResultImageDisplayer {
}
