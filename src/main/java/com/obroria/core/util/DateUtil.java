/*
 * Formats epoch milliseconds with a caller-given SimpleDateFormat pattern, and reads the current
 * year by formatting today and taking the text before the first dash.
 */
package com.obroria.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	
    public static String formatTime(long msec, String pattern){
		return new SimpleDateFormat(pattern).format(new Date(msec));
	}
	
    public static int getCurrentYear(){
    	String pattern = "yyyy-M-d";
    	Date d = new Date();
    	SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    	return Integer.parseInt(sdf.format(d).split("-")[0]);
    }

}
