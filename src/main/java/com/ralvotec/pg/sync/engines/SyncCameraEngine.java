/*
 * Copies camera photo records between the local database and a SQLCipher sync database, both using
 * a table named "camera". exportData loads every local row ordered by id and writes each one as an
 * INSERT built from escaped field values. importData reads the cipher rows and inserts them
 * locally through a single controller. It skips any photo whose encrypted copy already exists in
 * the folder that getImagesFolderPath resolves under external storage.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;
import android.os.Environment;

import com.ralvotec.pg.camera.CameraOpenHelperModel;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncCameraEngine extends SyncAbstractEngine {

	@Override
	public String getSQLCipherTableName() {
		return "camera";
	}

	@Override
	public String getSqliteTableName() {
		return "camera";
	}

	@Override
	public boolean exportData(Activity a, PGSQLCipher sqldb) {
		PGOpenHelperController controller = new PGOpenHelperController(a, new CameraOpenHelperModel());
		// The controller is closed right after the select because the list is already in memory
		// and the loop below only touches the cipher database.
		List<PGOpenHelperModel> list = controller.select(null, "id ASC");
		controller.close();

		for(int i=0;i<list.size();i++)
		{
			PGOpenHelperModel cameraModel = list.get(i);

			String image = cameraModel.getStringField("photo");
			File imageFile = new File(image);
			// When the photo path points to an existing file, only its trimmed file name is
			// exported; otherwise the stored value itself is escaped and sent.
			if(imageFile.exists() && image.length()>0)
			{
				//stored file names carry one extra trailing character that is dropped here
				String fullFileName = imageFile.getName();
				String fileName = fullFileName.substring(0, fullFileName.length()-1); 
				image = this.escapeSQL(fileName);
			}
			else
			{
				image = this.escapeSQL(image);
			}

			// Orientation is appended unquoted as a long, while the other text values go through
			// escapeSQL; for example, orientation 90 becomes the bare literal 90.
			String sql ="INSERT INTO "+getSQLCipherTableName()+"(entry_uuid, entry_table, description, orientation, photo) VALUES("
					+ escapeSQL(cameraModel.getStringField("entry_uuid")) +","
					+ escapeSQL(cameraModel.getStringField("entry_table")) +","				
					+ escapeSQL(cameraModel.getStringField("description")) +","				
					+ cameraModel.getLongField("orientation") 	 	 	 +","
					+ image+")";
			StaticUtils.writeLogFile(a, "camera exportData (from local to cipher); time = "+new Date());

			sqldb.pgNativeExecSQL(sql);
		}
		// Returns true once every row has been handed to pgNativeExecSQL, with no per-row result
		// checked here.
		return true;
	}

	@Override
	public boolean importData(Activity a, PGSQLCipher sqldb) {
		ArrayList<ArrayList<String>> result = sqldb.pgSelectResult("SELECT entry_uuid, entry_table, description, orientation, photo "+
				"FROM "+getSQLCipherTableName());		
		StaticUtils.writeLogFile(a, "camera importData (select data from cipher) rows="+result.size()+"; time = "+new Date());
		PGOpenHelperController controller = new PGOpenHelperController(a, new CameraOpenHelperModel());
		controller.setForceSet(true);
		
		for(int i=0;i<result.size();i++)
		{
			try
			{
				String entry_uuid = result.get(i).get(0);
				String entry_table = result.get(i).get(1);
				String description = result.get(i).get(2);
				// Index 4 matches photo's position in the SELECT column list above.
				String photoFile = result.get(i).get(4); 
				
				//skip photos whose encrypted file is already in application storage
				File imageFileencrypted = new File(getImagesFolderPath(), photoFile.concat("e"));
				if(imageFileencrypted.exists())
					continue;
					
				CameraOpenHelperModel cameraModel = new CameraOpenHelperModel();
				cameraModel.setStringField("entry_uuid", entry_uuid);
				cameraModel.setStringField("entry_table", entry_table);
				cameraModel.setStringField("description", description);
				// A non-numeric orientation makes Long.valueOf throw, which lands in the catch
				// below.
				cameraModel.setLongField("orientation", Long.valueOf(result.get(i).get(3)));
				//the photo field in model is just a name of the photo
				cameraModel.setStringField("photo", photoFile);

				controller.insert(cameraModel);
			}
			catch(Exception ex)
			{
				// A failing row closes the controller and stops the import with false, and rows
				// already inserted stay in place.
				ex.printStackTrace();
				controller.close();
				return false;
			}

		}

		controller.close();
		return true;
	}
	
	
	/**
	 * Builds the app's files folder under external storage, adding a separator only when the root
	 * path lacks one, and creates the folder when it is missing, so callers always get the same
	 * File even on first use.
	 */
	private static File getImagesFolderPath() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}
		path += "Android/data/com.ralvotec.pg/files/";
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f;
	}
}
