// Stand-in for React Native's uimanager.ViewManager: no JS renders views here, so no package hands one out.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
