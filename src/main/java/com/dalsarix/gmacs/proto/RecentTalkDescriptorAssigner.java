/*
 * Receives the file descriptor that protobuf builds during its descriptor setup and stores it in
 * RecentTalkPB.descriptor, then returns null so that no extension registry is supplied with it.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class RecentTalkDescriptorAssigner
        implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    public ExtensionRegistry
    assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
        RecentTalkPB.descriptor = fileDescriptor;
        return null;
    }
}
