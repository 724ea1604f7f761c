/*
 * Result callback for ShareDialog's tv_qq_zone share; it ignores the result code and message.
 */
package com.obroria.android.ui.dialog;

import com.obroria.android.common.socialize.ShareCallback;

class QqZoneShareCallback
implements ShareCallback
{

final ShareDialog owner;

QqZoneShareCallback(ShareDialog sharedialog)
{
    owner = sharedialog;
}

@Override
public void onShareResult(int i, String s)
{
}
}
