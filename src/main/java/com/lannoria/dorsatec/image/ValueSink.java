/*
 * Provides one static method that accepts any object and does nothing with it.
 */
package com.lannoria.dorsatec.image;

public class ValueSink {
	public static void consume(Object o) {
		// do nothing
	}
}
