// Stand-in for the BJCA signet SDK's certificate query result.
package cn.org.bjca.signet.component.core.bean.results;

import java.util.Map;

public class GetCertResult {
    private final Map<String, String> userCertMap;

    public GetCertResult(Map<String, String> userCertMap) {
        this.userCertMap = userCertMap;
    }

    public Map<String, String> getUserCertMap() {
        return userCertMap;
    }
}
