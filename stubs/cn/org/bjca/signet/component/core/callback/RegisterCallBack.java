// Stand-in for the BJCA signet SDK's request to register a user by activation code.
package cn.org.bjca.signet.component.core.callback;

import android.app.Activity;

import cn.org.bjca.signet.component.core.bean.results.RegisterResult;

public abstract class RegisterCallBack {
    public final Activity activity;
    public final String activeCode;

    public RegisterCallBack(Activity activity, String activeCode) {
        this.activity = activity;
        this.activeCode = activeCode;
    }

    public abstract void onRegisterResult(RegisterResult result);
}
