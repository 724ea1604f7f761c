package com.dalsarix.gmacs.proto;

import com.a.a.ah;
import com.a.a.al;

/**
 * Stores the parsed file descriptor on ClientPB; returns null, so no extensions are registered.
 */
final class ClientDescriptorAssigner
        implements ah.g.a_2 {
    public al
    assignDescriptors(ah.g fileDescriptor) {
        ClientPB.descriptor = fileDescriptor;
        return null;
    }
}
