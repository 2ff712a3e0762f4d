package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.model.TableChangerOpenHelperModel;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.operations.TableChanger;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.sync.SyncEvent;
import com.ralvotec.pg.sync.SyncOperations;
import com.ralvotec.pg.sync.SyncPackager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Runs every table engine in one direction, upload or download, against a cipher database opened
 * in initSyncChain, then finishes the sync.
 */
public class SyncChain
{	  
	public static int DO_NOTHING  = 0;
	public static int DO_UPLOAD   = 1;
	public static int DO_DOWNLOAD = 2;

	private static SyncChain instance = null;

	private Vector<SyncAbstractEngine> engines;

	private List<PGOpenHelperModel> enginesTableChanged;

	private String serverTimestamp;
	private String localTimestamp;

	private PGSQLCipher sqldb = null;

	public static SyncChain getInstance()
	{
		if (instance == null)
		{
			instance = new SyncChain();
		}
		return instance;
	}

	public SyncChain()
	{	
		engines = new Vector<SyncAbstractEngine>();
		enginesTableChanged = new ArrayList<PGOpenHelperModel>();

		//engines are synced in the order they are added
		engines.add(new SyncFoldersEngine());		
		engines.add(new SyncBankAccountEngine());
		engines.add(new SyncBirthdayEngine());
		engines.add(new SyncCCEngine());
		engines.add(new SyncFFEngine());
		engines.add(new SyncHotelEngine());
		engines.add(new SyncNoteEngine());
		engines.add(new SyncPassportEngine());
		engines.add(new SyncPrescriptionEngine());
		engines.add(new SyncVehicleEngine());
		engines.add(new SyncCarRentalsEngine());
		engines.add(new SyncInsuranceEngine());
		engines.add(new SyncCustomEngine());
		engines.add(new SyncBookmarkEngine());
		engines.add(new SyncFormFillEngine());
	}

	/**
	 * Stops at the first engine that reports pending local operations.
	 */
	private boolean localOperationsExists(Activity a)
	{
		boolean bIsChanged = false;
		for(int i=0;i<engines.size();i++)
		{
			if(engines.get(i).operationsExists(a))
			{
				bIsChanged = true;
				break;
			}
		}
		return bIsChanged;
	}

	/**
	 * The change flags are saved before any engine runs, so a failed run can write them back.
	 */
	private void saveTableChangeState(Activity a)
	{
		enginesTableChanged.clear();
		PGOpenHelperController controller = new PGOpenHelperController(a, new TableChangerOpenHelperModel());		
		String where = "";
		enginesTableChanged = controller.select(where, null);
		controller.close();
	}

	private void restoreTableChangeState(Activity a)
	{
		for(int i=0;i<enginesTableChanged.size();i++)
		{
			TableChangerOpenHelperModel model = (TableChangerOpenHelperModel)enginesTableChanged.get(i);
			String table = model.getStringField("table_name");
			// Only changed == 1 counts as changed; any other value is restored as unchanged.
			boolean bTableChangedState = model.getLongField("changed")==1?true:false;

			//force set so the saved state is written back for the table
			TableChanger.getInstance().setTableChanged(a, table, bTableChangedState, true);
		}
	}

	private int initSyncChain(Activity a)
	{
		int td = DO_NOTHING;

		localTimestamp = SyncOperations.getLocalTimestamp(a, "2");
		serverTimestamp = SyncOperations.getServerTimestamp(a, "2");

		// For these two server values, nothing is downloaded; the cached pg.db.pwm is uploaded if
		// it exists.
		if(serverTimestamp.equals("0") || serverTimestamp.equals("1003"))
		{
			try
			{
				String syncProfile = ApplicationSettings.getInstance().get(a, "syncProfile");
				String filename    = syncProfile.concat("/pg.db.pwm");	

				File zipFile = SyncOperations.getCachedDirectoryFile(a, filename, true);

				if (!zipFile.exists())
				{	 
					return DO_NOTHING;     
				}
				sqldb = new PGSQLCipher();
				sqldb.pgOpenDB(zipFile.getPath(), SyncOperations.getEncryptionPassword(a));

				//at this point we know that sql cipher db exists, 
				//so we use sqlciher as a prototype to create the structure for the new cipher database

				SyncCreateStructure.create(a, sqldb);

				return DO_UPLOAD;
			}catch(Exception ex)
			{
				ex.printStackTrace();			
				return DO_NOTHING;
			}
		}
		else
		{
			// Otherwise both timestamps are compared as numbers. If either one is not numeric,
			// nothing is done.
			double localTimestampDec = 0;
			double serverTimestampDec = 0;

			try
			{
				localTimestampDec = Double.parseDouble(localTimestamp);
				serverTimestampDec = Double.parseDouble(serverTimestamp);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return DO_NOTHING;
			}

			// A newer server timestamp means download. Without local operations and outside a
			// fresh trial install, needupdate_trialinstall is also cleared.
			if (localTimestampDec < serverTimestampDec) 
			{      	    

				if (localOperationsExists(a) == false
						&& ApplicationSettings.getInstance().getBoolean(a, "fresh_trial_install") == false) 
				{
					ApplicationSettings.getInstance().putBoolean(a, "needupdate_trialinstall", false);
				}				
				td = DO_DOWNLOAD;
			} 

			// Equal timestamps upload only when local operations exist. A local timestamp newer
			// than the server one leaves DO_NOTHING.
			if (localTimestampDec == serverTimestampDec)
			{        
				if (localOperationsExists(a)) 
				{
					//if there was no server changes but there were local changes then we should start a DO_UPLOAD;
					td = DO_UPLOAD;
				}
			}

			if (td == DO_NOTHING) 
			{
				return td;
			}

			//fetching the sync file for the licensee.
			try
			{
				// Both directions first fetch and decompress the server copy; an upload then
				// writes into that database.
				String syncLK  = ApplicationSettings.getInstance().get(a, "syncLK");
				String syncProfile = ApplicationSettings.getInstance().get(a, "syncProfile");
				String filename    = syncProfile.concat("/datav2");
				File inputFile = SyncOperations.getCachedDirectoryFile(a, filename, true);

				String CD = StaticUtils.getDeviceID(a);
				Gateway.syncGet(syncLK, CD, syncProfile, serverTimestamp, "2", inputFile);
				if (SyncPackager.decompress(a, inputFile, syncProfile) == false) 
				{
					return DO_NOTHING;
				}
				filename = syncProfile.concat("/pg.db.pwm");

				File zipFile = SyncOperations.getCachedDirectoryFile(a, filename, false);

				if (!zipFile.exists())
				{	 
					return DO_NOTHING;     
				}
				sqldb = new PGSQLCipher();
				sqldb.pgOpenDB(zipFile.getPath(), SyncOperations.getEncryptionPassword(a));

				//at this point we know that sql cipher db exists, 
				//so we use sqlciher as a prototype to create the structure for the new cipher database

				SyncCreateStructure.create(a, sqldb);

				return td;
			}catch(Exception ex)
			{
				ex.printStackTrace();
				return DO_NOTHING;
			}
		}		
	}

