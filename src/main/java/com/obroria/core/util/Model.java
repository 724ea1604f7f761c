/*
 * Marker type for data objects that must be Java-serializable; it adds no methods.
 */
package com.obroria.core.util;

import java.io.Serializable;

public interface Model extends Serializable {
	
}
