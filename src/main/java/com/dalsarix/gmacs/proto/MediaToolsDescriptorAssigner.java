/*
 * Receives the file descriptor that protobuf builds during its descriptor setup and stores it in
 * MediaToolsPB.descriptor, then returns null so that no extension registry is supplied with it.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class MediaToolsDescriptorAssigner
        implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    public ExtensionRegistry
    assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
        MediaToolsPB.descriptor = fileDescriptor;
        return null;
    }
}
