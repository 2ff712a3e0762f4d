package com.ralvotec.pg.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvotec.pg.camera.CameraOpenHelperModel;
import com.ralvotec.pg.common.SecureEncryptionsOperations;
import com.ralvotec.pg.custom.CustomFieldsOpenHelperModel;
import com.ralvotec.pg.custom.CustomFolderOpenHelperModel;
import com.ralvotec.pg.custom.CustomNamesOpenHelperModel;
import com.ralvotec.pg.custom.CustomOpenHelperModel;
import com.ralvotec.pg.folder.FolderOpenHelperModel;
import com.ralvotec.pg.folder.FolderOperationsOpenHelperModel;
import com.ralvotec.pg.model.AppOpenHelperModel;
import com.ralvotec.pg.model.BankAccountOpenHelperModel;
import com.ralvotec.pg.model.BdayReminderOpenHelperModel;
import com.ralvotec.pg.model.BirthdayOpenHelperModel;
import com.ralvotec.pg.model.BookmarkOpenHelperModel;
import com.ralvotec.pg.model.BookmarkOperationsOpenHelperModel;
import com.ralvotec.pg.model.CCOpenHelperModel;
import com.ralvotec.pg.model.CarRentalsOpenHelperModel;
import com.ralvotec.pg.model.FFOpenHelperModel;
import com.ralvotec.pg.model.FormFillOpenHelperModel;
import com.ralvotec.pg.model.HotelOpenHelperModel;
import com.ralvotec.pg.model.InsuranceOpenHelperModel;
import com.ralvotec.pg.model.NoteOpenHelperModel;
import com.ralvotec.pg.model.PassportOpenHelperModel;
import com.ralvotec.pg.model.PrescriptionOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsDataOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOperationsOpenHelperModel;
import com.ralvotec.pg.model.TableChangerOpenHelperModel;
import com.ralvotec.pg.model.UserProfileHelperModel;
import com.ralvotec.pg.model.VehicleOpenHelperModel;
import com.ralvotec.pg.operations.TableChanger;

public class DbProvider extends ContentProvider{
	private static PGOpenHelper mOpenHelper;
	
	private static final UriMatcher sURIMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	private static final int FORMFILL = 0;
	private static final int BIRTHDAY = 1;
	private static final int FOLDERS = 2;
	private static final int FOLDER_OPS = 3;
	private static final int NOTES = 4;
	private static final int CUSTOM_DATA_FOLDERS = 5;
	private static final int BOOKMARK_OPERATIONS = 6;
	private static final int SAVED_LOGINS_OPS = 7;
	private static final int CAMERA = 8;
	private static final int BANK_ACCOUNT = 9;
	private static final int BOOKMARKS = 10;
	private static final int SAVED_LOGINS = 11;
	private static final int SAVED_LOGINS_DATA = 12;
	private static final int VEHICLE = 13;
	private static final int PRESCRIPTION = 14;
	private static final int PASSPORT = 15;
	private static final int INSURANCE = 16;
	private static final int HOTEL = 17;
	private static final int FF = 18;
	private static final int CC = 19;
	private static final int BDAY_REMINDER = 20;
	private static final int CAR_RENT = 21;
	private static final int TABLE_OPS = 22;
	private static final int APP = 23;
	private static final int CUSTOM_CATEG = 24;
	private static final int CUSTOM_FIELDS = 25;
	private static final int CUSTOM_NAMES = 26;
	private static final int USER_PROFILES = 27;
	
	public static ContentResolver contentResolver;

