package com.dalsarix.gmacs.proto;

import com.a.a.ah;
import com.a.a.al;

/**
 * Stores the parsed file descriptor on ImageToolPB; returns null, registering no extensions.
 */
final class ImageToolDescriptorAssigner
        implements ah.g.a_2 {
    public al
    assignDescriptors(ah.g fileDescriptor) {
        ImageToolPB.descriptor = fileDescriptor;
        return null;
    }
}
