/*
 * Gives protobuf an EnumLiteMap for CommonPB.MsgType that maps a wire number through valueOf,
 * which yields null for unknown numbers.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Internal;

final class MsgTypeValueFinder
        implements Internal.EnumLiteMap<CommonPB.MsgType> {
    @SuppressWarnings("unchecked")
    public CommonPB.MsgType
    findValueByNumber(int number) {
        return CommonPB.MsgType.valueOf(number);
    }
}
