/*
 * Stores and reads string values in the private preferences file "ABCL". Every method reopens the
 * file and reassigns the static sp field, so nothing needs to be set up before any call.
 */
package com.obratec.ezloading.Other;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPref
{
	public static SharedPreferences sp;
	public static void saveData(Context c, String key, String value)
	{
		sp = c.getSharedPreferences("ABCL", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putString(key, value);
		e.commit();
	}
	public static String getData(Context c, String key, String defaultValue)
	{
		sp = c.getSharedPreferences("ABCL", Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}
	public static void DeleteData(Context c)
	{
		sp = c.getSharedPreferences("ABCL", Context.MODE_PRIVATE);
		// Removes every key in "ABCL", not only the ones saved through saveData.
		sp.edit().clear().commit();
	}
	public static void NullData(Context c, String key)
	{
		sp = c.getSharedPreferences("ABCL", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		// Putting null works the same as removing the key, so getData then returns its
		// defaultValue.
		e.putString(key, null);
		e.commit();
	}

}
