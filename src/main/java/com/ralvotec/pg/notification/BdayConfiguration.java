package com.ralvotec.pg.notification;

import android.content.Context;

import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.operations.ApplicationSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class BdayConfiguration {
	
	public static String getEncryptionPassword(Context context)
	{
		try {
        	String ep = BdayConfiguration.readEP();
        	String epStr = EncryptionOperations.decrypt("Password Genie Android", ep);
        	if (epStr.length() == 0 || epStr.equals("temp"))
        		return getOriginalPasswordHack(context);
        	else
        		return epStr;
		} catch (Exception e1) {
			e1.printStackTrace();
			try {
				return getOriginalPasswordHack(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return "PG";
	}
	
	private static String getOriginalPasswordHack(Context context)
	{
		String apk = ApplicationSettings.getInstance().get(context, "apk");
		String password = ApplicationSettings.getInstance().get(context, "password");
		
		String uniqueKey = null;
		
		// find the 4-digit PIN whose MD5 matches the stored hash
		int index;
		for(index = 0; index <= 9999; index++)
		{
			uniqueKey = Integer.toString(index);
			switch(uniqueKey.length())
			{
				case 0:
				{
					uniqueKey = "0000";
					break;
				}
				case 1:
				{
					uniqueKey = "000" + uniqueKey;
					break;
				}
				case 2:
				{
					uniqueKey = "00" + uniqueKey;
					break;
				}
				case 3:
				{
					uniqueKey = "0" + uniqueKey;
					break;
				}
			}
			
			String currMd5Hash = StaticUtils.md5(uniqueKey);
			
			if (currMd5Hash.equals(password))
				break;
		}
		
		if (index > 9999)
			uniqueKey = null;
		
		if (apk != null)
		{
			try {
				uniqueKey = EncryptionOperations.decrypt(uniqueKey, apk);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return uniqueKey;
	}
	
	private static synchronized String readEP()
	{
		File file = new File("/data/data/com.ralvotec.pg/ep");
		
		if(!file.exists())
		{
			return "";
		}

		BufferedReader reader = null;
		StringBuffer output = new StringBuffer();
		try {
			reader = new BufferedReader(new FileReader(file), 1024);

			String line = "";
			while ((line = reader.readLine()) != null) {
				output.append(line);
				output.append(System.getProperty("line.separator"));
			}
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}				
		}
		
		return output.toString();				
	}
}
