/*
 * Gives protobuf an EnumLiteMap for CommonPB.ConnectionStatus that maps a wire number through
 * valueOf, which yields null for an unknown number.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Internal;

final class ConnectionStatusValueFinder
        implements Internal.EnumLiteMap<CommonPB.ConnectionStatus> {
    @SuppressWarnings("unchecked")
    public CommonPB.ConnectionStatus
    findValueByNumber(int number) {
        return CommonPB.ConnectionStatus.valueOf(number);
    }
}
