// Stands in for the Baidu Map SDK's OverlayOptions (com.baidu.mapapi.map): what addOverlay draws.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
