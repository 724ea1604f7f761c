package com.dalsarix.gmacs.proto;

import com.a.a.ah;
import com.a.a.al;

/**
 * Stores the parsed file descriptor on CommonPB; returns null, registering no extensions.
 */
final class CommonDescriptorAssigner
        implements ah.g.a_2 {
    public al
    assignDescriptors(ah.g fileDescriptor) {
        CommonPB.descriptor = fileDescriptor;
        return null;
    }
}
