package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.INIParser;
import com.ralvotec.pg.common.INISection;
import com.ralvotec.pg.common.JNIEncryption;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.controllers.GeneralSettingsController;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.model.SavedLoginsFullRecord;
import com.ralvotec.pg.model.SavedLoginsOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOperationsOpenHelperModel;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.sync.INIFixOperations;
import com.ralvotec.pg.sync.INIModelConvertor;
import com.ralvotec.pg.sync.SyncOperations;
import com.ralvotec.pg.sync.SyncPackager;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * @purpose Perform sync
 * 
 */
public class SyncSavedLoginsEngine {
	/**
	 * @purpose Sync
	 */
	public static boolean performSync(Activity activity) {
		//check for date time diff
		String localTimestamp = SyncOperations.getLocalTimestamp(activity, "");
		// Fetched once: the same value is sent with the download below and stored as the local
		// timestamp when nothing is uploaded.
		String serverTimestamp = SyncOperations.getServerTimestamp(activity, "");
		
		boolean localOperationsExists = SyncOperations.operationsExists(activity);
		boolean performSync = false;
		
		//execute diff only when there are no local operations
		if (localOperationsExists == false) {
			//check for diff
			try {
				//check for data on server
				if (serverTimestamp.equals("0") == false) {
					// Timestamps are compared as numbers. A local value equal to or newer than the
					// server's means no sync; a value that doesn't parse is caught below and also
					// means no sync.
					if (Double.parseDouble(localTimestamp) >= Double.parseDouble(serverTimestamp)) {
						performSync = false;
					}
					else {
						performSync = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			// Pending local operations always force a sync, whatever the timestamps say.
			performSync = true;
		}
		
		// Without local operations, a server timestamp of "0" (no data on the server) also ends
		// here.
		if (performSync == false) {
			return false;
		}
	
		//check for first Sync Engine execution
		if (ApplicationSettings.getInstance().get(activity, "firstSyncEngine") == null) {
			//empty local operations
			SyncOperations.deleteAllOperations(activity);
			
			//fill in local operations against local saved data
			PGOpenHelperController openHelperController = new PGOpenHelperController(activity, new SavedLoginsOpenHelperModel());
			// On first run, every existing login gets an "add" operation so it is merged into the
			// server data and uploaded.
			if (openHelperController.getCount() > 0) {
				List<PGOpenHelperModel> results = openHelperController.select(null, "UPPER(profile) ASC");
				for (int i=0; i<results.size(); i++) {
					SavedLoginsOpenHelperModel result = (SavedLoginsOpenHelperModel) results.get(i);
					
					//add operation row
					PGOpenHelperController operationsController = new PGOpenHelperController(activity, new SavedLoginsOperationsOpenHelperModel());
				
					SavedLoginsOperationsOpenHelperModel operation = new SavedLoginsOperationsOpenHelperModel();
					operation.setStringField("operation", "add");
					operation.setStringField("profile", result.getStringField("profile_id"));
					
					operationsController.insert(operation);
					// A controller is opened and closed for each inserted operation row.
					operationsController.close();
				}
			}
			openHelperController.close();
			
			//we must execute firstSyncEngine only one time per application installation
			ApplicationSettings.getInstance().put(activity, "firstSyncEngine", "1");
		}
		
		try {
			String syncLK = ApplicationSettings.getInstance().get(activity, "syncLK");
			String profileID = ApplicationSettings.getInstance().get(activity, "syncProfile");
			
			//get pwm file from server
			File outFile = SyncOperations.getCachedDirectoryFile(activity, profileID.concat("/data"), true);
			Gateway.syncGet(syncLK, StaticUtils.getDeviceID(activity), profileID, serverTimestamp, "", outFile);
			
			//uncompress data
			boolean decompResult = SyncPackager.decompress(activity, outFile, profileID);
			// A failed decompression stops before the local logins are cleared, so local data
			// stays as it was.
			if (decompResult == false) {
				return false;
			}
			
			//now process data files
			File pwmFile = SyncOperations.getCachedDirectoryFile(activity, profileID.concat("/saved-data.pwm"), false);
			// With no saved-data.pwm the parser starts empty, and only local "add" operations fill
			// it.
			String pwm = "";
			if (pwmFile.exists() == true) {
				pwm = JNIEncryption.decryptFile(SyncOperations.getEncryptionPassword(activity), pwmFile.getPath());
			}
		
			INIParser parser = new INIParser(pwm);
			
			//apply local operations to parser
			INIParser localPparser = applyLocalOperations(activity, parser);
			// A null result means there were no operation rows. Otherwise it is the same parser,
			// changed in place.
			if (localPparser != null) {
				parser = localPparser;
			}
			
			//clear local datastore
			SyncOperations.deleteAllLogins(activity);
			
			//insert parsed data into local datastore
			Vector<INISection> sections = parser.getSections();
			for (int i=0; i<sections.size(); i++) {
				// The DataSecurity section holds profile metadata, not a login.
				if (sections.get(i).name.equals("DataSecurity") == false) {
					SavedLoginsFullRecord model = INIModelConvertor.toModel(activity, sections.get(i));
					// Sections that convert to an empty model are not stored.
					if (model.isEmpty() == false) {
						SyncOperations.insertLoginToDatabase(activity, model);
					}
				}
			}
			
			//check for local upload operations
			if (SyncOperations.operationsExists(activity) == true) {
				//upload data
				checkForGeneralSettingsChangesBeforeUpload(activity);
				parser.setValue("DataSecurity", "profile.name", profileID);
				boolean uploadResult = performSyncUpload(activity, parser, profileID, syncLK);
				
				// Operations are cleared only after a successful upload. After a failure they
				// remain and force a sync on the next run.
				if (uploadResult == true) {
					//clear sync operations
					SyncOperations.deleteAllOperations(activity);
					
					//fix missing profile_id username passwords
					INIFixOperations.fixProfileIDLogins(activity);
				}
			}
			else {
				//we must retrieve all general settings for application this time (only if no local operations)
				GeneralSettingsController.getInstance().retrieveGeneralSettingsForAPP(activity, profileID);
				GeneralSettingsController.getInstance().retrieveGeneralSettingsTwoFactor(activity, profileID);
				
				//set the local timestamp only if no local operations
				SyncOperations.setLocalTimestamp(activity, serverTimestamp, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached both on success and after an exception caught above. Only "no sync needed" and a
		// failed decompression return false.
		return true;
	}
	
	/**
	 * @purpose Store local general settings before upload
	 */
	private static void checkForGeneralSettingsChangesBeforeUpload(Activity activity) {
		// A non-numeric value throws here, and the caller's catch handles it. Codes outside 1 to 6
		// leave days at 0, the same as code 6.
		int pswResetReminderIndex = Integer.valueOf(StaticUtils.getPswResetReminder(activity));
		int days = 0;
		switch(pswResetReminderIndex) {
			// The stored value is a day count, not the code; for example, code 3 is stored as 90.
			case 1: days=30; break;
			case 2: days=60; break;
			case 3: days=90; break;
			case 4: days=180; break;
			case 5: days=365; break;
			case 6: days=0; break;
		}
		
		boolean bTwoStepForEachLogin = StaticUtils.getTwoStepForEachLogin(activity);
		boolean bTwoStepOncePerInstall = StaticUtils.getTwoStepForEachInstall(activity);
				
		// Neither flag gives 0, install only gives 1, each login only gives 2, both give 3.
		String twoFactorArea = "0"; //NONE
		if (bTwoStepForEachLogin == true || bTwoStepOncePerInstall == true) {
			//once per install
			if (bTwoStepForEachLogin == false && bTwoStepOncePerInstall == true) {
				twoFactorArea = "1"; //ONCE PER INSTALL
			}
			//every login
			else if (bTwoStepForEachLogin == true && bTwoStepOncePerInstall == false) {
				twoFactorArea = "2"; //EVERY LOGIN
			}
			//each time
			else if (bTwoStepForEachLogin == true && bTwoStepOncePerInstall == true) {
				twoFactorArea = "3"; //EACH TIME
			}
		}
		
		String numberOfTries = StaticUtils.getInvalidPIN(activity);
		String timeToChange = StaticUtils.getBlockApp(activity);
		
		//now prepare field values for datastore query
		Hashtable<String, String> settingsFields = new Hashtable<String, String>();
		settingsFields.put("pswreset_reminder", String.valueOf(days));
		settingsFields.put("two.factor.area", twoFactorArea);
		settingsFields.put("two.factor.lock.attempts", numberOfTries);
		settingsFields.put("two.factor.lock.time", timeToChange);
		
		GeneralSettingsController.getInstance().replaceGeneralSettingsItems(activity, settingsFields);	
	}
	
	/**
	 * @purpose Apply local operations to INI sections
	 */
	private static INIParser applyLocalOperations(Activity activity, INIParser parser) {
		PGOpenHelperController openHelperController = new PGOpenHelperController(activity, new SavedLoginsOperationsOpenHelperModel());
		// Operations are applied in ascending id order, so a later operation on the same profile
		// acts on the result of an earlier one.
		List<PGOpenHelperModel> results = openHelperController.select(null, "id ASC");
		
		// No operations: close the controller and return null so the caller keeps its parser.
		if (results.size() == 0) {
			openHelperController.close();
			return null;
		}
		
		for (int i=0; i<results.size(); i++) {
			if(results.get(i) instanceof SavedLoginsOperationsOpenHelperModel) {
				String operation = results.get(i).getStringField("operation");
				String profile = results.get(i).getStringField("profile");

				// If the local row for this profile no longer exists, nothing is added.
				if (operation.equals("add")) {
					//get record
					PGOpenHelperController pgOpenHelperController = new PGOpenHelperController(activity, new SavedLoginsOpenHelperModel());
					List<PGOpenHelperModel> resultsLocal = pgOpenHelperController.selectByStringField("profile_id", profile, null);
					if (resultsLocal.size() > 0) {
						SavedLoginsOpenHelperModel resultLocal = (SavedLoginsOpenHelperModel) resultsLocal.get(0);
						
						//check for internalINISection
						boolean isDuplicate = false;
						// A section for this login already exists in the server data. Identical
						// content is skipped. Otherwise the local login is renamed and added
						// alongside it.
						INISection section = parser.getLoginIniSectionExists(resultLocal.getInternalINISection());
						if (section != null) {
							isDuplicate = parser.isDuplicateLoginItem(section, resultLocal.getPatternForDuplicate(activity));
							//if duplicate is here we do nothing
							
							//check for duplicate and generate new unique values
							if (isDuplicate == false) {
								//be sure this profile name is unique there
								String deviceName = StaticUtils.getDeviceName(activity);
								// For example, "Mail - Tablet", then "Mail - Tablet (1)", "Mail -
								// Tablet (2)" until the name is unused in the parser.
								String newName = resultLocal.getStringField("profile") + " - " + deviceName;
								int it = 0;
								
								while (parser.loginItemExists(newName) == true) {
									it++;
									newName = resultLocal.getStringField("profile") + " - " + deviceName + " (" + Integer.toString(it) + ")";
								}
								// The renamed model is used to build the section added below.
								resultLocal = SyncOperations.renameLoginItem(activity, resultLocal, newName);
							}
						}
						
						//check for duplicate
						if (isDuplicate == false) {
							section = resultLocal.toINISection(activity);
							parser.addSection(section);
						}
					}
					
					//close open helper controller
					pgOpenHelperController.close();
				}
				
				if (operation.equals("delete")) {
					//delete it from parser
					parser.deleteSection(profile);
				}
				
				if (operation.equals("edit")) {
					//get Model
					PGOpenHelperController pgOpenHelperController = new PGOpenHelperController(activity, new SavedLoginsOpenHelperModel());
					List<PGOpenHelperModel> resultsLocal = pgOpenHelperController.selectByStringField("profile_id", profile, null);
					if (resultsLocal.size() > 0) {
						SavedLoginsOpenHelperModel resultLocal = (SavedLoginsOpenHelperModel) resultsLocal.get(0);
						
						parser.setValue(profile, "url", resultLocal.getStringField("url"));
						parser.setValue(profile, "profile", resultLocal.getStringField("profile"));
						parser.setValue(profile, "description", resultLocal.getStringField("description"));
						parser.setValue(profile, "notes", resultLocal.getStringField("notes"));
						// folder_id is written as a decimal string.
						parser.setValue(profile, "groupFolder", Long.toString(resultLocal.getLongField("folder_id")));
						
						//custom items
						parser.setValue(profile, "item_1_value", resultLocal.getUsername(activity));
						parser.setValue(profile, "item_2_value", resultLocal.getPassword(activity));
						
						//set root element saveMoment
						parser.setValue(profile, "saveMoment", resultLocal.getSaveMoment(activity));
					}
					
					//close open helper controller
					pgOpenHelperController.close();
				}
			}
		}
		
		//close open helper controller
		openHelperController.close();
		
		return parser;
	}
	
	/**
	 * @purpose Perform sync upload
	 */
	private static boolean performSyncUpload(Activity activity, INIParser parser, String profileID, String syncLK) {
		try {
			//get files names
			File filePwm		= SyncOperations.getCachedDirectoryFile(activity, profileID.concat("/saved-data.pwm"), false);
			File fileExc		= SyncOperations.getCachedDirectoryFile(activity, profileID.concat("/excluded.pwm"), false);
			File fileSettings	= SyncOperations.getCachedDirectoryFile(activity, profileID.concat("/general-settings.pwm"), false);
			// The old file is removed before the merged content is encrypted to the same path.
			if (filePwm.exists() == true) {
				filePwm.delete();
			}
						
			//we must set out file
			String out = "";
			
			//perform fixes to parser file
			INIParser parserFixedINISections = INIFixOperations.fixINISections(parser);
						
			//check for DataSecurity
			boolean bDataSecurityIsset = false;
			for (int i=0; i<parserFixedINISections.getSections().size(); i++) {
				if (parser.getSections().get(i).name.equals("DataSecurity")) {
					bDataSecurityIsset = true;
					break;
				}
			}
			
			//add required info about DataSecurity
			String localOutput = parserFixedINISections.dumpToString();
			// The DataSecurity header is prepended only when no section of that name was found.
			if (bDataSecurityIsset == false) {
				// For example, this gives "[DataSecurity]", then "profile.name=<id>", then
				// "lk=<key>", two blank lines, and then the dumped sections.
				out = "[DataSecurity]\r\n" +
						"profile.name=" + profileID + "\r\n" +
						"lk=" + syncLK + "\r\n" +
						"\r\n" +
						"\r\n" + localOutput; 
			}
			else {
				out = localOutput;
			}
			
			//encrypt this file
			JNIEncryption.encryptContent(SyncOperations.getEncryptionPassword(activity), out, filePwm.getPath());

			//prepare upload
			File files[] = new File[3];
			// Archive order: logins, excluded items, general settings.
			files[0] = filePwm; //saved-data.pwm
			files[1] = fileExc; //excluded.pwm
			files[2] = fileSettings; //general-settings.pwm
			
			//compress before upload
			File outFile = SyncOperations.getCachedDirectoryFile(activity, profileID.concat("/out.pwm"), false);
			if (outFile.exists() == true) {
				// Any previous archive is removed before compress writes a new one.
				outFile.delete();
			}
			
			SyncPackager.compress(files, outFile);
			
			//get server reply
			String localLK = ApplicationSettings.getInstance().get(activity, "syncLK");			
			// The key is read from settings again here. The syncLK parameter is used only in the
			// header above.
			String serverTimeStamp = Gateway.syncPut(localLK, StaticUtils.getDeviceID(activity), profileID, "", outFile);
			
			//set last timestamp
			if (serverTimeStamp != null) {
				SyncOperations.setLocalTimestamp(activity, serverTimeStamp, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns false, so the caller keeps the pending operations.
			return false;
		}
		
		return true;
	}
}
