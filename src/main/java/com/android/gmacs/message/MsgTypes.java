/*
 * Static predicates that classify a chat message or talk by comparing its msgType field against
 * CommonPB.MsgType constants. isUnsupportedMsg returns false for every message.
 */
package com.android.gmacs.message;

import com.dalsarix.gmacs.proto.CommonPB;

public class MsgTypes {

    public static boolean isNormalMsg(ChatMessage msg) {
        return CommonPB.MsgType.MSGTYPE_NORMAL == msg.msgType;
    }

    public static boolean isUnsupportedMsg(ChatMessage msg) {
        return false;
    }

    public static boolean isOfficialTalk(TalkItem talk) {
        return CommonPB.MsgType.MSGTYPE_OFFICAIL == talk.msgType;
    }

    public static boolean isSystemTalk(TalkItem talk) {
        return CommonPB.MsgType.MSGTYPE_SYSTEM == talk.msgType;
    }
}
