/*
 * Nested event types for app start, covering start image, upgrade, device id, config and
 * ready-check requests or replies; only the start image and upgrade results carry data.
 */
package com.obroria.android.business.model;

import com.obroria.android.model.UpgradeInfo;

/**
 * Holder for launch event types; the empty classes are pure signals with no payload.
 */
public class LaunchEvents {

    public static class StartImageLoaded{
        public String url;
    }

    /**
     * The failure carries its error as a string.
     */
    public static class StartImageFailed{
        public String error;
    }
    
    public static class UpgradeAvailable{
        public UpgradeInfo upgrade;
    }

    public static class ReadyCheckReply{
    }

    public static class DeviceIdRequest{
        
    }

    public static class DeviceIdReady{

    }

    public static class DeviceIdFailed{

    }

    public static class ConfigRequest{

    }

    public static class StartImageRequest{

    }

    public static class ReadyCheckRequest{

    }
}
