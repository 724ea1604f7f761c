package com.dalsarix.gmacs.proto;

import com.a.a.ah;
import com.a.a.al;

/**
 * Stores the parsed file descriptor on ContactsPB; returns null, registering no extensions.
 */
final class ContactsDescriptorAssigner
        implements ah.g.a_2 {
    public al
    assignDescriptors(ah.g fileDescriptor) {
        ContactsPB.descriptor = fileDescriptor;
        return null;
    }
}
