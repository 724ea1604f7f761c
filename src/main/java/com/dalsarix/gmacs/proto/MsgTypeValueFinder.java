package com.dalsarix.gmacs.proto;

import com.a.a.at;

final class MsgTypeValueFinder
        implements at.b_2<CommonPB.MsgType> {
    /**
     * Maps a wire number to its MsgType; an unknown number goes to valueOf's result.
     */
    @SuppressWarnings("unchecked")
    public CommonPB.MsgType
    findValueByNumber(int number) {
        return CommonPB.MsgType.valueOf(number);
    }
}
