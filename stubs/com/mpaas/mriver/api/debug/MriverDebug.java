// Stand-in for the mini-program container's debug launcher: opens the mini program at the URI.
package com.mpaas.mriver.api.debug;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.nebulacore.ui.H5Activity;

public class MriverDebug {
    public static void debugAppByUri(Activity activity, Uri uri, Bundle bundle) {
        activity.startActivity(new Intent(activity, H5Activity.class).setData(uri).putExtras(bundle));
    }
}
