package com.belvaro.utop.view;

/**
 * Page indicator for a ViewFlow. It receives page-switch callbacks, plus scroll offsets while the
 * current page moves.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow.
     */
    public void setViewFlow(ViewFlow view);

    /**
     * Triggered when the current page is scrolling.
     */
    public void onScrolled(int h, int v, int oldh, int oldv);
}
