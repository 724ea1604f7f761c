/*
 * Receives the file descriptor that protobuf builds during its descriptor setup and stores it in
 * ClientPB.descriptor, then returns null so that no extension registry is supplied.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class ClientDescriptorAssigner
        implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    public ExtensionRegistry
    assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
        ClientPB.descriptor = fileDescriptor;
        return null;
    }
}
