package com.belvaro.utop.util;

/**
 * Shows a loaded picture as a circle: the image loader's own circle displayer under the name the
 * app uses.
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
