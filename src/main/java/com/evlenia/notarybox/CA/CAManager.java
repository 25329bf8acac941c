/*
 * Exposes a React Native module named "CAManager" that bridges JavaScript calls to a certificate
 * SDK and an electronic-signature SDK. The certificate methods read fields from the JavaScript
 * option map and pass them, with the current Activity, to SignetCoreApi or SignetToolApi. The
 * callback-based ones copy the SDK's codes and messages into a map that resolves the caller's
 * Promise, and the msspId returned by registration or recovery is the key the later certificate
 * calls take. initApi builds a SignatureAPI step by step (channel, PDF content, one signature
 * object, evidence hashes, result listener) and rejects at the first nonzero status. It then opens
 * the signature dialog, and the promise is settled later from the listener.
 */
package com.evlenia.notarybox.CA;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignRule;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.OriginalContentType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.activity.SignetToolApi;
import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.callback.CheckStateCallBack;
import cn.org.bjca.signet.component.core.callback.FindBackUserCallBack;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataCallBack;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.enums.IdCardType;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself for activity events in the constructor, but both listener methods are empty, so
 * activity results and new intents are received and ignored.
 */
public class CAManager extends ReactContextBaseJavaModule implements ActivityEventListener {

    private ReactApplicationContext RNcontext;
    private String root_path = Environment.getExternalStorageDirectory()+"/b-jufangbian/";
    /**
     * Holds the status of the latest SignatureAPI step in initApi; 0 means success, and any other
     * value becomes the rejection code passed to the promise.
     */
    private int apiResult;

