/*
 * Result callback for ShareDialog's tv_time_line share; it ignores the result code and message.
 */
package com.obroria.android.ui.dialog;

import com.obroria.android.common.socialize.ShareCallback;

class TimelineShareCallback
implements ShareCallback
{

final ShareDialog owner;

TimelineShareCallback(ShareDialog sharedialog)
{
    owner = sharedialog;
}

@Override
public void onShareResult(int i, String s)
{
}
}
