/*
 * Plays scripted game calls through UnityHost.play and checks its printed output. shows prefixes
 * each script with 'init Game' and asserts that every expected text appears, and count counts
 * matches in the same buffer. Some tests also inspect state afterward, such as the billing helper,
 * consumed purchase tokens, shadowed services or logs under the tag Unity.
 */
package com.garsalix.legion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import com.android.vending.billing.InAppBillingService;
import com.obrotia.getphoneinfo.GetPhoneInfo;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The game's calls, played through UnityHost after "init Game". */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Plays the lines; the output must then hold each expected text. */
    private String shows(String lines, String... expected) throws Exception {
        UnityHost.play(new BufferedReader(new StringReader("init Game\n" + lines)), new PrintStream(out, true));
        for (String text : expected) {
            assertTrue(text + " missing from:\n" + out, out.toString().contains(text));
        }
        return out.toString();
    }

    private int count(String text) {
        // text is a regex, and limit -1 keeps trailing empty pieces, so the piece count minus one
        // is the match count, e.g. 'a,b,' split on ',' gives 3 pieces, count 2.
        return out.toString().split(text, -1).length - 1;
    }

    @Test
    public void startInitDestroyAndEmptyInit() throws Exception {
        shows("", "READ_PHONE_STATE", "startTracking com.garsalix.legion YOUR_APPSFLYER_DEV_KEY", "Setup successful");
        // play destroys the activity at the end, after which the billing helper must be gone and
        // one billing connection unbound.
        assertTrue(UnityPlayer.currentActivity instanceof MainActivity && GooglePlayUtils.mHelper == null);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        // A second activity inited with an empty name must not restart AppsFlyer or create a
        // helper, and the name must stay 'Game'.
        UnityHost.startGame().get().init(true, "");
        assertTrue(count("startTracking") == 1 && GooglePlayUtils.mHelper == null && MainActivity.name.equals("Game"));
    }

    @Test
    public void loginSendsCallbackOnlyForFullAnswer() throws Exception {
        String login = "result={\"token\":\"t\",\"master_account\":\"m\",\"channel_name\":\"c\"}";
        // Only the third reply, RESULT_OK (-1) with all three fields, may send LoginCallback; a
        // partial answer or a cancel (0) sends nothing, so "token" shows once.
        shows("init false Game\nlogin\nreply -1 result={\"token\":\"t\"}\nreply 0 " + login + "\nreply -1 " + login, "1: Intent",
                "{gameCode=LEGION, action=login, serviceId=1005}", "Game.LoginCallback {\"result\":\"success\"," + login.substring(8));
        assertEquals(1, count("\"token\""));
    }

    @Test
    public void logoutAndBindAccount() throws Exception {
        shows("logout\nreply -1 result={\"ok\":1}\nbindAccount\nreply -1 result={\"error\":\"0\"}",
                "2: Intent", "LOGOUT_REQUEST_CODE: {\"ok\":1}", "3: Intent", "Game.BindAccountCallback {\"result\":\"0\"}");
    }

    @Test
    public void payFirstSetsBillingUpThenFailsUnpaid() throws Exception {
        // With no helper, the first pay is expected to set billing up and send nothing; the second
        // gets response 1 from the unpaid service, the only PayCallback.
        shows("com.garsalix.legion.GooglePlayUtils.destory\npay gold100 order-7\npay gold100 order-7",
                "Game.PayCallback {\"result\":\"fail\",\"message\":\"Unable to buy item (response: 1:User Canceled)\"}");
        assertEquals(1, count("PayCallback"));
    }

    @Test
    public void paySoldFailsCancelledScreenAndConsumesBought() throws Exception {
        InAppBillingService.sellForTest(true);
        // While selling, the cancelled screen (0) must fail with code 1, and the OK reply must
        // succeed and consume its token.
        shows("pay gold100 order-7\nreply 0\npay gold100 order-7\nreply -1 INAPP_PURCHASE_DATA={\"orderId\":\"o1\",\"productId\":\"gold100\","
                        + "\"purchaseToken\":\"tok\",\"developerPayload\":\"order-7\"}", "\"message\":\"Purchase failed. (response: 1:User Canceled)\"}",
                "Game.PayCallback {\"result\":\"success\",\"orderId\":\"o1\",\"productId\":\"gold100\",\"token\":\"tok\",\"callBackInfo\":\"order-7");
        InAppBillingService.sellForTest(false);
        assertTrue(InAppBillingService.consumedTokens.contains("tok"));
    }

    @Test
    public void tapjoy() throws Exception {
        shows("setTapJoyUserLever 12\ncom.garsalix.legion.TapjoyUtils.inittapjoy activity\n" + TapjoyUtils.class.getName() + ".trackPurchase a b c d",
                "Tapjoy: setUserLevel 12", "connect YOUR_TAPJOY_SDK_KEY {TJC_OPTION_ENABLE_LOGGING=true}", "TapJoyonConnectSuccess", "trackPurchase a b c d");
    }

    @Test
    public void facebookPurchaseAndShare() throws Exception {
        // Shares answered with success (-1), an error extra and cancel (0) must between them print
        // FBShareCallback 1, 0 and -1.
        shows("fbLogPurchas 1.99 USD\nfbShare https://example.com/p\nreply -1\nfbShare p\nreply -1 error=boom\nfbShare p\nreply 0",
                "purchase 1.99 USD", "{url=https://example.com/p}", "FBShareCallback 1", "FBShareCallback 0", "FBShareCallback -1");
    }

    @Test
    public void appsFlyer() throws Exception {
        shows("appFlyerPay {\"af_revenue\":1.99}\nappFlyerTrackEvent level_up 5", "trackEvent af_purchase {af_revenue=1.99}", "trackEvent level_up {level_up=5}");
    }

    @Test
    public void adjustQueuesRevenueAndCreateRole() throws Exception {
        shows("adjustPay 4.99 EUR\nAdjustEvent");
        // Polls up to 100 times, 100 ms apart, until the role event appears, then checks the
        // revenue event with five decimals.
        for (int i = 0; i < 100 && count("\\(event'ROLETK'\\)") == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(out.toString().contains("(event(4.99000 EUR, 'PAYTKN'))"));
    }

    @Test
    public void discernQRCodeRefusedThenGranted() throws Exception {
        // The first scan is refused by toast until the camera and storage permissions are granted;
        // then request 10 starts, result_type 1 passes its string to QRCode and 2 shows a failure
        // toast.
        shows("DiscernQRCode\ngrant android.permission.CAMERA android.permission.WRITE_EXTERNAL_STORAGE android.permission.READ_EXTERNAL_STORAGE"
                        + "\nDiscernQRCode\nreply -1 result_type=1 result_string=hello\nreply -1 result_type=2",
                "toast: 拒绝了用户的访问权限,请去设置中打开相关权限", "10: Intent", "QRCode.QRCodeCallBckInfo hello", "toast: 解析二维码失败");
    }

    @Test
    public void copyTextToClipboard() throws Exception {
        shows("CopyTextToClipboard abc", "clipboard playerId: abc");
    }

    @Test
    public void phoneInfo() throws Exception {
        String output = shows("com.obrotia.getphoneinfo.GetPhoneInfo.getCpuInfo false\n" + GetPhoneInfo.class.getName() + ".GetAvailableMemory");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class).getMemoryInfo(memory);
        long mib = memory.availMem >> 20;
        assertTrue(output.contains("cpuVender\":") && output.contains("\"memorySize\":\"" + mib) && output.contains("GetMemoryResuit " + mib));
    }

    @Test
    public void cpuVendorRules() throws Exception {
        UnityHost.startGame();
        // dealCPUInfo is private, so reflection reaches it; each call is expected to log one
        // message to the game under the tag Unity.
        Method dealCPUInfo = GetPhoneInfo.class.getDeclaredMethod("dealCPUInfo", String.class);
        dealCPUInfo.setAccessible(true);
        String sent = "";
        for (String hardware : "Qualcomm Technologies, Inc SDM845/MT6765/Hisilicon Kirin970/Samsung Exynos9810/Rockchip".split("/")) {
            dealCPUInfo.invoke(GetPhoneInfo.getInstance(), "Hardware\t: " + hardware);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            sent += item.msg.replaceAll(".*Vender\":\"(.*)\",\"cpuModel\":\"(.*?)\".*", "$1 $2, ");
        }
        // Each maker maps to a vendor name and the hardware text lowercased without spaces, except
        // Qualcomm's model, which keeps only the chip; an unknown maker gives the JSON-escaped
        // N/A.
        assertEquals("qualcomm snapdragon sdm845, MediaTek mt6765, Huawei hisiliconkirin970, SAMSUNG samsungexynos9810, N\\/A rockchip, ", sent);
    }

    @Test
    public void audioLevels() throws Exception {
        String call = "com.fenberix.extension.audio.AudioVolumeMonitor.processSamples";
        // A call with no numbers passes an empty short array, which must report 0.0 for both
        // levels.
        shows(call + " 1000 1000 1000 1000\n" + call + " 1000 -3000 0 0\n" + call, "levels 0.6 0.6", "levels 0.639794 0.69542426", "levels 0.0 0.0");
    }
}
