// Stand-in for the BJCA signet SDK's request to find a user back by name and ID number.
package cn.org.bjca.signet.component.core.callback;

import android.app.Activity;

import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.enums.IdCardType;

public abstract class FindBackUserCallBack {
    public final Activity activity;
    public final String name;
    public final String idNumber;
    public final IdCardType idCardType;

    public FindBackUserCallBack(Activity activity, String name, String idNumber, IdCardType idCardType) {
        this.activity = activity;
        this.name = name;
        this.idNumber = idNumber;
        this.idCardType = idCardType;
    }

    public abstract void onFindBackResult(FindBackUserResult result);
}
