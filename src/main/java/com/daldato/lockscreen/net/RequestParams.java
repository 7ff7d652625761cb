/*
 * Builds a UTF-8 URL-encoded query string that describes the device and app. Values that stay
 * fixed, such as package, screen size, model, Android ID and operator, are gathered into a static
 * map on the first call only. Every call then writes the locale into that shared map and copies it
 * before adding the current network type. The whole build runs under the class lock, so first-call
 * setup and writes to the shared map never overlap.
 */
package com.daldato.lockscreen.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

    /** 请求参数map */
    private static Map params;

    /**
     * 构建请求参数
     *
     * @return 参数
     */
    public static String buildQuery(Context ctx) {
        synchronized (RequestParams.class) {
            List data = new ArrayList();
            // Height and width are measured only here, so later calls keep the first-call values
            // even if the screen is rotated.
            if (params == null) {
                params = new HashMap();
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getMetrics(dm);
                putIfNotEmpty("pkg", ctx.getPackageName(), params);
                putIfNotEmpty("h", String.valueOf(dm.heightPixels), params);
                putIfNotEmpty("w", String.valueOf(dm.widthPixels), params);
                putIfNotEmpty("v", String.valueOf(1), params);
                putIfNotEmpty("vn", "lockscreen_pub", params);
                putIfNotEmpty("model", Build.MODEL, params);
                putIfNotEmpty("vendor", Build.MANUFACTURER, params);
                putIfNotEmpty("sdk", String.valueOf(Build.VERSION.SDK_INT), params);
                putIfNotEmpty("dpi", String.valueOf(dm.densityDpi), params);
                String android_id = Settings.Secure.getString(
                        ctx.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // Substituting "unknown" for an empty ID means the tk key is always sent.
                putIfNotEmpty("tk",
                        TextUtils.isEmpty(android_id) ? "unknown" : android_id, params);
                putIfNotEmpty("lc", "pub", params);
                TelephonyManager telephonyManager = (TelephonyManager)ctx
                        .getSystemService(Context.TELEPHONY_SERVICE);
                putIfNotEmpty("op", telephonyManager.getNetworkOperator(), params);
            }
            //语言
            Locale locale = ctx.getResources().getConfiguration().locale;
            // An empty locale is skipped, which leaves the previous call's locale in the shared
            // map.
            putIfNotEmpty("locale", locale == null ? "" : locale.toString(), params);

            // The copy keeps ntt out of the static map.
            HashMap params2 = new HashMap(params);
            //网络类型
            ConnectivityManager connectivityManager = (ConnectivityManager)ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            String ntt = "none";
            if (activeNetInfo != null) {
                ntt = activeNetInfo.getTypeName();
                // Mobile connections report their subtype name in place of the generic type name.
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    ntt = activeNetInfo.getSubtypeName();
                }
            }

            putIfNotEmpty("ntt", ntt, params2);
            Set set = params2.keySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                String value = (String)params2.get(key);
                if (!TextUtils.isEmpty(value)) {
                    NameValuePair p = new BasicNameValuePair(key, value);
                    data.add(p);
                }
            }
            // Pair order follows HashMap iteration rather than insertion order, so callers must
            // not rely on parameter position.
            return URLEncodedUtils.format(data, "UTF-8");
        }
    }

    private static Map putIfNotEmpty(String key, String value, Map map) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
        return map;
    }
}
