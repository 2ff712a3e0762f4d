package com.ralvotec.pg.common;

import android.content.SharedPreferences;
import android.os.Build;

/*
* The important thing to note is that saving data to
* the file system is asynchronous on API level 9, and thus encapsulated by the methods of the
* static ApiLevel9 class.
*
*/
public abstract class ApiLevel9
{
	public static void setStrictMode(boolean enabled)
	{
		mInstance.setMode(enabled);
	}

	public static void commitEdits(SharedPreferences.Editor editor)
	{
		mInstance.saveSettings(editor);
	}

	abstract void setMode(boolean enabled);
	abstract void saveSettings(SharedPreferences.Editor editor);

	private static class Old extends ApiLevel9
	{
		@Override
		public void setMode(boolean enabled)
		{
		}

		@Override
		public void saveSettings(SharedPreferences.Editor editor)
		{
			editor.commit();
		}
	}

	private static class New extends ApiLevel9
	{
		@Override
		public void setMode(boolean enabled)
		{
		}

		@Override
		public void saveSettings(SharedPreferences.Editor editor)
		{
			editor.apply();
		}
	}

	/**
	 * Chosen once when the class loads. Below API level 9, commit() writes synchronously. From
	 * level 9, apply() queues the write and returns before it finishes.
	 */
	public static final ApiLevel9 mInstance = 
			Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? new Old() : new New();
}