	public int performSyncChain(Activity a)
	{
		int td = DO_NOTHING;
		//initialize the main variables for the sync chain and returns DO_UPLOAD or DO_DOWNLOAD or NOTHING
		td = initSyncChain(a);

		if (td == DO_NOTHING) 
		{
			return td;
		}

		//fires sync started event
		SyncEngine.fireSyncEvent(new SyncEvent(SyncEvent.SYNC_V2_START));

		// allEnginesSucceeded starts true and is ANDed with each engine's result. The non-short-circuit & and
		// the absence of a break mean every engine still runs after one fails.
		boolean allEnginesSucceeded = true;	
		saveTableChangeState(a);

		//run every engine in the chosen direction
		for (int i = 0; i < engines.size(); i++)
		{
			// This always holds here, because DO_NOTHING has already returned.
			if (td == DO_UPLOAD || td == DO_DOWNLOAD)
			{				
				boolean b = engines.get(i).performSync(a, sqldb, td);
				allEnginesSucceeded = b&allEnginesSucceeded;
			}
		}		

		//complete
		SyncEngine.fireSyncEvent(new SyncEvent(SyncEvent.SYNC_V2_END));

		// On any engine failure the flags are restored and the db is closed, leaving timestamps
		// and operations untouched.
		if(!allEnginesSucceeded)
		{
			restoreTableChangeState(a);

			if(sqldb!=null)
			{
				sqldb.pgCloseDB();
				sqldb = null;
			}

			return DO_NOTHING;
		}

		endSyncChain(a, td);
		return td;
	}

	private void endSyncChain(Activity a, int td)
	{
		//end the Sync chain
		if (td == DO_UPLOAD)
		{
			// Operations are cleared only after a successful upload; otherwise the saved flags
			// keep the pending changes marked.
			if(performSyncUpload(a))
			{	
				int i = 0;
				//if the sync operation was SUCCESSFUL then we could reset the local operations
				for (; i < engines.size(); i++)
				{
					engines.get(i).setOperations(a, false);
				}
			}			
			else
			{
				//restore the table changed from the list where we have saved the local changes
				restoreTableChangeState(a);
			}
		}

		if(td == DO_DOWNLOAD)
		{
			//if the sync operation was SUCCESSFUL then we could reset the local operations
			int i = 0;
			for (; i < engines.size(); i++)
			{
				engines.get(i).setOperations(a, false);
			}

			// The local timestamp takes the server value only after a download, so the next run
			// compares them as equal.
			SyncOperations.setLocalTimestamp(a, serverTimestamp, "2");						
		}

		//close the sqlipher database connection
		if(sqldb!=null)
		{
			sqldb.pgCloseDB();
			sqldb = null;
		}
	}

	private boolean performSyncUpload(Activity a)
	{
		String savedSyncProfile = ApplicationSettings.getInstance().get(a, "syncProfile");
		try
		{
			String zipTargetFile = savedSyncProfile.concat("/pg.db.pwm");

			File inputFile = SyncOperations.getCachedDirectoryFile(a, zipTargetFile, false);
			if(!inputFile.exists())
				return false;

			File[] files = new File[] {inputFile};

			// The engines' pg.db.pwm is packed into a fresh out2.pwm; any old file is deleted
			// first.
			String outputZip = savedSyncProfile.concat("/out2.pwm");
			File outputFile  = SyncOperations.getCachedDirectoryFile(a, outputZip, false);

			if (outputFile.exists()) 
			{
				outputFile.delete();
			}

			SyncPackager.compress(files, outputFile);

			String syncLK = ApplicationSettings.getInstance().get(a, "syncLK");
			String CD = StaticUtils.getDeviceID(a);

			String newTs = Gateway.syncPut(syncLK, CD, savedSyncProfile, "2", outputFile);

			// A null timestamp still counts as success, and the local timestamp is left unchanged.
			if (newTs != null) 
			{
				SyncOperations.setLocalTimestamp(a, newTs, "2");				
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}

		return true;
	}
}
