// Stand-in for the i2trust SDK's capture activity: it answers with the factory's check at once.
package com.i2trust.auth.sdk;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(AuthenFactory.getInstance().authenticate());
        finish();
    }
}
