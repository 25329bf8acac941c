// Stand-in for the mini-program container's activity: while it is open, its page is the top page.
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.h5container.api.H5Page;

public class H5Activity extends Activity {
    public static H5Page topPage;
    private RequestPermissionsResultCallback permissionsCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topPage = new H5Page(this);
    }

    @Override
    protected void onDestroy() {
        if (topPage != null && topPage.getActivity() == this) {
            topPage = null;
        }
        super.onDestroy();
    }

    /** Asks Android, and hands its answer to the callback. */
    public void requestPermissions(String[] permissions, int requestCode, RequestPermissionsResultCallback callback) {
        permissionsCallback = callback;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionsCallback != null) {
            permissionsCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
