// Stand-in for the i2trust SDK's capture settings.
package com.i2trust.auth.sdk.beans;

public class AuthConf {
    private int cameraPosition;

    public void setCameraPosition(int cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
