// Stand-in for the mini-program container's Mriver: opens mini programs and keeps the bridge
// extensions and H5 plugins that the app registers (one of each class).
package com.mpaas.mriver.api.integration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Mriver {
    private static final Map<Class<?>, SimpleBridgeExtension> BRIDGE_EXTENSIONS = new LinkedHashMap<>();
    private static final Map<Class<?>, H5Plugin> H5_PLUGINS = new LinkedHashMap<>();

    public static void startApp(Activity activity, String appId, Bundle bundle) {
        activity.startActivity(new Intent(activity, H5Activity.class).putExtra("appId", appId).putExtras(bundle));
    }

    public static void registerBridge(SimpleBridgeExtension extension) {
        BRIDGE_EXTENSIONS.put(extension.getClass(), extension);
    }

    public static void registerH5Plugin(H5Plugin plugin) {
        H5_PLUGINS.put(plugin.getClass(), plugin);
    }

    public static Collection<SimpleBridgeExtension> bridgeExtensions() {
        return BRIDGE_EXTENSIONS.values();
    }

    public static Collection<H5Plugin> h5Plugins() {
        return H5_PLUGINS.values();
    }
}
