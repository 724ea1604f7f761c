/*
 * Captures recent logcat output by running the logcat command and reading its standard output line
 * by line. It keeps only lines that contain this process's id when GatSDKConfig.LOGCAT_ONLY_MYAPP
 * is set. Lines go into a BoundedLinkedList constructed with GatSDKConfig.LOGCAT_TAIL_COUNT as its
 * bound, and its string form is returned. A read or launch IOException is swallowed, so the result
 * holds whatever lines were collected.
 */
package com.oblalor.gatsdk.collector;

import com.oblalor.gatsdk.GatSDKConfig;
import com.oblalor.gatsdk.util.BoundedLinkedList;
import com.oblalor.gatsdk.util.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class LogcatCollector {
    public static String getLogcat() {
        int pid = android.os.Process.myPid();
        String pidFilter = null;
        // With "-v time" output the pid is written in parentheses before the colon that precedes
        // the message. For pid 1234 the filter is "1234):", which matches a line such as "I/Tag(
        // 1234): msg". The substring test can also match a longer pid that ends in the same
        // digits.
        if (GatSDKConfig.LOGCAT_ONLY_MYAPP && pid > 0) {
            pidFilter = Integer.toString(pid);
            pidFilter += "):";
        }
        List<String> command = new ArrayList<String>();
        command.add("logcat");
        List<String> arguments = new ArrayList<String>();
        arguments.addAll(Arrays.asList("-t", String.valueOf(GatSDKConfig.LOGCAT_TAIL_COUNT), "-v", "time"));
        final int tailIndex = arguments.indexOf("-t");
        if (tailIndex > -1 && tailIndex < arguments.size()) {
            int apiLevel = CommonUtil.getAPILevel();
            // Below API level 8, "-t" and its count are removed as a pair (count first, so the
            // "-t" index stays valid) and replaced by "-d", which dumps the current log and exits.
            // The tail length is then limited only by the list's bound.
            if (apiLevel < 8) {
                // '-t' is only available in level 8 ( android 2.2)
                arguments.remove(tailIndex + 1);
                arguments.remove(tailIndex);
                arguments.add("-d");
            }
        }
        final LinkedList<String> tailLines = new BoundedLinkedList<String>(GatSDKConfig.LOGCAT_TAIL_COUNT);
        command.addAll(arguments);
        try {
            // The command runs as a separate process. Because both "-t" and "-d" make logcat exit
            // after printing, readLine eventually returns null and the loop ends.
            Process process = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 8 * 1024);
            // ProcessStreamDrainer is started on its own thread with the process before the loop
            // begins reading standard output.
            new Thread(new ProcessStreamDrainer(process)).start();
            String logLine;
            while ((logLine = bufferedReader.readLine()) != null) {
                if (pidFilter != null) {
                    if (logLine.contains(pidFilter)) {
                        // Each kept line gets its newline back, since readLine strips it.
                        tailLines.add(new StringBuilder(logLine).append("\n").toString());
                    }
                } else {
                    tailLines.add(new StringBuilder(logLine).append("\n").toString());
                }
            }
        } catch (IOException e) {
        }
        return tailLines.toString();
    }
}
