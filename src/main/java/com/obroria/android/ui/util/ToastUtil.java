/*
 * Forwards the message to CityCodeUtil.showToast; the Context argument is not used.
 */
package com.obroria.android.ui.util;

import android.content.Context;

import com.obroria.android.common.util.CityCodeUtil;

/**
 * ClassName: ToastUtil<br/>
 *
 * @Description: 提示框工具类
 */
public class ToastUtil {
    public static void showToast(Context ctx, String msg) {
        CityCodeUtil.showToast(msg);
    }
}
