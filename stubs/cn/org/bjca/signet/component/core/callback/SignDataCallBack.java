// Stand-in for the BJCA signet SDK's request to sign a signId with a user's key.
package cn.org.bjca.signet.component.core.callback;

import android.app.Activity;

import cn.org.bjca.signet.component.core.bean.results.SignDataResult;

public abstract class SignDataCallBack {
    public final Activity activity;
    public final String msspId;
    public final String signId;

    public SignDataCallBack(Activity activity, String msspId, String signId) {
        this.activity = activity;
        this.msspId = msspId;
        this.signId = signId;
    }

    public abstract void onSignDataResult(SignDataResult result);
}
