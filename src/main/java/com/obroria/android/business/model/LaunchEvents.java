package com.obroria.android.business.model;

import com.obroria.android.model.ContactInfo;

/**
 * Holder for launch event types; the empty classes are pure signals with no payload.
 */
public class LaunchEvents {

    public static class NameText{
        public String name;
    }

    public static class TitleText{
        public String title;
    }
    
    public static class ProfileWrapper{
        public ContactInfo profile;
    }

    public static class Dismiss{
    }

    public static class Cancel{
        
    }

    public static class Logout{

    }

    public static class Heartbeat{

    }

    public static class Refresh{

    }

    public static class Reset{

    }

    public static class Ack{

    }
}
