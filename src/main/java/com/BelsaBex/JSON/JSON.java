package com.BelsaBex.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the feed server's answer, a JSON array of objects, into rows for numberDatabase.
 */
public class JSON
{
	/**
	 * One String[] per object, holding the values of keys in that order; a missing key gives "".
	 * Text that is not a JSON array, such as the empty answer of a failed fetch, gives no rows.
	 */
	public static ArrayList<String[]> convertJSONtoArrayList(String json, String[] keys)
	{
		ArrayList<String[]> rows = new ArrayList<String[]>();
		try
		{
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject object = array.getJSONObject(i);
				String[] row = new String[keys.length];
				for (int j = 0; j < keys.length; j++)
				{
					row[j] = object.optString(keys[j]);
				}
				rows.add(row);
			}
		}
		catch (JSONException e)
		{
			rows.clear();
		}
		return rows;
	}
}
