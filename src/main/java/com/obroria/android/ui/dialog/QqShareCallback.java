/*
 * Result callback for ShareDialog's tv_qq share; it ignores the result code and message.
 */
package com.obroria.android.ui.dialog;

import com.obroria.android.common.socialize.ShareCallback;

class QqShareCallback
implements ShareCallback
{

final ShareDialog owner;

QqShareCallback(ShareDialog sharedialog)
{
    owner = sharedialog;
}

@Override
public void onShareResult(int i, String s)
{
}
}
