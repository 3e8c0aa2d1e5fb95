/*
 * Supplies a device identifier that is generated once, saved under DeviceToken in the default
 * preferences file, and cached in a static field for the process.
 */
package com.ralneren.util;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

public class UniqueIDUtil {
    private static final String PREFS_DEVICE_ID = "DeviceToken";
    private static String deviceToken = null;

    /**
     * 根据手机的硬件信息生成UUID
     * @return uuid
     */
    private static String getUniquePsuedoID() {
        // Builds seven digits after 35, each the length of a Build field mod 10. A 12-character
        // BOARD contributes 2.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10);

        String serial=null;
        try {
            // SERIAL is read by reflection. If that fails, a random UUID string replaces it, so
            // the result varies per call and only the saved token keeps it stable.
            serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            serial = UUID.randomUUID().toString();
        }
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 获取设备唯一标识, 不存在时生成并保存
     * @return 取的唯一标识的字符串
     */
    public static String getDeviceToken(Application app) {
        if (deviceToken == null) {
            // Passing "" as spname selects the default preferences file.
            deviceToken = SharedPreferencesUtil.getString(app, "", PREFS_DEVICE_ID);
            if(TextUtils.isEmpty(deviceToken)){
                deviceToken = getUniquePsuedoID();
                SharedPreferencesUtil.setValue(app, "", PREFS_DEVICE_ID, deviceToken);
            }
        }
        return deviceToken;
    }

}
