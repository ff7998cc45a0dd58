/*
 * Reports the device CPU model, a vendor label and available memory to the Unity object U3D.
 * getCpuInfo scans /proc/cpuinfo for lines mentioning Hardware, and dealCPUInfo turns each one
 * into JSON with cpuVender, cpuModel and memorySize, sent as GetCPUresuit. If no line matches, a
 * fallback object is sent instead. GetAvailableMemory sends only the memory figure as
 * GetMemoryResuit.
 */
package com.obrotia.getphoneinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;

import org.json.JSONObject;

public class GetPhoneInfo {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static GetPhoneInfo getPhoneInfo;
    private static boolean isDebug;

    public static GetPhoneInfo getInstance() {
        if (getPhoneInfo == null) {
            getPhoneInfo = new GetPhoneInfo();
        }
        return getPhoneInfo;
    }

    public void getCpuInfo(boolean isDebug) {

        // Stores the flag in a static field read by myDebug, so logging follows whichever call
        // came last.
        GetPhoneInfo.isDebug = isDebug;

        String path = "/proc/cpuinfo";
        try (FileReader fr = new FileReader(path);
             BufferedReader reader = new BufferedReader(fr, 8192)) {
            String line;
            boolean isFind = false;
            // Every matching line calls dealCPUInfo, so a file with several Hardware lines sends
            // several messages.
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    myDebug("'Hardware' in the start :" + line);
                    isFind = true;
                    dealCPUInfo(line);
                } else if (line.contains("Hardware")) {
                    myDebug("'Hardware' in the middle :" + line);
                    isFind = true;
                    // Keeps only the text between the first and second occurrence of "Hardware",
                    // then puts the word back in front so dealCPUInfo's fixed 11-character offset
                    // still applies.
                    String[] strs = line.split("Hardware");
                    dealCPUInfo("Hardware" + strs[1]);
                }
            }
            if(!isFind) {
                myDebug("Not find 'Hardware' in the cpuinfo");
                JSONObject JSO = new JSONObject();
                // Fallback with cpuModel set to the string "Null", sent only when no line matched.
                JSO.put("cpuModel", "Null");
                JSO.put("cpuVender", "N/A");
                JSO.put("memorySize", getAvailMemory());

                myDebug("sendInfo :" + JSO.toString());
                UnityPlayer.UnitySendMessage("U3D", "GetCPUresuit", JSO.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void dealCPUInfo(String str) {
        myDebug("dealCPUInfo :" + str);
        JSONObject JSO = new JSONObject();
        try {
            String s = str.toLowerCase();
            // Drops the 11 characters of "hardware\t: " (8 letters, tab, colon, space) from the
            // lowercased line.
            String cpuinfo = s.substring(11,s.length());
            if (cpuinfo.startsWith("qualcomm")) {
                // Splits the whole lowercased line on commas and removes five characters from the
                // second piece: ", inc abc" gives " inc abc", which becomes "abc".
                String[] strs = s.split(",");
                cpuinfo = strs[1].substring(5,strs[1].length());
                JSO.put("cpuVender", "qualcomm snapdragon");
            } else if (cpuinfo.startsWith("mt")) {
                JSO.put("cpuVender", "MediaTek");
            } else if (cpuinfo.startsWith("hisilicon")) {
                JSO.put("cpuVender", "Huawei");
            } else if (cpuinfo.startsWith("samsung exynos")) {
                JSO.put("cpuVender", "SAMSUNG");
            } else {
                JSO.put("cpuVender", "N/A");
            }
            // Tabs and spaces are removed from the model, so "abc 123" becomes "abc123".
            cpuinfo=   cpuinfo.replace("\t","").replace(" ","");
            JSO.put("cpuModel", cpuinfo);
            JSO.put("memorySize", getAvailMemory());

            myDebug("sendInfo :" + JSO.toString());
            UnityPlayer.UnitySendMessage("U3D", "GetCPUresuit", JSO.toString());
        } catch (Exception e) {
            // A line shorter than 11 characters, or a first branch without a comma, throws here
            // and the line is skipped silently.
            e.printStackTrace();
        }
    }

    /**
     * 获取机器可用内存
     */
    public void GetAvailableMemory() {

        ActivityManager am = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

        am.getMemoryInfo(mi);

        // Converts bytes to whole MiB by integer division: 1,572,864,000 bytes gives "1500".
        String memory = String.valueOf(mi.availMem / (1024 * 1024));

        UnityPlayer.UnitySendMessage("U3D", "GetMemoryResuit", memory);
    }
    /**
     * Same computation as GetAvailableMemory, but returned as a string for the CPU JSON instead of
     * being sent.
     */
    private String getAvailMemory() {

        ActivityManager am = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return String.valueOf(mi.availMem / (1024 * 1024));
    }


    private static void myDebug(String info) {
        // Writes under the tag "px", and only when the last getCpuInfo call passed true.
        if (isDebug) {
            Log.d("px", info);
        }
    }


}
