/*
 * Receives the file descriptor that protobuf builds during its descriptor setup and stores it in
 * ContactsPB.descriptor, then returns null so that no extension registry is supplied.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class ContactsDescriptorAssigner
        implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    public ExtensionRegistry
    assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
        ContactsPB.descriptor = fileDescriptor;
        return null;
    }
}
