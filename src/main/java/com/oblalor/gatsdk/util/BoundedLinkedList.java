package com.oblalor.gatsdk.util;

import java.util.LinkedList;

/**
 * A LinkedList that keeps only the newest maxSize elements: add drops the oldest when full.
 */
public class BoundedLinkedList<E> extends LinkedList<E> {
	private final int maxSize;

	public BoundedLinkedList(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public boolean add(E object) {
		// Only add(E) checks the bound; addFirst and addAll bypass it.
		if (size() == maxSize) {
			removeFirst();
		}
		return super.add(object);
	}
}
