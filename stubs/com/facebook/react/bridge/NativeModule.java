// Stand-in for React Native's bridge.NativeModule: a module known by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
