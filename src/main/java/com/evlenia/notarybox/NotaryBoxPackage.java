/*
 * Hands React Native the app's four native modules, each built on the same application context,
 * and adds no view managers.
 */
package com.evlenia.notarybox;

import com.evlenia.notarybox.CA.CAManager;
import com.evlenia.notarybox.I2Safe.I2SafeManager;
import com.evlenia.notarybox.mPass.mPassModule;
import com.evlenia.notarybox.ocr.OcrManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's native package: the modules that React Native's JavaScript calls.
 */
public class NotaryBoxPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fresh set of modules is built on every call, so instances are never shared between
        // contexts; NotaryBoxExample looks them up by getName, so their order does not matter.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new CAManager(reactContext));
        modules.add(new I2SafeManager(reactContext));
        modules.add(new OcrManager(reactContext));
        modules.add(new mPassModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native views are exposed, so JavaScript reaches this package only through module
        // calls.
        return Collections.emptyList();
    }
}
