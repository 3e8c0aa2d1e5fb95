package com.belvaro.utop.folding.listener;

/**
 * for fold start and end times callback
 */
public interface OnFoldListener {
	
    /**
     * Called when a fold starts.
     */
    void onStartFold();

    /**
     * Called when a fold ends.
     */
    void onEndFold();
    
}
