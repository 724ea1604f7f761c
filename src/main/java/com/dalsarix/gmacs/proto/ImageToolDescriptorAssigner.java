/*
 * Receives the file descriptor that protobuf builds during its descriptor setup and stores it in
 * ImageToolPB.descriptor, then returns null so that no extension registry is supplied with it.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class ImageToolDescriptorAssigner
        implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    public ExtensionRegistry
    assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
        ImageToolPB.descriptor = fileDescriptor;
        return null;
    }
}
