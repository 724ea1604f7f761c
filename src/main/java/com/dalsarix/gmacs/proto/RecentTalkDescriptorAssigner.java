package com.dalsarix.gmacs.proto;

import com.a.a.ah;
import com.a.a.al;

/**
 * Stores the parsed file descriptor on RecentTalkPB; returns null, registering no extensions.
 */
final class RecentTalkDescriptorAssigner
        implements ah.g.a_2 {
    public al
    assignDescriptors(ah.g fileDescriptor) {
        RecentTalkPB.descriptor = fileDescriptor;
        return null;
    }
}
