/*
 * Holds one optional MessageCreator for the whole process, created on the first getInstance call.
 * MessageDetail.parseContent asks it for content of types it does not build itself, and setting a
 * new creator replaces the old one.
 */
package com.android.gmacs.message;

/**
 * @class MessageFactory
 * @brief 消息内容实例工厂类
 */
public class MessageFactory {
    private static MessageFactory instance;
    public interface MessageCreator {
        /**
         * Returning null makes parseContent fall back to the unsupported tip content.
         */
        MessageContent create(String type);
    }
    private MessageFactory(){}

    public static MessageFactory getInstance() {
        if (instance == null) {
            instance = new MessageFactory();
        }
        return instance;
    }

    private MessageCreator creator;
    public void setCreator(MessageCreator creator){
        this.creator = creator;
    }

    public MessageCreator getCreator(){
        return creator;
    }
}
