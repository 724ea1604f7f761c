package com.dalsarix.gmacs.proto;

import com.a.a.at;

final class ReadStatusValueFinder
        implements at.b_2<CommonPB.ReadStatus> {
    /**
     * Maps a wire number to its ReadStatus; unknown numbers go to valueOf's result.
     */
    @SuppressWarnings("unchecked")
    public CommonPB.ReadStatus
    findValueByNumber(int number) {
        return CommonPB.ReadStatus.valueOf(number);
    }
}
