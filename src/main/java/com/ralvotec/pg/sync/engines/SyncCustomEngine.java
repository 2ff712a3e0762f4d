/*
 * Moves the user-defined custom records in either direction between the local store, accessed
 * through PGOpenHelperController, and the PGSQLCipher database. performSync first empties the
 * target tables, then calls exportData for an upload or importData for a download. Export walks
 * each local name, then its fields and data rows. It reads back each new cipher id with
 * getSQLCipherHighestID so that child rows can point at it. Import loads all cipher rows into the
 * inner CCustom* classes, which rebuild the name, field and item tree. It then inserts local rows
 * parents first, keeping each new local id in newid for the children to use.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.custom.CustomFieldsOpenHelperModel;
import com.ralvotec.pg.custom.CustomFolderOpenHelperModel;
import com.ralvotec.pg.custom.CustomNamesOpenHelperModel;
import com.ralvotec.pg.custom.CustomOpenHelperModel;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.TableChangerOpenHelperModel;
import com.ralvotec.pg.operations.TableChanger;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class SyncCustomEngine extends SyncAbstractEngine {

	@Override
	public String getSqliteTableName() {
		// Only custom_names is reported here, though performSync and the change flags also cover
		// custom_fields, custom_data and the item or folder table.
		return "custom_names";
	}
	
	@Override
	public String getSQLCipherTableName() {
		return "custom_names";
	}
	
	@Override
	public boolean operationsExists(Activity ctx) {
		//zwraca true jesli ktorakolwiek z tabel custom zostala zmieniona
		return
				TableChanger.getInstance().isTableChanged(ctx, "custom_names") || 
				TableChanger.getInstance().isTableChanged(ctx, "custom_data_folder") ||
				TableChanger.getInstance().isTableChanged(ctx, "custom_fields") ||
				TableChanger.getInstance().isTableChanged(ctx, "custom_data");
	}
	
	@Override
	public void setOperations(Activity ctx,boolean b) {
		//b=true->ustaw, b=false->wyczysc
				TableChanger.getInstance().setTableChanged(ctx,"custom_names",b,true);
				TableChanger.getInstance().setTableChanged(ctx,"custom_data_folder",b,true);
				TableChanger.getInstance().setTableChanged(ctx,"custom_fields",b,true);
				TableChanger.getInstance().setTableChanged(ctx,"custom_data",b,true);
	}
	
	@Override
	public boolean performSync(Activity ctx, PGSQLCipher db, int operation_mode) {
		//operation mode: SyncChain.DO_UPLOAD lub SyncChain.DO_DOWNLOAD
		boolean retval=true;
		try {
			// Upload replaces the whole cipher copy: the four cipher custom tables are emptied
			// first, so exportData writes into empty tables instead of adding to old rows.
			if(operation_mode==SyncChain.DO_UPLOAD) {
				retval=true;
				db.pgNativeExecSQL("DELETE FROM custom_names");
				db.pgNativeExecSQL("DELETE FROM custom_data_item");
				db.pgNativeExecSQL("DELETE FROM custom_fields");
				db.pgNativeExecSQL("DELETE FROM custom_data");
				if(this.exportData(ctx, db)==false) retval=false;
			}
			// Download replaces the local copy: each local table is emptied through its own
			// controller, opened with force set and closed before the next one, and only then does
			// importData refill them.
			if(operation_mode==SyncChain.DO_DOWNLOAD) {
				//wyczysc aktualna tabele
				PGOpenHelperController con = new PGOpenHelperController(ctx,new TableChangerOpenHelperModel());
				con.setForceSet(true);
				con.executeQuery("DELETE FROM custom_names");
				con.close();
				con = new PGOpenHelperController(ctx,new TableChangerOpenHelperModel());
				con.setForceSet(true);
				con.executeQuery("DELETE FROM custom_fields");
				con.close();
				con = new PGOpenHelperController(ctx,new TableChangerOpenHelperModel());
				con.setForceSet(true);
				con.executeQuery("DELETE FROM custom_data");
				con.close();
				con = new PGOpenHelperController(ctx,new TableChangerOpenHelperModel());
				con.setForceSet(true);
				con.executeQuery("DELETE FROM custom_data_folder");
				con.close();
				retval=this.importData(ctx, db);
			}
		} catch(Exception e) {
			e.printStackTrace();
			retval=false;
		}
		return retval;
	}
	
	@Override
	public boolean exportData(Activity ctx, PGSQLCipher db) {
		// All local names are read at once, and each name is exported with its own fields and data
		// before the next name starts.
		PGOpenHelperController con = new PGOpenHelperController(ctx,new CustomNamesOpenHelperModel());
		con.setForceSet(true);
		List<PGOpenHelperModel> list = con.select(null,null);
		con.close();
        for(int i=0;i<list.size();i++) {
        	// iid is the local name id, used to find this name's fields and data; iid2 below is
        	// its new cipher id.
        	long iid = list.get(i).getLongField("id");
        	// The escapeSQL result is concatenated with no quotes added, so it must already be a
        	// complete SQL literal.
        	String str = "INSERT INTO custom_names (description) VALUES("+this.escapeSQL(list.get(i).getStringField("description"))+")";
        	// The new row's id is read back as the highest id in cipher custom_names, so no other
        	// insert into that table may come between the two calls.
        	db.pgNativeExecSQL(str);
        	//pobierz id
        	long iid2 = this.getSQLCipherHighestID(db, "custom_names");
        	//zapisz do logow operacji
        	StaticUtils.writeLogFile(ctx, "custom_names exportData (from local to cipher)="+str+"; time = "+new Date());
        	//skopiuj zapisy z custom_fields (dla tej nazwy)
        	con = new PGOpenHelperController(ctx,new CustomFieldsOpenHelperModel());
    		con.setForceSet(true);
    		List<PGOpenHelperModel> list2 = con.select("name_id="+Long.toString(iid), null);
    		con.close();
    		// newids maps each local field id to the cipher field id created for it; data rows are
    		// later matched through this map, so only fields of the current name resolve.
    		Hashtable<Long,Long> newids = new Hashtable<Long,Long>();
    		for(int i2=0;i2<list2.size();i2++) {
    			CustomFieldsOpenHelperModel model = (CustomFieldsOpenHelperModel)list2.get(i2);
    			// is_description is set by position, not copied: the first field selected becomes
    			// 1 and the rest 0, so three fields give 1, 0, 0.
    			String is_description = (i2==0) ? "1" : "0"; //pierwszy wiersz otrzymuje is_description=1
    			str = "INSERT INTO custom_fields (name_id, description, ftype, is_description) VALUES(";
    		    str+=Long.toString(iid2)+",";
    		    str+=this.escapeSQL(model.getStringField("description"))+",";
    		    str+=this.escapeSQL(model.getStringField("ftype"))+",";
    		    str+=is_description+")";
    		    db.pgNativeExecSQL(str);
    		    //zapisz do logow operacji
    		    StaticUtils.writeLogFile(ctx, "custom_fields exportData (from local to cipher)="+str+"; time = "+new Date());
    		    //zapisz nowe id
    		    Long iid3 = this.getSQLCipherHighestID(db, "custom_fields");
    		    // The key is the local field id and the value is the cipher id read back right
    		    // after the insert.
    		    newids.put(model.getLongField("id"), iid3);
    		}
    		//skopiuj zapisy z custom_data (dla tego przekroju)
    		con = new PGOpenHelperController(ctx,new CustomOpenHelperModel());
    		con.setForceSet(true);
    		// Ordering by entry_id is required, because the loop below opens a new
    		// custom_data_item only when entry_id changes, so rows of one entry must be adjacent.
    		List<PGOpenHelperModel> list3 = con.select("category_id="+Long.toString(iid),"entry_id ASC");
    		con.close();
    		//uzyskaj wartosci folder_id dla wszystkich wierszy tego przekroju
    		for(int i2=0;i2<list3.size();i2++) {
    			CustomOpenHelperModel model = (CustomOpenHelperModel)list3.get(i2);
    			con = new PGOpenHelperController(ctx,new CustomFolderOpenHelperModel());
    			con.setForceSet(true);
    			// Each row looks up its folder by its own entry_id, one query per row, and only
    			// the first match is used.
    			List<PGOpenHelperModel> list4 = con.select("entry_id="+Long.toString(model.getLongField("entry_id")),"");
    			con.close();
    			if(list4.size()>0) {
    				long fold_id = list4.get(0).getLongField("folder_id");
    				// A local folder id of -1 is written to the cipher as 0; importData turns 0
    				// back into -1.
    				if(fold_id==-1) fold_id=0;
    				model.setFolderID(fold_id);
    			} else {
    				// An entry with no folder row also gets folder 0.
    				model.setFolderID(0);
    			}
    		}
    		//utworz nowe wpisy w custom_data_item, po jednym na kazde entry_id
    		long old_entry_id=-1;
    		long iid4=-1;
    		for(int i2=0;i2<list3.size();i2++) {
    			CustomOpenHelperModel model = (CustomOpenHelperModel)list3.get(i2);
    			long iid5 = model.getLongField("entry_id");
    			if(iid5!=old_entry_id) { //nowy wpis, czyli wpisz do tabeli custom_data_item
    				str = "INSERT INTO custom_data_item (folder_id, names_id, uuid) VALUES(";
    			    str+=Long.toString(model.getFolderID())+",";
    			    str+=Long.toString(iid2)+",";
    			    str+=this.escapeSQL(model.getStringField("uuid"))+")";
    			    //zapisz do logow operacji
    			    StaticUtils.writeLogFile(ctx, "custom_data_item exportData (from local to cipher)="+str+"; time = "+new Date());
    			    db.pgNativeExecSQL(str);
    			    //pobierz nowo utworzony wpis - id
    			    iid4 = this.getSQLCipherHighestID(db, "custom_data_item");
    			    //ustaw nowy stary_entry_id oraz zachowaj id do zapisow w nastepnym kroku
    			    old_entry_id = iid5;
    			}
    			//wprowadz z tabeli custom_data
    			Long field_id = newids.get(new Long(model.getLongField("field_id")));
    			if(field_id!=null) {
    				str = "INSERT INTO custom_data (data_item_id, field_id, value) VALUES(";
    			    str+=Long.toString(iid4)+",";
    			    str+=Long.toString(field_id.longValue())+",";
    			    str+=this.escapeSQL(model.getStringField("value"))+")";
    			    //zapisz do logow operacji
    			    StaticUtils.writeLogFile(ctx, "custom_data exportData (from local to cipher)="+str+"; time = "+new Date());
    			    db.pgNativeExecSQL(str);
    			}
    		}
        }
        // Returns true whenever it finishes; a failure shows only as an exception, which
        // performSync catches.
        return true;
	}
	
	/**
	 * Node for one cipher custom_names row during import: id is the cipher id, newid is the local
	 * id once inserted (-1 until then), and fields holds the cipher fields whose name_id matched.
	 */
	class CCustomNames {
		public long id;
		public long newid;
		public String description;
		public ArrayList<CCustomFields> fields;
		public CCustomNames() {
			this.id=-1;
			this.newid=-1;
			this.description="";
			this.fields = new ArrayList<CCustomFields>();
		}
		/**
		 * A linear search by cipher field id that returns null when the name has no such field;
		 * importData dereferences the result inside a per-row catch, so a null skips that data
		 * row.
		 */
		public CCustomFields getFieldForID(long id) {
			CCustomFields found=null;
			for(int i=0;i<this.fields.size();i++) {
				if(this.fields.get(i).id==id) {
					found = this.fields.get(i);
					break;
				}
			}
			return found;
		}
	}
	
	class CCustomNamesArray extends ArrayList<CCustomNames> {
		private static final long serialVersionUID = -8662968457802702426L;
		/**
		 * Find-or-create by cipher name id: an unknown id appends an entry with empty description
		 * and no fields, so field rows can be grouped before the names themselves are read.
		 */
		public CCustomNames getCustomNameByID(long id) {
			CCustomNames found=null;
			for(int i=0;i<this.size();i++) {
				if(this.get(i).id == id) {
					found = this.get(i);
					break;
				}
			}
			if(found==null) {
				found = new CCustomNames();
				found.id = id;
				this.add(found);
			}
			return found;
		}
		/**
		 * Creates the entry when no field row did, so a name that has no fields is imported too.
		 */
		public void setDescriptionForID(long id, String description) {
			this.getCustomNameByID(id).description = description;
		}
		/**
		 * An entry may have no fields, in which case it is left as it is.
		 */
		public void fixIsDescription() {
			//sprawdz w kazdym obiekcie CCustomNames, czy wsrod jego wpisow fields[] jest ktorykolwiek z opisowosc=1; jesli nie ma, ustaw pierwszy (0) na opis=1
			for(int i=0;i<this.size();i++) {
				boolean found=false;
				CCustomNames custom_names = this.get(i);
				for(int j=0;j<custom_names.fields.size();j++) {
					if(custom_names.fields.get(j).is_description==1) {
						found=true;
						break;
					}
				}
				// Example: flags 0, 0 become 1, 0, while flags 0, 1 stay as they are.
				if(found==false && custom_names.fields.size()>0) {
					custom_names.fields.get(0).is_description=1;
				}
			}
		}
	}
	
	/**
	 * One cipher custom_fields row; the constructor takes the columns in the order of importData's
	 * first SELECT: id, name_id, description, ftype, is_description, is_hidden, metadata,
	 * order_ndx.
	 */
	class CCustomFields {
		public long id;
		public long newid;
		public long name_id;
		public String description;
		public String ftype;
		public long is_description;
		public long is_hidden;
		public String metadata;
		public long order_ndx;
		public CCustomFields(ArrayList<String> item) {
			this.id=-1;
			this.newid=-1;
			this.name_id=-1;
			this.description="";
			this.ftype="";
			this.is_description=0;
			this.is_hidden=0;
			this.metadata="";
			this.order_ndx=0;
			// The defaults above are overwritten at once; a null or non-numeric value in a numeric
			// column makes Long.parseLong throw NumberFormatException, which leaves importData and
			// ends in performSync's catch.
			this.id = Long.parseLong(item.get(0));
			this.name_id = Long.parseLong(item.get(1));
			this.description = item.get(2);
			this.ftype = item.get(3);
			this.is_description = Long.parseLong(item.get(4));
			this.is_hidden = Long.parseLong(item.get(5));
			this.metadata = item.get(6);
			this.order_ndx = Long.parseLong(item.get(7));
		}
	}
	
	/**
	 * One cipher custom_data_item row together with the data rows pointing at it; newid receives
	 * the id of the local folder row inserted for it.
	 */
	class CCustomDataItem {
		public long id;
		public long newid;
		public long folder_id;
		public long names_id;
		public String uuid;
		public ArrayList<CCustomData> data;
		public CCustomDataItem() {
			this.id=-1;
			this.newid=-1;
			this.folder_id=-1;
			this.names_id=-1;
			this.uuid="";
			this.data = new ArrayList<CCustomData>();
		}
	}
	
	class CCustomDataItemArray extends ArrayList<CCustomDataItem> {
		private static final long serialVersionUID = 4989922318788237672L;
		/**
		 * Find-or-create by cipher item id, called while custom_data rows are read, before the
		 * item rows themselves.
		 */
		public CCustomDataItem getCustomDataItemByID(long id) {
			CCustomDataItem found=null;
			for(int i=0;i<this.size();i++) {
				if(this.get(i).id == id) {
					found = this.get(i);
					break;
				}
			}
			if(found==null) {
				found = new CCustomDataItem();
				found.id = id;
				this.add(found);
			}
			return found;
		}
		/**
		 * Unlike the getter, this only updates items already created, so an item row with no data
		 * rows gets no local folder entry; created items with no item row keep folder_id and
		 * names_id at -1 and an empty uuid.
		 */
		public void setDataForID(long id, long folder_id, long names_id, String uuid) {
			for(int i=0;i<this.size();i++) {
				if(this.get(i).id == id) {
					this.get(i).folder_id = folder_id;
					this.get(i).names_id = names_id;
					this.get(i).uuid = uuid;
					break;
				}
			}
		}
	}
	
	/**
	 * One cipher custom_data row, with columns in the order of the q3 SELECT: id, data_item_id,
	 * field_id, value.
	 */
	class CCustomData {
		public long id;
		public long data_item_id;
		public long field_id;
		public String value;
		public CCustomData(ArrayList<String> item) {
			this.id=-1;
			this.data_item_id=-1;
			this.field_id=-1;
			this.value="";
			this.id = Long.parseLong(item.get(0));
			this.data_item_id = Long.parseLong(item.get(1));
			this.field_id = Long.parseLong(item.get(2));
			this.value = item.get(3);
		}
	}
	
	@Override
	public boolean importData(Activity ctx, PGSQLCipher db) {
		//1. Pobierze cala zawartosc custom_fields i custom_names i odtworzy kolekcje
		//2. Na jej podstawie odtworzy wpisy w custom_data_folder i w tabeli custom_data
		String q1="SELECT id, name_id, description, ftype, is_description, is_hidden, metadata, order_ndx FROM custom_fields";
		// Fields are read before names, so each field is grouped under its name id through
		// find-or-create.
		ArrayList<ArrayList<String>> sel_result = db.pgSelectResult(q1);
		StaticUtils.writeLogFile(ctx, "custom_fields importData (select data from cipher)="+sel_result+"; time = "+new Date());
		CCustomNamesArray custom_names = this.new CCustomNamesArray();
        for(int i=0;i<sel_result.size();i++) {
        	CCustomFields fields = this.new CCustomFields(sel_result.get(i));
        	CCustomNames cn = custom_names.getCustomNameByID(fields.name_id);
        	cn.fields.add(fields);
        }
        String q2="SELECT id, description FROM custom_names";
		ArrayList<ArrayList<String>> sel_result2 = db.pgSelectResult(q2);
		StaticUtils.writeLogFile(ctx, "custom_names importData (select data from cipher)="+sel_result2+"; time = "+new Date());
        for(int i=0;i<sel_result2.size();i++) {
        	long cid = Long.parseLong(sel_result2.get(i).get(0));
        	// A name that has no fields is created at this point; a name seen only through fields
        	// keeps an empty description if its own row is absent.
        	custom_names.setDescriptionForID(cid, sel_result2.get(i).get(1));
        }
        custom_names.fixIsDescription(); //jesli w bazie znajdzie sie wpis custom_names ze wszystkimi polami ustawionymi is_description=0
        //tworzymy nowe custom_names
        PGOpenHelperController con = new PGOpenHelperController(ctx,new CustomNamesOpenHelperModel());
        con.setForceSet(true);
        for(int i=0;i<custom_names.size();i++) {
        	PGOpenHelperModel model = new CustomNamesOpenHelperModel();
        	model.setStringField("description",custom_names.get(i).description);
        	// The value returned by insert is stored as newid and later written as name_id on
        	// fields and category_id on data rows.
        	custom_names.get(i).newid=con.insert(model);
        }
        con.close();
        //teraz tworzymy pola (dla jako FK maja id tych wlasnie poprzednich wpisow custom_names)
        con = new PGOpenHelperController(ctx,new CustomFieldsOpenHelperModel());
        con.setForceSet(true);
        for(int i=0;i<custom_names.size();i++) {
        	for(int j=0;j<custom_names.get(i).fields.size();j++) {
        		CCustomFields cf = custom_names.get(i).fields.get(j);
        		PGOpenHelperModel model = new CustomFieldsOpenHelperModel();
        		// Local fields get only name_id, description and ftype; is_description is not
        		// stored on the local field but is copied onto each data row further down.
        		model.setLongField("name_id",custom_names.get(i).newid);
        		model.setStringField("description",cf.description);
        		model.setStringField("ftype",cf.ftype);
        		cf.newid=con.insert(model);
        	}
        }
        con.close();
        
        //2. Tworzenie wpisow custom_data - najpierw custom_data_item potem custom_data
        String q3="SELECT id, data_item_id, field_id, value FROM custom_data";
		ArrayList<ArrayList<String>> sel_result3 = db.pgSelectResult(q3);
		StaticUtils.writeLogFile(ctx, "custom_data importData (select data from cipher)="+sel_result3+"; time = "+new Date());
		// Items are created from custom_data rows first, keyed by data_item_id, and their folder,
		// name and uuid are filled in from custom_data_item afterwards.
		CCustomDataItemArray custom_data_item = this.new CCustomDataItemArray();
        for(int i=0;i<sel_result3.size();i++) {
        	CCustomData data = this.new CCustomData(sel_result3.get(i));
        	CCustomDataItem cdi = custom_data_item.getCustomDataItemByID(data.data_item_id);
        	cdi.data.add(data);
        }
        String q4="SELECT id, folder_id, names_id, uuid FROM custom_data_item";
		ArrayList<ArrayList<String>> sel_result4 = db.pgSelectResult(q4);
		StaticUtils.writeLogFile(ctx, "custom_data_item importData (select data from cipher)="+sel_result4+"; time = "+new Date());
        for(int i=0;i<sel_result4.size();i++) {
        	long id = Long.parseLong(sel_result4.get(i).get(0));
        	long folder_id = Long.parseLong(sel_result4.get(i).get(1));
        	long names_id = Long.parseLong(sel_result4.get(i).get(2));
        	String uuid = sel_result4.get(i).get(3);
        	custom_data_item.setDataForID(id,folder_id,names_id,uuid);
        }
        //teraz tworzymy folder_id (wpisy do custom_data_folder)
        con = new PGOpenHelperController(ctx,new CustomFolderOpenHelperModel());
        con.setForceSet(true);
        for(int i=0;i<custom_data_item.size();i++) {
        	PGOpenHelperModel model = new CustomFolderOpenHelperModel();
        	// The cipher item id becomes the local entry_id, which links this folder row to the
        	// data rows inserted below with the same entry_id.
        	model.setLongField("entry_id",custom_data_item.get(i).id);
        	// Reverses the export mapping: cipher folder 0 becomes -1, and any other value, such
        	// as 12, is kept.
        	model.setLongField("folder_id",(custom_data_item.get(i).folder_id==0) ? -1 : custom_data_item.get(i).folder_id);
        	custom_data_item.get(i).newid=con.insert(model);
        }
        con.close();
        //teraz maja zostac utworzone rekordy custom_data, liczone od grupy custom_data_item ktory z kolei zawiera: w liscie data[] pojedyncze wpisy custom_data
        con = new PGOpenHelperController(ctx,new CustomOpenHelperModel());
        con.setForceSet(true);
        for(int i=0;i<custom_data_item.size();i++) {
        	for(int j=0;j<custom_data_item.get(i).data.size();j++) {
        		CCustomData cdata = custom_data_item.get(i).data.get(j);
        		// Each data row is inserted on its own: an unknown name or field makes
        		// getFieldForID return null, the dereference throws, and only that row is skipped.
        		try {
	        		PGOpenHelperModel model = new CustomOpenHelperModel();
	        		model.setLongField("category_id",custom_names.getCustomNameByID(custom_data_item.get(i).names_id).newid);
	        		model.setLongField("field_id",custom_names.getCustomNameByID(custom_data_item.get(i).names_id).getFieldForID(cdata.field_id).newid);
	        		model.setLongField("entry_id",custom_data_item.get(i).id);
	        		model.setStringField("value",cdata.value);
	        		model.setStringField("uuid",custom_data_item.get(i).uuid);
	        		model.setLongField("is_description",custom_names.getCustomNameByID(custom_data_item.get(i).names_id).getFieldForID(cdata.field_id).is_description);
	        		con.insert(model);
        		} catch(Exception e) {
        			e.printStackTrace();
        		}
        	}
        }
        con.close();
        // Returns true even when data rows were skipped; only exceptions outside the per-row catch
        // leave the method and reach performSync.
        return true;
	}
	
	/**
	 * Reads the largest id in the table and URL-decodes it before parsing; returns -1 when the
	 * table is empty or the value cannot be parsed. exportData treats this as the id of the row it
	 * just inserted.
	 */
	private static long getSQLCipherHighestID(PGSQLCipher db, String tabname) {
		String q1="SELECT id FROM "+tabname+" ORDER BY id DESC LIMIT 1";
		ArrayList<ArrayList<String>> sel_result = db.pgSelectResult(q1);
		long id=-1;
        if(sel_result.size()>0) {
            try {
                id = Long.parseLong(URLDecoder.decode(sel_result.get(0).get(0)));
            } catch(Exception e) {
            	e.printStackTrace();
            }
        }
        return id;
	}
}
