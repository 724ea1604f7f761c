package com.dalsarix.gmacs.proto;

import com.a.a.at;

final class ConnectionStatusValueFinder
        implements at.b_2<CommonPB.ConnectionStatus> {
    /**
     * Maps a wire number to its enum constant; unknown numbers go to valueOf's result.
     */
    @SuppressWarnings("unchecked")
    public CommonPB.ConnectionStatus
    findValueByNumber(int number) {
        return CommonPB.ConnectionStatus.valueOf(number);
    }
}
