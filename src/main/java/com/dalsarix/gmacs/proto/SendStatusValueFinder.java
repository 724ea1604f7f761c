package com.dalsarix.gmacs.proto;

import com.a.a.at;

final class SendStatusValueFinder
        implements at.b_2<CommonPB.SendStatus> {
    /**
     * Maps a wire number to its SendStatus; unknown numbers go to valueOf's result.
     */
    @SuppressWarnings("unchecked")
    public CommonPB.SendStatus
    findValueByNumber(int number) {
        return CommonPB.SendStatus.valueOf(number);
    }
}
