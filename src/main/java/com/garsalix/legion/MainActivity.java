/*
 * Unity game activity that connects the Unity scene to native SDKs. Unity calls init first, which
 * stores the callback object name, fixes the game code and service id, and starts the attribution,
 * Facebook, billing and Adjust helpers. After that, Unity calls the login, pay, share, tracking or
 * QR methods. Account screens and the QR scanner are started for a result, and onActivityResult
 * matches the request code, turns the returned extras into JSON or a string, and posts it back
 * with UnityPlayer.UnitySendMessage. Permission prompts go through one RxPermissions instance
 * created in onCreate, which DiscernQRCode reuses.
 */
package com.garsalix.legion;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cibnetstation.jollityauth.GarsalixAuthActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import io.reactivex.functions.Consumer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    static final String TAG = "obrotia";
    /**
     * Request codes tell the account screens apart in onActivityResult; QR_CODE (10) is a separate
     * value in the same switch, so these must stay distinct from it.
     */
    static final int LOGIN_REQUEST_CODE = 1;
    static final int LOGOUT_REQUEST_CODE = 2;
    static final int BIND_REQUEST_CODE = 3;

    /**
     * Starts true and keeps that value until init runs with a non-empty name; it gates most log
     * calls, but init and pay log regardless.
     */
    boolean isdebug = true;
    String gameCode = "";
    int serviceId = -1;
    private static final int QR_CODE = 10;
    private static final String SAMPLE_CODE_NAME = "LEGION";
    private static final int SAMPLE_SERVICE_ID = 1005;

    /**
     * Unity GameObject that receives LoginCallback and BindAccountCallback; it is static, so every
     * instance shares it, and it is only set when init gets a non-empty name.
     */
    static String name;

    /**
     * Created in init; fbShare passes it to the share call, and onActivityResult forwards results
     * it does not handle itself so Facebook can dispatch them.
     */
    private CallbackManager callbackManager;

    RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPermissions();
    }

    void initPermissions(){

        // Must be created here before DiscernQRCode runs, since that method reuses this instance.
        rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per requested name, here exactly one.
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {

                        if (permission.granted) {

                        } else if (permission.shouldShowRequestPermissionRationale){

                        }else {

                        }
                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The billing helper is torn down before the base class finishes destroying the activity.
        GooglePlayUtils.destory();
        super.onDestroy();
    }

    /**
     * An empty name skips everything, leaving gameCode as "", serviceId as -1 and callbackManager
     * null, and login, logout, bind and share then run with those values; so init must first be
     * called with a real name.
     */
    void init(boolean isdebug, String name){

        Log.e(TAG, "init: init");
        if(!"".equals(name)) {

            this.name = name;
            this.isdebug = isdebug;

            gameCode = SAMPLE_CODE_NAME;
            serviceId = SAMPLE_SERVICE_ID;

            AppsFlyerUtils.initAppsFlyer(this);
            FaceBookUtils.init(this);
            GooglePlayUtils.init(this);
            AdjustUtils.init(this, isdebug);

            this.callbackManager = CallbackManager.Factory.create();

        }
    }

    void login(){

        if(isdebug)
            Log.e(TAG, "login");

        // The login screen's answer returns through onActivityResult with LOGIN_REQUEST_CODE.
        GarsalixAuthActivity.startLogin(this, gameCode, serviceId, LOGIN_REQUEST_CODE);
    }

    void logout(){

        if(isdebug)
            Log.e(TAG, "logout");

        GarsalixAuthActivity.startLogout(this, gameCode, serviceId, LOGOUT_REQUEST_CODE);
    }

    void bindAccount(){

        if(isdebug)
            Log.e(TAG, "bindAccount");

        GarsalixAuthActivity.startBindAccount(this, gameCode, serviceId, BIND_REQUEST_CODE);
    }

    void pay(String productID, String callBackInfo){

        Log.e(TAG, "pay");

        // When billing is not yet initialized, this call only starts initialization and no
        // purchase is made, so Unity has to call pay again.
        if(!GooglePlayUtils.isInit){

            GooglePlayUtils.init(this);
        } else {

            GooglePlayUtils.pay(this, productID, callBackInfo);
        }

    }

    void setTapJoyUserLever(int level){
        TapjoyUtils.setUserLevel(level);
    }

    /**
     *   FB 内购
     * amount：支付金额
     * currency：币种
     * */
    void fbLogPurchas(double amount, String currency){
        FaceBookUtils.logPurchas(amount, currency);
    }

    /**
     * FB 分享
     */
     void fbShare(String url){
        // The share outcome reaches shareFBCallback only after onActivityResult hands the Facebook
        // result to callbackManager.
        FaceBookUtils.share(this, url, callbackManager, shareFBCallback);
    }

    /**
     * Reports share outcomes to GarsalixSDKObj as strings: "1" success, "-1" cancelled, "0" error.
     */
    private FacebookCallback<Sharer.Result> shareFBCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            UnityPlayer.UnitySendMessage("GarsalixSDKObj", "FBShareCallback", "1");
        }

        @Override
        public void onCancel() {
            UnityPlayer.UnitySendMessage("GarsalixSDKObj", "FBShareCallback", "-1");
        }

        @Override
        public void onError(FacebookException error) {
            UnityPlayer.UnitySendMessage("GarsalixSDKObj", "FBShareCallback", "0");
        }
    };

    /**
     * APPFlyer 内购
     * */
    void appFlyerPay(Map<String,Object> eventValue) {
        AppsFlyerUtils.appFlyerPay(eventValue);
    }

    /**
     *  APPFlyer 事件
     * */
    void appFlyerTrackEvent(String eventName,String eventValue){
        AppsFlyerUtils.appFlyerTrackEvent(eventName,eventValue);
    }

    /**
     * adjust 充值
     * */
    void adjustPay(Double price,String curr) {
        AdjustUtils.AdjustEvent(price,curr);
    }

    /**
     * adjust 创角
     * */
    void AdjustEvent(){
        AdjustUtils.createRole();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The billing helper sees every result first. Of the rest, RESULT_OK ones are handled below
        // and others go to Facebook's CallbackManager: a cancelled login or bind sends Unity nothing.
        if (!GooglePlayUtils.mHelper.handleActivityResult(requestCode, resultCode, data)) {

            if (resultCode == RESULT_OK){
                try {
                    switch (requestCode) {

                        case LOGIN_REQUEST_CODE: {
                            // Copies token, master_account and channel_name from the "result"
                            // JSON; JSONObject.get throws JSONException for a missing key, and the
                            // catch below swallows it, so Unity then gets no LoginCallback.
                            String jsonResult = data.getStringExtra("result");

                            JSONObject jsonObject = new JSONObject(jsonResult);
                            JSONObject json = new JSONObject();
                            json.put("result", "success");
                            json.put("token", jsonObject.get("token"));
                            json.put("master_account", jsonObject.get("master_account"));
                            json.put("channel_name", jsonObject.get("channel_name"));
                            if (isdebug)
                                Log.e(TAG, "onActivityResult: "+ json.toString());

                            if (isdebug)
                                Log.e("LOGIN_REQUEST_CODE", jsonResult.toString());

                            if (!TextUtils.isEmpty(jsonResult)){

                                json.put("result", "success" );
                                // Sent to the object name stored by init, not to a fixed name like
                                // the share and QR callbacks.
                                UnityPlayer.UnitySendMessage(name, "LoginCallback", json.toString());
                            }

                            break;
                        }
                        case LOGOUT_REQUEST_CODE: {
                            // A successful logout is only logged; nothing is sent back to Unity.
                            String jsonResult = data.getStringExtra("result");

                            if (isdebug)
                                Log.e("LOGOUT_REQUEST_CODE", jsonResult.toString());

                            if (!TextUtils.isEmpty(jsonResult)){

                            }

                            break;
                        }
                        case BIND_REQUEST_CODE: {
                            String jsonResult = data.getStringExtra("result");

                            if (isdebug)
                                Log.e("BIND_REQUEST_CODE", jsonResult.toString());

                            if (!TextUtils.isEmpty(jsonResult)){

                                JSONObject jsonObject = new JSONObject(jsonResult);

                                JSONObject json = new JSONObject();


                                // The bind callback carries the returned "error" field under the
                                // key "result".
                                json.put("result", jsonObject.get("error"));
                                UnityPlayer.UnitySendMessage(name, "BindAccountCallback", json.toString());
                            }

                            break;
                        }

                        case QR_CODE:
                            if (data != null) {
                                Bundle bundle = data.getExtras();
                                if (bundle == null) {
                                    // A missing extras bundle ends handling with no message to
                                    // Unity.
                                    return;
                                }
                                // result_type: 1 = decoded successfully, 2 = decoding failed
                                if (bundle.getInt("result_type") == 1) {

                                    String result = bundle.getString("result_string");
                                    // The decoded text goes to the QRCode object as a raw string,
                                    // not JSON.
                                    UnityPlayer.UnitySendMessage("QRCode", "QRCodeCallBckInfo", result);

                                } else if (bundle.getInt("result_type") == 2) {
                                    Toast.makeText(MainActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                                }
                            }
                            break;

                        default: {

                            // Other request codes with RESULT_OK go to Facebook's callbackManager
                            // first and then to the base class.
                            callbackManager.onActivityResult(requestCode, resultCode, data);
                            super.onActivityResult(requestCode, resultCode, data);

                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    void DiscernQRCode(){

        // requestEachCombined emits a single Permission for all three: granted only when every one
        // is granted; the rationale flag is set when one was denied but can still be asked again;
        // otherwise at least one is permanently denied.
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // The scanner is started on the UI thread, and its result comes back
                            // to onActivityResult as QR_CODE.
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                                    MainActivity.this.startActivityForResult(intent, QR_CODE);
                                }
                            });

                        } else if (permission.shouldShowRequestPermissionRationale){

                            Toast.makeText(MainActivity.this,"拒绝了用户的访问权限",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(MainActivity.this,"拒绝了用户的访问权限,请去设置中打开相关权限",Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }


    public  void CopyTextToClipboard(final String text)
    {
        // The clipboard is written on the UI thread through runOnUiThread, with the clip labelled
        // "playerId".
        runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("playerId", text);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
            }
        });
    }
}
