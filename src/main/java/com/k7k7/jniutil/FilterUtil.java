package com.k7k7.jniutil;

public class FilterUtil
{
	/**
	 * Drops every character outside the Basic Multilingual Plane (surrogate pairs such as emoji),
	 * which JNI's modified UTF-8 would hand to native code as broken halves; null gives "".
	 */
	public static String getFilteredText(String text)
	{
		if (text == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); ++i)
		{
			char c = text.charAt(i);
			// Both halves of a pair fail this test, and so does an unpaired half.
			if (!Character.isSurrogate(c))
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
