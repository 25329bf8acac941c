// Stand-in for React Native's ViewManager (no view managers are made here).
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
