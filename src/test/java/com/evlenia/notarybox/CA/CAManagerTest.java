/*
 * Drives CAManager through NotaryBoxExample, checking registration, certificate lookup, signing,
 * device id and contract set-up. initApi answers only after its signing dialog is confirmed, so
 * contract() always calls playAndroid.
 */
package com.evlenia.notarybox.CA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlenia.notarybox.NotaryBoxExample;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CAManagerTest {
    private static final String OK = "0x00000000";
    /**
     * The format fills in channel, ruleType and kwpos; fastjson accepts the single quotes, and
     * there is one image evidence and one video evidence.
     */
    private static final String CONTRACT = "{'channel':'%s','bizNo':'B-1','signer':'张三','idCardNum':'110','signTitle':'甲方签名',"
            + "'ruleType':%d,'idx':0,'idType':0,'penSize':5,'signatureBoardType':1,'signWidth':120,'signHeight':60,"
            + "'kw':'甲方','kwoffset':0,'pageno':1,'kwidx':0,'kwpos':%d,'left':1.5,'top':2,'right':3,'bottom':4,'unit':'pt',"
            + "'imgEvidences':['aW1n'],'videoEvidences':['dmlk']}";

    private final NotaryBoxExample app = new NotaryBoxExample();

    private WritableNativeMap result(String line) throws Exception {
        // Assumes the method resolved synchronously with a map; an unsettled or rejected call
        // leaves value null.
        return (WritableNativeMap) app.call(line).value;
    }

    private String registered(String activeCode) throws Exception {
        return result("CAManager.initCA [{'activeCode':'" + activeCode + "'}]").getString("msspId");
    }

    private NotaryBoxExample.Answer contract(String channel, int ruleType, int kwpos) throws Exception {
        NotaryBoxExample.Answer answer = app.call("CAManager.initApi [" + String.format(CONTRACT, channel, ruleType, kwpos) + "]");
        app.playAndroid();
        return answer;
    }

    @Test
    public void initCaRegistersByActivationCode() throws Exception {
        // The same activation code must return the same msspId and a different code a different
        // one; an empty code fails and returns no msspId.
        WritableNativeMap user = result("CAManager.initCA [{'activeCode':'T-1'}]");
        assertEquals(OK, user.getString("errCode"));
        assertEquals(user.getString("msspId"), registered("T-1"));
        assertNotEquals(user.getString("msspId"), registered("T-2"));
        WritableNativeMap empty = result("CAManager.initCA [{'activeCode':''}]");
        assertNotEquals(OK, empty.getString("errCode"));
        assertNull(empty.getString("msspId"));
    }

    @Test
    public void findBackUserCertFindsByNameAndIdNumber() throws Exception {
        WritableNativeMap user = result("CAManager.findBackUserCert [{'name':'张三','cardNumber':'110101199001011234'}]");
        assertEquals(OK, user.getString("errCode"));
        // getUserCert resolves with a certificate count of 2 for a found user.
        assertEquals(2, app.call("CAManager.getUserCert [{'msspId':'" + user.getString("msspId") + "'}]").value);
        assertNotEquals(OK, result("CAManager.findBackUserCert [{'name':'张三','cardNumber':''}]").getString("errCode"));
    }

    @Test
    public void registeredUserHasCertificatesSignsAndIsKnown() throws Exception {
        String msspId = registered("T-3");
        assertEquals(2, app.call("CAManager.getUserCert [{'msspId':'" + msspId + "'}]").value);
        assertEquals(OK, result("CAManager.signData [{'msspId':'" + msspId + "','signId':'S-1'}]").getString("errCode"));
        WritableNativeMap state = result("CAManager.checkUserCert [{'msspId':'" + msspId + "'}]");
        assertEquals(OK, state.getString("errCode"));
        assertEquals("1", state.getString("userStateCode"));
    }

    @Test
    public void unknownMsspIdHasNoCertificatesAndCannotSign() throws Exception {
        // An unknown msspId has 0 certificates, and both signing and the state check fail.
        assertEquals(0, app.call("CAManager.getUserCert [{'msspId':'unknown'}]").value);
        assertNotEquals(OK, result("CAManager.signData [{'msspId':'unknown','signId':'S-1'}]").getString("errCode"));
        assertNotEquals(OK, result("CAManager.checkUserCert [{'msspId':'unknown'}]").getString("errCode"));
    }

    @Test
    public void getDeviceIdIsTheDevicesId() throws Exception {
        String deviceId = (String) app.call("CAManager.getDeviceId [{}]").value;
        // The device id is 36 characters long and stays the same across calls.
        assertEquals(36, deviceId.length());
        assertEquals(deviceId, app.call("CAManager.getDeviceId [{}]").value);
    }

    @Test
    public void keywordRuleCarriesTheAlignmentChosenByKwpos() throws Exception {
        // The expected alignment for each kwpos from 0 to 5; kwpos 1, 2 and 4 pick their own
        // alignment, while 0, 3 and 5 all give to_right_of_keyword.
        String[] alignments = {"to_right_of_keyword", "overlap", "below_keyword", "to_right_of_keyword",
                "at_right_bottom_corner_of_keyword", "to_right_of_keyword"};
        for (int kwpos = 0; kwpos < alignments.length; kwpos++) {
            // ruleType 0 selects the keyword rule, and the resolved value is the request as a JSON
            // string.
            JSONObject request = JSON.parseObject((String) contract("C-1", 0, kwpos).value);
            JSONObject signature = request.getJSONArray("signatures").getJSONObject(0);
            assertEquals(alignments[kwpos], signature.getJSONObject("rule").getJSONObject("kwRule").getString("alignMethod"));
        }
    }

    @Test
    public void coordinateRuleSignsAtTheGivenPositionWithEvidence() throws Exception {
        NotaryBoxExample.Answer answer = app.call("CAManager.initApi [" + String.format(CONTRACT, "C-1", 1, 0) + "]");
        // Nothing settles until the dialog is confirmed, and playAndroid reports that confirmation
        // as its only event.
        assertEquals("pending", answer.last);
        assertEquals("[dialog confirmed: 甲方签名]", app.playAndroid().toString());
        JSONObject request = JSON.parseObject((String) answer.value);
        JSONObject signature = request.getJSONArray("signatures").getJSONObject(0);
        // ruleType 1 selects the coordinate rule, and left keeps the given 1.5.
        assertEquals(1.5, signature.getJSONObject("rule").getJSONObject("xyzRule").getDoubleValue("left"), 0);
        assertEquals("甲方签名", signature.getString("title"));
        // The two evidences are the single image and the single video string in CONTRACT.
        assertEquals(2, request.getJSONArray("evidences").size());
    }

    @Test
    public void cancelledSigningRejects() throws Exception {
        NotaryBoxExample.Answer answer = app.call("CAManager.initApi [" + String.format(CONTRACT, "C-1", 0, 0) + "]");
        // The negative button cancels signing, and the idle lets the posted rejection run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reject -1 用户取消签名", answer.last);
    }

    @Test
    public void failedStepRejectsWithoutASigningDialog() throws Exception {
        // ruleType 2 is rejected with code -1, and an empty channel with 1001, both before any
        // dialog appears.
        assertEquals("reject -1 ruleType非法值", contract("C-1", 2, 0).last);
        assertEquals("reject 1001 api.setChannel失败", contract("", 0, 0).last);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Without a current activity the signing dialog cannot be shown, so the call rejects with
        // 1002.
        app.context.onHostResume(null);
        assertEquals("reject 1002 api.showSignatureDialog失败", contract("C-1", 0, 0).last);
    }
}
