/*
 * Gives protobuf an EnumLiteMap for CommonPB.SendStatus that maps a wire number through valueOf,
 * which yields null for unknown numbers.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Internal;

final class SendStatusValueFinder
        implements Internal.EnumLiteMap<CommonPB.SendStatus> {
    @SuppressWarnings("unchecked")
    public CommonPB.SendStatus
    findValueByNumber(int number) {
        return CommonPB.SendStatus.valueOf(number);
    }
}
