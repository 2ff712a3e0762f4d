/*
 * Builds the data behind expandable lists of matching records, kept in two parallel lists: sorted
 * group titles, and for each title the matching rows. Subclasses call addEntriesSearch once per
 * table. It reads every row through a controller and keeps rows where any long, double or string
 * field contains the filter text, ignoring case. It sorts the kept rows by display text and
 * inserts them at their group's sorted position. Lookup helpers turn a table name into a group
 * title, an icon or an entry layout. The filter must be set before entries are built, because
 * matching reads it at that moment.
 */
package com.ralvotec.pg.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.DescriptionIDTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/***
 * Abstract class for an expandable list adapter, defines some auxiliary functions that could be used with several adapters
 *
 */
public abstract class AbstractExpandableListAdapter extends BaseAdapter
{
	/**
	 * children.get(i) holds the rows for groups.get(i); every insertion must touch both lists at
	 * the same index or the pairing breaks.
	 */
	public List<String> groups = new ArrayList<String>();
	public List<List<DescriptionIDTableModel>> children = new ArrayList<List<DescriptionIDTableModel>>();
	
	protected PGBaseActivity context;
	/**
	 * Must stay non-null, since both filter methods call length or toLowerCase on it; empty means
	 * no filter text.
	 */
	protected String filter = "";
	
	protected AbstractExpandableListAdapter(PGBaseActivity context)
	{
		this.context = context;
	}
	
	public void setFilter(String f)
	{
		filter = f;
	}
	
	public String getFilter()
	{
		return filter;
	}
	
	public boolean isEmptyList()
	{
		return (groups.size() == 0);
	}
	
	public Object getChild(int groupPosition, int childPosition)
	{
		return children.get(groupPosition).get(childPosition); 
	}
	
	public List<DescriptionIDTableModel> getChildren(int groupPosition)
	{
		return children.get(groupPosition); 
	}
	
	//maps a table name to the display name of its group, empty if unknown
	public String getGroupNameForItem(String database)
	{
		String result = "";

		// Calls equals on the argument, so it must not be null; names such as bookmark or
		// saved_logins have icons below but no title here and map to the empty string.
		if (database.equals("bank_account"))
			result = "Bank Accounts";
		else if (database.equals("birthday"))
			result = "Birthdays";
		else if (database.equals("cc"))
			result = "Credit Cards";
		else if (database.equals("ff"))
			result = "Frequent Flyer";
		else if (database.equals("hotel"))
			result = "Hotels";
		else if (database.equals("note"))
			result = "Notes";
		else if (database.equals("passport"))
			result = "Passports";
		else if (database.equals("prescription"))
			result = "Prescriptions";
		else if (database.equals("vehicle"))
			result = "Vehicles";
		else if (database.equals("car_rentals"))
			result = "Car Rentals";
		else if (database.equals("insurance"))
			result = "Insurance";
		
		return result;
	}
	
	//any unknown item falls back to the custom category icon
	public int getIconForItem(String item, long is_folder)
	{
		int result = 0;
		
		// Any is_folder value of zero or more picks the folder icon before item is looked at, so
		// item is only compared when is_folder is negative.
		if (is_folder > -1)
		{
			result = R.drawable.folder_hr;
		}
		else if (item.equals("bank_account"))
			result = R.drawable.bankaccount_hr;
		else if (item.equals("birthday"))
			result = R.drawable.birthday_hr;
		else if (item.equals("bookmark"))
			result = R.drawable.bookmark;
		else if (item.equals("cc"))
			result = R.drawable.creditcard_hr;
		else if (item.equals("ff"))
			result = R.drawable.frequentflyer_hr;
		else if (item.equals("hotel"))
			result = R.drawable.hotel_hr;
		else if (item.equals("note"))
			result = R.drawable.notes_hr;
		else if (item.equals("passport"))
			result = R.drawable.passport_hr;
		else if (item.equals("prescription"))
			result = R.drawable.prescription_hr;
		else if (item.equals("saved_logins"))
			result = R.drawable.logins_hr;
		else if (item.equals("vehicle"))
			result = R.drawable.vehicles_hr;
		else if (item.equals("car_rentals"))
			result = R.drawable.carrental_hr;
		else if (item.equals("insurance"))
			result = R.drawable.insurance_hr;
		else
			result = R.drawable.customcategory_hr;
		
		return result;
	}
	
