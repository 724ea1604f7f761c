package com.obroria.android.common.util;

import android.widget.Toast;

import com.obroria.core.util.AppContext;

public class CityCodeUtil {
    public static void showToast(String msg) {
        Toast.makeText(AppContext.context, msg, Toast.LENGTH_SHORT).show();
    }
}
