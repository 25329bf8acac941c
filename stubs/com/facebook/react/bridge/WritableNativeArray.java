// Stand-in for React Native's WritableNativeArray: a list-backed, readable array.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray extends ArrayList<Object> implements ReadableArray {
    @Override
    public String getString(int index) {
        return (String) get(index);
    }
}