    public CAManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.RNcontext = reactContext;
        // This registration is what makes onActivityResult and onNewIntent below get called.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name through NativeModules.
        return "CAManager";
    }

    @Override
    public Map<String, Object> getConstants() {
        // Returns an empty map, so the module exposes no constants to JavaScript.
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }


    /**
     * CA初始化
     * **/
    @ReactMethod
    public void initCA(final ReadableMap option, final Promise promise){
        // The map is filled only inside the callback, and the promise resolves with it whatever
        // errCode the SDK reports, so callers must check errCode rather than wait for a rejection.
        final WritableMap result = new WritableNativeMap();
        final String activeCode = option.getString("activeCode");
        final Activity ca = getCurrentActivity();
        // The activation code from option.activeCode goes with the Activity into the SDK's
        // register flow; the msspId in the result is what getUserCert, signData and checkUserCert
        // later expect.
        SignetCoreApi.useCoreFunc(new RegisterCallBack(ca, activeCode) {

            @Override
            public void onRegisterResult(RegisterResult res) {
                result.putString("errCode", res.getErrCode());
                result.putString("errMsg", res.getErrMsg());
                result.putString("msspId", res.getMsspID());
                promise.resolve(result);
            }
        });

    }


    /**
     * 获取注册用户证书
     * **/
    @ReactMethod
    public void findBackUserCert(final ReadableMap option, final Promise promise){
        final WritableMap result = new WritableNativeMap();
        final String personName = option.getString("name");
        final String idNumber = option.getString("cardNumber");
        // The ID card type is fixed to IdCardType.SF, so only name and cardNumber come from
        // JavaScript.
        final IdCardType idCardType = IdCardType.SF;
        final Activity ca = getCurrentActivity();
        SignetCoreApi.useCoreFunc(new FindBackUserCallBack(ca, personName, idNumber, idCardType) {
            @Override
            public void onFindBackResult(FindBackUserResult res) {
                result.putString("errCode", res.getErrCode());
                result.putString("errMsg", res.getErrMsg());
                result.putString("msspId", res.getMsspID());
                promise.resolve(result);
            }
        });
    }

    /**
     * 获取已注册用户的证书数量
     * **/
    @ReactMethod
    public void getUserCert(final ReadableMap option, final Promise promise){
        try{
            String mssid = option.getString("msspId");
            // Resolves with a plain number, the entry count of the user's certificate map for
            // CertType.ALL_CERT; if any step throws, including a NullPointerException from a null
            // link in the chain, the catch rejects with code "-1".
            int size = SignetToolApi.getUserCert(getCurrentActivity(),mssid, CertType.ALL_CERT).getUserCertMap().size();

            promise.resolve(size);
        } catch (Exception e) {
            promise.reject("-1","获取用户证书异常:" + e.getMessage(), e);
        }
    }

    /**
     * 获取设备ID
     * **/
    @ReactMethod
    public void getDeviceId(final ReadableMap option,final Promise promise){
        try{
            // Resolves the bare device ID string; failures reject with code "-1" and the exception
            // message appended to the text.
            promise.resolve(SignetToolApi.getDeviceId(getCurrentActivity()).getDeviceId());
        }catch (Exception e){
            promise.reject("-1","获取deviceId异常:" + e.getMessage(), e);
        }

    }

    /**
     * 签名
     * **/
    @ReactMethod
    public void signData(final ReadableMap option,final Promise promise){
        final WritableMap result = new WritableNativeMap();
        final String msspId = option.getString("msspId");
        final String signId = option.getString("signId");
        final Activity ca = getCurrentActivity();
        // The result map carries only errCode and errMsg, so the resolved value holds no signature
        // data.
        SignetCoreApi.useCoreFunc(new SignDataCallBack(ca, msspId,signId) {
            @Override
            public void onSignDataResult(SignDataResult res) {
                result.putString("errCode", res.getErrCode());
                result.putString("errMsg", res.getErrMsg());
                promise.resolve(result);
            }
        });
    }

    /**
     * 是否已注册
     * **/
    @ReactMethod
    public void checkUserCert(final ReadableMap option,final Promise promise) {
        final WritableMap result = new WritableNativeMap();
        final String msspId = option.getString("msspId");
        final Activity ca = getCurrentActivity();
        // userStateCode is copied as the SDK returns it; turning it into registered or not is left
        // to the JavaScript side.
        SignetCoreApi.useCoreFunc(new CheckStateCallBack(ca, msspId) {
            @Override
            public void onCheckKeyStateResult(UserStateResult res) {
                result.putString("userStateCode", res.getUserStateCode());
                result.putString("errCode", res.getErrCode());
                result.putString("errMsg", res.getErrMsg());
                promise.resolve(result);
            }
        });
    }

    //=======================================================电子合同=======================================================

    @ReactMethod
    public void initApi(final ReadableMap option,final Promise promise) {

        // These are static SDK fields set on every call before the SignatureAPI is built, so they
        // also affect any SignatureAPI instance created afterwards.
        AnySignBuild.Default_Cert_EncAlg=  "SM2";
        AnySignBuild.privacyTold=  false;

        final String channel = option.getString("channel");
        final String bizNo = option.getString("bizNo");
        final byte[] fileContent= null;
        final String signerName = option.getString("signer");
        final String idCardNum = option.getString("idCardNum");
        final String signTitle = option.getString("signTitle");
        // ruleType 0 builds a keyword rule and 1 a coordinate rule; any other value leaves signObj
        // null, and the call is rejected below.
        final Integer ruleType = option.getInt("ruleType"); //0 关键字签署 1 坐标签署
        final Integer idx = option.getInt("idx");
        // idType is an index into the declaration order of the SignerCardType enum; a value
        // outside its range throws ArrayIndexOutOfBoundsException before the promise is settled.
        final Signer.SignerCardType signerCardType = Signer.SignerCardType.values()[option.getInt("idType")];
        final Integer penSize = option.getInt("penSize");
        final Integer signatureBoardType = option.getInt("signatureBoardType");
        // Width and height arrive as integers and go through a string to Float, e.g. signWidth 150
        // becomes "150" and then 150.0f.
        final Float signWidth = Float.parseFloat(String.valueOf(option.getInt("signWidth")));
        final Float signHeight  = Float.parseFloat(String.valueOf(option.getInt("signHeight")));
        //签署前拍照
        final ReadableArray imgEvidences = option.hasKey("imgEvidences") ? option.getArray("imgEvidences") : null;
        //签署中拍摄短视频
        final ReadableArray videoEvidences = option.hasKey("videoEvidences") ? option.getArray("videoEvidences") : null;
        final Activity activity = this.getCurrentActivity();
        //签署管理
        final SignatureAPI api = new SignatureAPI(activity);
        //初始channel第一步
        apiResult = api.setChannel(channel);
        if (apiResult != 0) {
            promise.reject(String.valueOf(apiResult),"api.setChannel失败");
            return;
        }
        //第二步 设置pdf原文
        apiResult = api.setOrigialContent(new OriginalContent(OriginalContentType.CONTENT_TYPE_PDF, fileContent, bizNo));
        if (apiResult != 0) {
            promise.reject(String.valueOf(apiResult),apiResult+",api.setOrigialContent失败");
            return;
        }

        // Stays null unless ruleType is 0 or 1; that null is the only check made for an invalid
        // ruleType.
        SignatureObj signObj  = null ;

        //第三步 关键字
        Signer signer = new Signer(signerName, idCardNum, signerCardType);
        if(ruleType == 0){
            SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
            String key_word = option.getString("kw");
            int offset = option.getInt("kwoffset");
            int page = option.getInt("pageno");
            int index = option.getInt("kwidx");
            int kw_position = option.getInt("kwpos");
            // The default is right of the keyword, so a kwpos outside 1 to 4 behaves like 3; e.g.
            // kwpos 0 still places the signature to the right of the keyword.
            SignRule.KWRule.SigAlignMethod m = SignRule.KWRule.SigAlignMethod.to_right_of_keyword;
            switch (kw_position){
                case 1: //只做重叠定位
                    m = SignRule.KWRule.SigAlignMethod.overlap;
                    break;
                case 2: //只做key左侧或下侧定位
                    m = SignRule.KWRule.SigAlignMethod.below_keyword;
                    break;
                case 3: //key右侧定位
                    m = SignRule.KWRule.SigAlignMethod.to_right_of_keyword;
                    break;
                case 4: //key右下方
                    m = SignRule.KWRule.SigAlignMethod.at_right_bottom_corner_of_keyword;
                    break;
            }
            // KWRule receives the keyword, alignment, offset, page and occurrence index, read from
            // kw, kwoffset, pageno and kwidx.
            rule.setKWRule(new SignRule.KWRule(key_word, m, offset, page, index));
            // idx serves as the signature object's index and is later the key for evidence hashes
            // and showSignatureDialog, so all three refer to the same signature.
            signObj  = new SignatureObj(idx.intValue(), rule, signer);

        }

        //第四步 坐标签署
        if(ruleType == 1){

            // Coordinates are read as doubles and narrowed to float; the unit string read below is
            // passed to XYZRule along with them.
            Float left = (float) option.getDouble("left");
            Float top = (float) option.getDouble("top");
            Float right = (float) option.getDouble("right");
            Float bottom = (float) option.getDouble("bottom");
            int page = option.getInt("pageno");
            String xyzunit = option.getString("unit");
            SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
            rule.setXYZRule(new SignRule.XYZRule(left, top, right, bottom, page, xyzunit));
            signObj   = new SignatureObj(idx.intValue(), rule, signer);
        }
        if(signObj == null){
            promise.reject("-1","ruleType非法值");
            return;
        }

        // Board types 0, 1 and 2 each select a board style; any other number leaves signObj's own
        // signatureBoardType unchanged.
        if(signatureBoardType == 0){
            signObj.signatureBoardType = BJCASignatureBoardType.BJCAAnySignWordNumberTransformType;

        }
        if(signatureBoardType == 1){
            signObj.signatureBoardType = BJCASignatureBoardType.BJCAAnySignSinglePageType;
        }
        if(signatureBoardType == 2){
            signObj.signatureBoardType = BJCASignatureBoardType.BJCAAnySignMultiwordType;
        }
        signObj.penSize = penSize;
        signObj.single_width = signWidth;
        signObj.single_height = signHeight;
        signObj.title = signTitle;
        signObj.nessesary = true;

        apiResult = api.addSignatureObj(signObj);
        if (apiResult != 0) {
            promise.reject(String.valueOf(apiResult),"api.addSignatureObj失败");
            return;
        }

        // key numbers evidence items across both arrays in order, images first: two images and one
        // video get keys 0, 1 and 2, all attached to signature idx.
        int key = 0;
        if(imgEvidences != null){
            for(int i=0; i<imgEvidences.size(); i++){
                String b64_str = imgEvidences.getString(i);
                // Each array element is passed unchanged to addEvidenceHash, tagged as
                // DataType.IMAGE_JPEG; the video loop below does the same with DataType.MEDIA_MP4.
                api.addEvidenceHash(idx, key++, b64_str, DataType.IMAGE_JPEG);
            }
        }

        if(videoEvidences != null){
            for(int i=0; i<videoEvidences.size(); i++){
                String b64_str = videoEvidences.getString(i);
                api.addEvidenceHash(idx, key++, b64_str, DataType.MEDIA_MP4);
            }
        }

        //第五步 签名结果回调
        api.setOnSignatureResultListener(new OnSignatureResultListener() {
            @Override
            public void onCancel(int idx, SignatureType signatureType) {
                promise.reject("-1", "用户取消签名");
            }

            @Override
            public void onSignResult(SignResult res) {
                getSignStr(api, promise);
            }
            @Override
            public void onDismiss(int i, SignatureType signatureType) {
            }
        });

        // A zero status does not resolve the promise; only a nonzero status rejects at once, and
        // otherwise the listener above decides the outcome.
        apiResult = api.showSignatureDialog(idx);
        if(apiResult != 0) {
            promise.reject(String.valueOf(apiResult),"api.showSignatureDialog失败");
        }

    }

    /**
     * Reached from onSignResult; resolves with the generated request string only when isReadyToGen
     * returns 0, and otherwise rejects with that status as the code.
     */
    private void getSignStr(SignatureAPI api, Promise promise){

        int readyToGen = api.isReadyToGen();

        if(readyToGen == 0) {
            // The result of genSignRequest is cast to String, so a return of any other type throws
            // ClassCastException.
            String signStr = (String)(api.genSignRequest());
            //最后释放api
            api.resetAPI();
            promise.resolve(signStr);
        } else {
            promise.reject(String.valueOf(readyToGen),"数据未准备完成");
        }
    }

    private void  saveBitmap(Bitmap b, String picName){
        try  {
            if  (root_path !=  null){

                File folder = new File(root_path);
                if  (!folder.exists( )) {
                    folder.mkdirs();
                }
                File  f  =  new  File(root_path, picName);
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();

                FileOutputStream  fOut  =  new  FileOutputStream(f);
                b.compress(Bitmap.CompressFormat.PNG,  90, fOut);
                fOut.flush();
                fOut.close();
            }
        }  catch  (Exception e)  {
            e.printStackTrace();
        }
    }

    /**
     * Empty, so a new intent has no effect on this module.
     */
    @Override
    public void onNewIntent(Intent intent ){
    }
    /**
     * Empty, so activity results reaching this listener are ignored.
     */
    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent){
    }

}
