package com.dalsarix.gmacs.proto;

import com.a.a.ah;
import com.a.a.al;

/**
 * Stores the parsed file descriptor on MediaToolsPB; returns null, registering no extensions.
 */
final class MediaToolsDescriptorAssigner
        implements ah.g.a_2 {
    public al
    assignDescriptors(ah.g fileDescriptor) {
        MediaToolsPB.descriptor = fileDescriptor;
        return null;
    }
}
