package com.android.gmacs.util;

import com.dalsarix.gmacs.proto.CommonPB;

public class NetworkUtil {

    /**
     * Whether the device has a network at all.
     */
    public static boolean isAvailable() {
        // AppContext.context must be set. Wifi and mobile both count as available.
        return ChatUtil.getNetworkStatus(AppContext.context) != CommonPB.NetworkStatus.NETWORK_NONE;
    }
}
