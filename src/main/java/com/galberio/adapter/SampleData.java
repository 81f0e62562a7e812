/*
 * generateSampleData returns a new, empty ArrayList on each call.
 */
package com.galberio.adapter;

import java.util.ArrayList;

public class SampleData
{
	public static final int SAMPLE_DATA_ITEM_COUNT = 30;

	public static ArrayList<String> generateSampleData()
	{
		ArrayList<String> data = new ArrayList<String>();

		return data;
	}

}
