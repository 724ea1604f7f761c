package com.dalsarix.gmacs.proto;

import com.a.a.ah;
import com.a.a.al;

/**
 * Stores the parsed file descriptor on MessagePB; returns null, registering no extensions.
 */
final class MessageDescriptorAssigner
        implements ah.g.a_2 {
    public al
    assignDescriptors(ah.g fileDescriptor) {
        MessagePB.descriptor = fileDescriptor;
        return null;
    }
}
