// Stands in for the Xiaomi push SDK's LoggerInterface (com.xiaomi.channel.commonutils.logger): where
// the SDK writes its log lines.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content, Throwable t);

    void log(String content);
}
