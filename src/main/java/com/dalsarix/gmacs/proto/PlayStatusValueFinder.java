package com.dalsarix.gmacs.proto;

import com.a.a.at;

final class PlayStatusValueFinder
        implements at.b_2<CommonPB.PlayStatus> {
    /**
     * Maps a wire number to its PlayStatus; unknown numbers go to valueOf's result.
     */
    @SuppressWarnings("unchecked")
    public CommonPB.PlayStatus
    findValueByNumber(int number) {
        return CommonPB.PlayStatus.valueOf(number);
    }
}
