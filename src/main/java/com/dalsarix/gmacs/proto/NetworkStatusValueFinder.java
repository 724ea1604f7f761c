/*
 * Gives protobuf an EnumLiteMap for CommonPB.NetworkStatus that maps a wire number through
 * valueOf, which yields null for an unknown number.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Internal;

final class NetworkStatusValueFinder
        implements Internal.EnumLiteMap<CommonPB.NetworkStatus> {
    @SuppressWarnings("unchecked")
    public CommonPB.NetworkStatus
    findValueByNumber(int number) {
        return CommonPB.NetworkStatus.valueOf(number);
    }
}
