package com.dalsarix.gmacs.proto;

import com.a.a.at;

final class ServerLevelValueFinder
        implements at.b_2<CommonPB.ServerLevel> {
    /**
     * Maps a wire number to its ServerLevel; unknown numbers go to valueOf's result.
     */
    @SuppressWarnings("unchecked")
    public CommonPB.ServerLevel
    findValueByNumber(int number) {
        return CommonPB.ServerLevel.valueOf(number);
    }
}
