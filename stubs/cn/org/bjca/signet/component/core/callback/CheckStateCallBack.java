// Stand-in for the BJCA signet SDK's request for a user's state.
package cn.org.bjca.signet.component.core.callback;

import android.app.Activity;

import cn.org.bjca.signet.component.core.bean.results.UserStateResult;

public abstract class CheckStateCallBack {
    public final Activity activity;
    public final String msspId;

    public CheckStateCallBack(Activity activity, String msspId) {
        this.activity = activity;
        this.msspId = msspId;
    }

    public abstract void onCheckKeyStateResult(UserStateResult result);
}
