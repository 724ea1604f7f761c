/*
 * Maps a message type string to an empty content object that is filled in later, giving
 * "wumi_renthouse" a RentHouseContent and "wumi_assist" an AssistContent. It is installed as the
 * MessageFactory creator by WumiAssistManager.init.
 */
package com.android.gmacs.wumi.assist;

import com.android.gmacs.message.MessageContent;
import com.android.gmacs.message.MessageFactory;
import com.android.gmacs.wumi.assist.content.AssistContent;
import com.android.gmacs.wumi.assist.content.RentHouseContent;

class WumiMessageCreator implements MessageFactory.MessageCreator{
    final WumiAssistManager manager;

    WumiMessageCreator(WumiAssistManager manager){
        this.manager = manager;
    }

    @Override
    public MessageContent create(String type) {
        MessageContent content = null;
        if(type.equals("wumi_renthouse")){
            content = new RentHouseContent();
        }else if(type.equals("wumi_assist")){
            content = new AssistContent();
        }
        // Any other type gives null, so the caller must handle an unknown type.
        return content;
    }
}
