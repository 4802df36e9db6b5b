/*
 * Exposes a native string transform from the ndk_string library.
 */
package com.lannoria;

public class NDKString
{

	static
	{
		// Runs once when the class initializes; a missing library throws UnsatisfiedLinkError.
		System.loadLibrary("ndk_string");
	}

	public native String changeString(String tenStr);

}