	static {
		sURIMatcher.addURI("com.ralvotec.pg", "form_fill",
				FORMFILL);
		sURIMatcher.addURI("com.ralvotec.pg",
				"birthday", BIRTHDAY);
		sURIMatcher.addURI("com.ralvotec.pg", "folders",
				FOLDERS);
		sURIMatcher.addURI("com.ralvotec.pg",
				"folders_operations", FOLDER_OPS);
		sURIMatcher.addURI("com.ralvotec.pg", "note",
				NOTES);
		sURIMatcher.addURI("com.ralvotec.pg",
				"bookmark_operations", BOOKMARK_OPERATIONS);
		sURIMatcher.addURI("com.ralvotec.pg",
				"saved_logins_operations", SAVED_LOGINS_OPS);
		sURIMatcher.addURI("com.ralvotec.pg", "camera",
				CAMERA);
		sURIMatcher.addURI("com.ralvotec.pg",
				"bank_account", BANK_ACCOUNT);
		sURIMatcher.addURI("com.ralvotec.pg", "bookmark",
				BOOKMARKS);
		sURIMatcher.addURI("com.ralvotec.pg",
				"saved_logins", SAVED_LOGINS);
		sURIMatcher.addURI("com.ralvotec.pg",
				"saved_logins_data", SAVED_LOGINS_DATA);
		sURIMatcher.addURI("com.ralvotec.pg", "vehicle",
				VEHICLE);
		sURIMatcher.addURI("com.ralvotec.pg",
				"prescription", PRESCRIPTION);
		sURIMatcher.addURI("com.ralvotec.pg",
				"passport", PASSPORT);
		sURIMatcher.addURI("com.ralvotec.pg",
				"insurance", INSURANCE);
		sURIMatcher.addURI("com.ralvotec.pg", "hotel",
				HOTEL);
		sURIMatcher.addURI("com.ralvotec.pg", "cc", CC);
		sURIMatcher.addURI("com.ralvotec.pg", "ff", FF);
		sURIMatcher.addURI("com.ralvotec.pg",
				"birthday_reminders", BDAY_REMINDER);
		sURIMatcher.addURI("com.ralvotec.pg",
				"car_rentals", CAR_RENT);
		sURIMatcher.addURI("com.ralvotec.pg",
				"table_operations", TABLE_OPS);
		sURIMatcher.addURI("com.ralvotec.pg", "app", APP);

		sURIMatcher.addURI("com.ralvotec.pg",
				"custom_data_folder", CUSTOM_DATA_FOLDERS);
		sURIMatcher.addURI("com.ralvotec.pg",
				"custom_data", CUSTOM_CATEG);
		sURIMatcher.addURI("com.ralvotec.pg",
				"custom_fields", CUSTOM_FIELDS);
		sURIMatcher.addURI("com.ralvotec.pg",
				"custom_names", CUSTOM_NAMES);

		sURIMatcher.addURI("com.ralvotec.pg",
				"userprofiles", USER_PROFILES);
	}
	
