/*
 * Hands out increasing ints starting at 1, and static initialization fills the four fields with 1,
 * 2, 3 and 4 in that order.
 */
package com.zallarix.lingai.app;

public class IdSequence {

	public static int firstId = nextId();
	public static int secondId = nextId();
	public static int thirdId = nextId();
	public static int fourthId = nextId();
	/**
	 * This field has no initializer, so the 4 left by the fields above stays; an initializer here
	 * would run after them and reset the count.
	 */
	public static int counter;

	public static int nextId() {
		return ++counter;
	}
}
