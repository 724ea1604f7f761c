/*
 * Result callback for ShareDialog's tv_sina share; it ignores the result code and message.
 */
package com.obroria.android.ui.dialog;

import com.obroria.android.common.socialize.ShareCallback;

class SinaShareCallback
implements ShareCallback
{

final ShareDialog owner;

SinaShareCallback(ShareDialog sharedialog)
{
    owner = sharedialog;
}

@Override
public void onShareResult(int i, String s)
{
}
}
