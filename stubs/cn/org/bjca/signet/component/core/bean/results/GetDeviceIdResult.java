// Stand-in for the BJCA signet SDK's device id result.
package cn.org.bjca.signet.component.core.bean.results;

public class GetDeviceIdResult {
    private final String deviceId;

    public GetDeviceIdResult(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
