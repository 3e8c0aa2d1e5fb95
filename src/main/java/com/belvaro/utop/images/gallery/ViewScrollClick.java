/*
 * Declares the callback ViewScroll runs when its image is tapped, with null as the argument.
 */
package com.belvaro.utop.images.gallery;

public class ViewScrollClick {

	/** 回调事件 **/
	public interface OnClickListenerViewScroll {
		void execute(String str);
	}
}
