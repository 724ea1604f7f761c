package com.dalsarix.gmacs.proto;

import com.a.a.at;

final class NetworkStatusValueFinder
        implements at.b_2<CommonPB.NetworkStatus> {
    /**
     * Maps a wire number to its NetworkStatus; unknown numbers go to valueOf's result.
     */
    @SuppressWarnings("unchecked")
    public CommonPB.NetworkStatus
    findValueByNumber(int number) {
        return CommonPB.NetworkStatus.valueOf(number);
    }
}
