// Stand-in for the i2trust SDK's request data.
package com.i2trust.auth.sdk.beans;

public class AuthData {
    private String workFlow;
    private String randomData;
    private String streamData;

    public String getWorkFlow() {
        return workFlow;
    }

    public void setWorkFlow(String workFlow) {
        this.workFlow = workFlow;
    }

    public String getRandomData() {
        return randomData;
    }

    public void setRandomData(String randomData) {
        this.randomData = randomData;
    }

    public String getStreamData() {
        return streamData;
    }

    public void setStreamData(String streamData) {
        this.streamData = streamData;
    }
}