	//any unknown item falls back to the custom item layout
	public int getLayoutForItem(String item)
	{
		int result = 0;
		
		if (item.equals("bank_account"))
			result = R.layout.bankaccount_entry;
		else if (item.equals("birthday"))
			result = R.layout.birthday_entry;
		else if (item.equals("car_rentals"))
			result = R.layout.carrental_entry;
		else if (item.equals("cc"))
			result = R.layout.creditcard_entry;
		else if (item.equals("ff"))
			result = R.layout.fflyer_entry;
		else if (item.equals("hotel"))
			result = R.layout.hotel_entry;
		else if (item.equals("insurance"))
			result = R.layout.insurance_entry;
		else if (item.equals("note"))
			result = R.layout.note_entry;
		else if (item.equals("passport"))
			result = R.layout.passport_entry;
		else if (item.equals("prescription"))
			result = R.layout.prescription_entry;
		else if (item.equals("vehicle"))
			result = R.layout.vehicleinfo_entry;
		else
			result = R.layout.custom_item_entry;
		
		return result;
	}

	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		return null;
	}

	public int getChildrenCount(int groupPosition)
	{
		return children.get(groupPosition).size();
	}

	public TextView getGenericView(int height)
	{
		TextView result = null;
		
		return result;
	}

	public Object getGroup(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	public int getGroupCount()
	{
		return groups.size();
	}

	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		return null;
	}
	
	protected List<DescriptionIDTableModel> applySearchFilter(List<DescriptionIDTableModel> l)
	{
		List<DescriptionIDTableModel> result;
		
		// With no filter the same list object is returned, not a copy, so changes to the result
		// also change the caller's list.
		if (getFilter().length() == 0)
			result = l;
		else
		{
			result = new ArrayList<DescriptionIDTableModel>();
			
			String check = getFilter().toLowerCase();
			
			int idx;
			
			for (int cnt = 0; cnt < l.size(); cnt++)
			{
				// Case-insensitive substring match on the display text, e.g. filter "visa" keeps
				// an entry shown as "My VISA Card".
				idx = l.get(cnt).toString().toLowerCase().indexOf(check);
				
				if (idx >= 0)
					result.add(l.get(cnt));
					
			}
		}
		
		return result;
	}
	
	//Note: returns false for a null obj and also when the filter is empty
	protected boolean applySearchFilter(Object obj)
	{
		boolean result = false;
		String chk;
		int idx;
		
		if (obj != null)
		{
			chk = getFilter().toLowerCase();
			
			if (TextUtils.isEmpty(chk))
				result = false; //an empty filter matches nothing here
			else
			{
				idx = obj.toString().toLowerCase().indexOf(chk);
				
				if (idx >= 0)
					result = true;
			}
		}
		
		return result;
	}
	
	@Override
	public boolean hasStableIds()
	{
		return true;
	}
	
	//Returns the position of the item in the sorted groups list
	protected int addSortedToGroups(String item)
	{
		int result;
		
		// The whole list is re-sorted after each add; indexOf returns the first equal title, so
		// with a duplicate title the earlier slot is returned. Example: [Hotels, Notes] plus
		// "Birthdays" becomes [Birthdays, Hotels, Notes] and returns 0.
		groups.add(item);
		Collections.sort(groups);
		
		result = groups.indexOf(item);
		
		return result;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
	
	public void refresh()
	{
		return;
	}
	
	
	class ToStringComparator implements Comparator<DescriptionIDTableModel>
	{
		@Override
		public int compare(DescriptionIDTableModel o1, DescriptionIDTableModel o2)
		{
			// Orders entries by lower-cased display text, so "apple" and "Banana" sort as a then
			// B.
			return o1.toString().toLowerCase().compareTo(o2.toString().toLowerCase());
		}
	}
	
	/**
	 * storeFields[1] names the display column and storeFields[2] the optional extra column, so at
	 * least two entries are needed; storeFields[0] is not read here.
	 */
	protected List<DescriptionIDTableModel> addEntriesSearch(PGOpenHelperModel model, String group, String... storeFields)
	{
		PGOpenHelperController controller = new PGOpenHelperController(context, model);
		List<DescriptionIDTableModel> ds = new ArrayList<DescriptionIDTableModel>();
		List<PGOpenHelperModel> datas;
		DescriptionIDTableModel item;
		boolean found;
		
		// An empty table skips the query, and an empty list is returned with no group added.
		if (controller.getCount() > 0)
		{
		
			datas = controller.select(null, null);
			
			for (PGOpenHelperModel data : datas)
			{
				// A fresh item is made for every row but kept only if a field matched.
				item = new DescriptionIDTableModel(model.getTableName());
				found = false;
				
				// The loop stops at the first matching field, so item.id is set only when the
				// autoincrement field comes before that match in field order.
				for (int cnt = 0; (cnt < model.getFieldsNames().length) && !found; cnt ++)
				{
					//other field types are not searched
					switch (model.getFieldsTypes()[cnt])
					{			
						case PGOpenHelperModel.LONG_FIELD: 
						{
							// Numbers go through the Object overload and are matched by their
							// text, e.g. filter "12" matches the value 4120.
							found = applySearchFilter(data.getLongField(model.getFieldsNames()[cnt]));
							
							break;
						}
						case PGOpenHelperModel.DOUBLE_FIELD: 
						{
							found = applySearchFilter(data.getDoubleField(model.getFieldsNames()[cnt]));
							
							break;
						}
						case PGOpenHelperModel.STRING_FIELD: 
						{
							// Because the Object overload returns false for an empty filter, no
							// row matches without filter text, and the call returns an empty list.
							found = applySearchFilter(data.getStringField(model.getFieldsNames()[cnt]));
							
							break;
						}
						case PGOpenHelperModel.AUTOINCREMENT_FIELD:
						{
							item.id = data.getLongField(model.getFieldsNames()[cnt]);
							
							break;
						}
					}
				}
				
				if (found)
				{
					item.display = data.getStringField(storeFields[1]);
					
					if (storeFields.length > 2)
						item.extra = data.getStringField(storeFields[2]);
					
					ds.add(item);
				}	
			}
			
			// Without a group title the matches are returned unsorted and nothing is added to
			// groups or children.
			if (!TextUtils.isEmpty(group))
			{
				Collections.sort(ds, new ToStringComparator());
			
				// Groups with no matches are left out entirely, so every listed group has at least
				// one child.
				if (ds.size() > 0)
				{
					int pos = addSortedToGroups(group);
					
					// Inserting at pos shifts later child lists right, mirroring the shift the
					// sort caused in groups.
					children.add(pos, ds);
				}
			}	
		}	

		// Reached whether or not the table had rows, so the controller is closed on both paths.
		controller.close();
		
		return ds;
	}
}
