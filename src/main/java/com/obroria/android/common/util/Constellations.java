package com.obroria.android.common.util;

/**
 * The constellation names the pickers offer, in the order of the server's "xingzuo" option ids.
 */
public class Constellations {
    /**
     * The list starts at 白羊座, but UriPathUtils.SIGNS starts at 摩羯座, so an index into one does not
     * fit the other.
     */
    public static final String[] CONSTELLATIONS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
}
