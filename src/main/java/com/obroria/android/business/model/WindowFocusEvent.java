/*
 * An empty event class; its type is the only information it carries.
 */
package com.obroria.android.business.model;

public class WindowFocusEvent {
}
