/*
 * Result callback for ShareDialog's tv_friend share; it ignores the result code and message.
 */
package com.obroria.android.ui.dialog;

import com.obroria.android.common.socialize.ShareCallback;

class FriendShareCallback
implements ShareCallback
{

final ShareDialog owner;

FriendShareCallback(ShareDialog sharedialog)
{
    owner = sharedialog;
}

@Override
public void onShareResult(int i, String s)
{
}
}