	@Override
	public boolean onCreate() {
		Context context = getContext();
		contentResolver = context.getContentResolver();
		
		try {
		  SecureEncryptionsOperations.getInstance().init(context);
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		initDatabase(context);		
		
		return mOpenHelper != null ? true : false;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		switch (sURIMatcher.match(uri)) {
		case FORMFILL:
			queryBuilder.setTables("form_fill");
			break;
		case BIRTHDAY:
			queryBuilder.setTables("birthday");
			break;
		case FOLDERS:
			queryBuilder.setTables("folders");
			break;
		case CUSTOM_DATA_FOLDERS:
			queryBuilder.setTables("custom_data_folder");
			break;
		case CUSTOM_CATEG:
			queryBuilder.setTables("custom_data");
			break;
		case CUSTOM_FIELDS:
			queryBuilder.setTables("custom_fields");
			break;
		case CUSTOM_NAMES:
			queryBuilder.setTables("custom_names");
			break;
		case FOLDER_OPS:
			queryBuilder.setTables("folders_operations");
			break;
		case NOTES:
			queryBuilder.setTables("note");
			break;
		case BOOKMARK_OPERATIONS:
			queryBuilder.setTables("bookmark_operations");
			break;
		case SAVED_LOGINS_OPS:
			queryBuilder.setTables("saved_logins_operations");
			break;
		case CAMERA:
			queryBuilder.setTables("camera");
			break;
		case BANK_ACCOUNT:
			queryBuilder.setTables("bank_account");
			break;
		case BOOKMARKS:
			queryBuilder.setTables("bookmark");
			break;
		case SAVED_LOGINS:
			queryBuilder.setTables("saved_logins");
			break;
		case SAVED_LOGINS_DATA:
			queryBuilder.setTables("saved_logins_data");
			break;
		case VEHICLE:
			queryBuilder.setTables("vehicle");
			break;
		case PRESCRIPTION:
			queryBuilder.setTables("prescription");
			break;
		case PASSPORT:
			queryBuilder.setTables("passport");
			break;
		case INSURANCE:
			queryBuilder.setTables("insurance");
			break;
		case HOTEL:
			queryBuilder.setTables("hotel");
			break;
		case CC:
			queryBuilder.setTables("cc");
			break;
		case FF:
			queryBuilder.setTables("ff");
			break;
		case BDAY_REMINDER:
			queryBuilder.setTables("birthday_reminders");
			break;
		case CAR_RENT:
			queryBuilder.setTables("car_rentals");
			break;
		case TABLE_OPS:
			queryBuilder.setTables("table_operations");
			break;
		case APP:
			queryBuilder.setTables("app");
			break;
		case USER_PROFILES:
			queryBuilder.setTables("userprofiles");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		checkIfTableExists(uri);

		Cursor cursor = queryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(contentResolver, uri);
		return cursor;
	}
	
	private static String getTableName(Uri uri) {
		checkIfTableExists(uri);
		String tableName;
		switch (sURIMatcher.match(uri)) {
		case FORMFILL:
			tableName = "form_fill";
			break;
		case BIRTHDAY:
			tableName = "birthday";
			break;
		case FOLDERS:
			tableName = "folders";
			break;
		case CUSTOM_DATA_FOLDERS:
			tableName = "custom_data_folder";
			break;
		case CUSTOM_CATEG:
			tableName = "custom_data";
			break;
		case CUSTOM_FIELDS:
			tableName = "custom_fields";
			break;
		case CUSTOM_NAMES:
			tableName = "custom_names";
			break;
		case FOLDER_OPS:
			tableName = "folders_operations";
			break;
		case NOTES:
			tableName = "note";
			break;
		case BOOKMARK_OPERATIONS:
			tableName = "bookmark_operations";
			break;
		case SAVED_LOGINS_OPS:
			tableName = "saved_logins_operations";
			break;
		case CAMERA:
			tableName = "camera";
			break;
		case BANK_ACCOUNT:
			tableName = "bank_account";
			break;
		case BOOKMARKS:
			tableName = "bookmark";
			break;
		case SAVED_LOGINS:
			tableName = "saved_logins";
			break;
		case SAVED_LOGINS_DATA:
			tableName = "saved_logins_data";
			break;
		case VEHICLE:
			tableName = "vehicle";
			break;
		case PRESCRIPTION:
			tableName = "prescription";
			break;
		case PASSPORT:
			tableName = "passport";
			break;
		case INSURANCE:
			tableName = "insurance";
			break;
		case HOTEL:
			tableName = "hotel";
			break;
		case CC:
			tableName = "cc";
			break;
		case FF:
			tableName = "ff";
			break;
		case BDAY_REMINDER:
			tableName = "birthday_reminders";
			break;
		case CAR_RENT:
			tableName = "car_rentals";
			break;
		case TABLE_OPS:
			tableName = "table_operations";
			break;
		case APP:
			tableName = "app";
			break;
		case USER_PROFILES:
			tableName = "userprofiles";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return tableName;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int id;
		SQLiteDatabase db;

		db = mOpenHelper.getWritableDatabase();
		id = (int) db.insert(getTableName(uri), null, values);
		contentResolver.notifyChange(uri, null, false);
		if (id > 0) {
			setTableChanged(uri, getContext(), true);
		}
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count;
		SQLiteDatabase db;
		db = mOpenHelper.getWritableDatabase();
		count = db.delete(getTableName(uri), selection, selectionArgs);
		contentResolver.notifyChange(uri, null, false);
		if (count > 0) {
			setTableChanged(uri, getContext(), true);
		}
		return count;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int rowsAffected = 0;
		SQLiteDatabase db;
		db = mOpenHelper.getWritableDatabase();

		rowsAffected = db.update(getTableName(uri), values, selection,
				selectionArgs);
		contentResolver.notifyChange(uri, null, false);
		if (rowsAffected > 0) {
			setTableChanged(uri, getContext(), true);
		}

		return rowsAffected;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
	
	public static int getRowsCount(Uri uri, String whereClause,
			String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		String countQuery = "SELECT COUNT(*) FROM ";
		String tableName = getTableName(uri);
		final StringBuilder query = new StringBuilder(countQuery);
		query.append(tableName);
		if (!TextUtils.isEmpty(whereClause)) {
			query.append(" WHERE ");
			query.append(whereClause);
		}
		SQLiteStatement statement = db.compileStatement(query.toString());

		try {
			if (selectionArgs != null) {
				int count = selectionArgs.length;
				for (int i = 0; i < count; i++) {
					DatabaseUtils.bindObjectToProgram(statement, i + 1,
							selectionArgs[i]);
				}
			}
			try {
				long count = statement.simpleQueryForLong();
				return (int) count;
			} catch (SQLiteDoneException e) {
				// Return 0 if the cursor is empty
				return 0;
			}
		} finally {
			statement.close();
		}
	}
	
	public static boolean execSQL(Context context, Uri uri, String sql,
			boolean notifyUri) {
		if (uri != null) {
			checkIfTableExists(uri);
		}
		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		SQLiteStatement sqlStatement = null;
		try {
			sqlStatement = db.compileStatement(sql);
			sqlStatement.execute();
		} catch (SQLiteDoneException e) {
			e.printStackTrace();
			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (sqlStatement != null) {
				sqlStatement.close();
			}
		}
		if (uri != null) {
			setTableChanged(uri, context, notifyUri);
		}
		return true;
	}

	public static boolean execSQL(Uri uri, String sql) {
		if (uri != null) {
			checkIfTableExists(uri);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		SQLiteStatement sqlStatement = null;
		try {
			sqlStatement = db.compileStatement(sql);
			sqlStatement.execute();
		} catch (SQLiteDoneException e) {
			e.printStackTrace();
			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (sqlStatement != null) {
				sqlStatement.close();
			}
		}
		return true;
	}
	
	
	private void initDatabase(Context context) {
		if (mOpenHelper == null) {
			mOpenHelper = new PGOpenHelper(context);
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();			
			
			db.execSQL("PRAGMA foreign_keys = 'ON'");	
			PGDBUpdater.update(context, db);
		}
	}
	
	private static PGOpenHelperModel checkIfTableExists(Uri uri) {
		PGOpenHelperModel model = null;
  		switch (sURIMatcher.match(uri)) {
  		case FORMFILL:
  			model = new FormFillOpenHelperModel();
  			break;
  		case BIRTHDAY:
  			model = new BirthdayOpenHelperModel();
  			break;
  		case FOLDERS:
  			model = new FolderOpenHelperModel();
  			break;
  		case CUSTOM_DATA_FOLDERS:
  			model = new CustomFolderOpenHelperModel();
  			break;
  		case CUSTOM_CATEG:
  			model = new CustomOpenHelperModel();
  			break;
  		case CUSTOM_FIELDS:
  			model = new CustomFieldsOpenHelperModel();
  			break;
  		case CUSTOM_NAMES:
  			model = new CustomNamesOpenHelperModel();
  			break;
  		case FOLDER_OPS:
  			model = new FolderOperationsOpenHelperModel();
  			break;
  		case NOTES:
  			model = new NoteOpenHelperModel();
  			break;
  		case BOOKMARK_OPERATIONS:
  			model = new BookmarkOperationsOpenHelperModel();
  			break;
  		case SAVED_LOGINS_OPS:
  			model = new SavedLoginsOperationsOpenHelperModel();
  			break;
  		case CAMERA:
  			model = new CameraOpenHelperModel();
  			break;
  		case BANK_ACCOUNT:
  			model = new BankAccountOpenHelperModel();
  			break;
  		case BOOKMARKS:
  			model = new BookmarkOpenHelperModel();
  			break;
  		case SAVED_LOGINS:
  			model = new SavedLoginsOpenHelperModel();
  			break;
  		case SAVED_LOGINS_DATA:
  			model = new SavedLoginsDataOpenHelperModel();
  			break;
  		case VEHICLE:
  			model = new VehicleOpenHelperModel();
  			break;
  		case PRESCRIPTION:
  			model = new PrescriptionOpenHelperModel();
  			break;
  		case PASSPORT:
  			model = new PassportOpenHelperModel();
  			break;
  		case INSURANCE:
  			model = new InsuranceOpenHelperModel();
  			break;
  		case HOTEL:
  			model = new HotelOpenHelperModel();
  			break;
  		case CC:
  			model = new CCOpenHelperModel();
  			break;
  		case FF:
  			model = new FFOpenHelperModel();
  			break;
  		case BDAY_REMINDER:
  			model = new BdayReminderOpenHelperModel();
  			break;
  		case CAR_RENT:
  			model = new CarRentalsOpenHelperModel();
  			break;
  		case TABLE_OPS:
  			model = new TableChangerOpenHelperModel();
  			break;
  		case APP:
  			model = new AppOpenHelperModel();
  			break;
  		case USER_PROFILES:
  			model = new UserProfileHelperModel();
  			break;
  		default:
  			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		if(!tableExists(model.getTableName())) {
			try{
				mOpenHelper.getWritableDatabase().execSQL(model.getCreateSQL());
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return model;
	}
	
	private static boolean tableExists(String tableName) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		Cursor c = null;
		boolean tableExists = false;
		try {
			c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' and name= ?", new String[] {tableName});
			tableExists = c.moveToFirst();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return tableExists;
	}
		
	public static void setTableChanged(Uri uri, Context context, boolean notificationNeeded) {		
	   PGOpenHelperModel  model = checkIfTableExists(uri);
	   
	   if (model == null) {
		   return;
	   }
	   
	   if ( !model.getTableName().equals("table_operations")) {
          TableChanger.getInstance().setTableChanged(context, model.getTableName(),true,notificationNeeded);
	   }
	}
}
