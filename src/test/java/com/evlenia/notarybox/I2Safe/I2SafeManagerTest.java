/*
 * Checks I2SafeManager.goI2Safe through NotaryBoxExample: a filled request resolves with a
 * three-entry map, an empty card number rejects, and the module's version constant mirrors the
 * SDK's.
 */
package com.evlenia.notarybox.I2Safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.evlenia.notarybox.NotaryBoxExample;
import com.facebook.react.bridge.WritableNativeMap;
import com.i2trust.auth.sdk.AuthenFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class I2SafeManagerTest {
    private final NotaryBoxExample app = new NotaryBoxExample();

    private NotaryBoxExample.Answer check(String card) throws Exception {
        // Only the card number varies between calls; every other field is fixed.
        NotaryBoxExample.Answer answer = app.call("I2SafeManager.goI2Safe [{'work_flow':'0101','random_data':'8f3a',"
                + "'stream_data':'S-1','user_name':'张三','user_card':'" + card + "'}]");
        app.playAndroid();
        return answer;
    }

    @Test
    public void goI2SafeAnswersDataHashAndExtra() throws Exception {
        WritableNativeMap first = (WritableNativeMap) check("110101199001011234").value;
        WritableNativeMap second = (WritableNativeMap) check("110101199001015678").value;
        // The map has exactly three entries, and both data and hash change when only the card
        // number changes.
        assertEquals(3, first.size());
        assertNotEquals(first.getString("data"), second.getString("data"));
        assertNotEquals(first.getString("hash"), second.getString("hash"));
        I2SafeManager module = app.module("I2SafeManager");
        // The "version" constant is read straight from AuthenFactory.
        assertEquals(AuthenFactory.getVersion(), module.getConstants().get("version"));
    }

    @Test
    public void emptyCardNumberRejects() throws Exception {
        // An empty card number rejects with -1 before any result is produced.
        assertEquals("reject -1 姓名或身份证号为空", check("").last);
    }
}
