// Stand-in for the BJCA signet SDK's FindBackUserResult: the user's msspId on success.
package cn.org.bjca.signet.component.core.bean.results;

public class FindBackUserResult extends SignetBaseResult {
    private final String msspID;

    public FindBackUserResult(String errCode, String errMsg, String msspID) {
        super(errCode, errMsg);
        this.msspID = msspID;
    }

    public String getMsspID() {
        return msspID;
    }
}
