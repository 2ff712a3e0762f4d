/*
 * Builds the wallet's expandable list and keeps its expand and collapse state. refresh reads every
 * built-in entry table and each custom category, regroups all entries by the folder they belong
 * to, and turns the result into FolderListItem and EntryListItem objects in folderList. Entries
 * whose folder is unknown are grouped by their category name, after all named folders. getView
 * draws each group row from folderList and inflates entry rows inside expanded groups. Click
 * handlers flip the expanded flags on those objects, hand save, delete and fill work to the action
 * interfaces from WalletActivity, and call notifyDataSetChanged to redraw.
 */
package com.ralvotec.pg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.WalletActivity;
import com.ralvotec.pg.custom.CustomCategoryOperations;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.entities.EntryListItem;
import com.ralvotec.pg.entities.FolderListItem;
import com.ralvotec.pg.folder.FolderOperations;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BankAccountOpenHelperModel;
import com.ralvotec.pg.model.BirthdayOpenHelperModel;
import com.ralvotec.pg.model.CCOpenHelperModel;
import com.ralvotec.pg.model.CarRentalsOpenHelperModel;
import com.ralvotec.pg.model.DescriptionIDTableModel;
import com.ralvotec.pg.model.FFOpenHelperModel;
import com.ralvotec.pg.model.HotelOpenHelperModel;
import com.ralvotec.pg.model.InsuranceOpenHelperModel;
import com.ralvotec.pg.model.NoteOpenHelperModel;
import com.ralvotec.pg.model.PassportOpenHelperModel;
import com.ralvotec.pg.model.PrescriptionOpenHelperModel;
import com.ralvotec.pg.model.VehicleOpenHelperModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * refresh uses the inherited groups and children lists as parallel working lists, where index i of
 * each describes the same group. folderList is what getView draws, with one item per group
 * position.
 */
public class WalletListAdapter extends AbstractExpandableListAdapter
{
	/**
	 * Maps folder id to folder name and is rebuilt on each refresh. Key -1 always maps to
	 * EVERYTHING_ELSE, so looking up -1 never returns null.
	 */
	private Hashtable<Long, String> folders = new Hashtable<Long, String>();
	/**
	 * Both the label for key -1 and the marker the regroup pass compares against. A folder whose
	 * name equals this text is treated as the catch-all too.
	 */
	private final String EVERYTHING_ELSE = "Everything Else";
	/**
	 * Replaced by refresh, read by getView by position, and changed in place by the click handlers
	 * and refreshListItems.
	 */
	public ArrayList<FolderListItem> folderList = new ArrayList<FolderListItem>();
	private WalletActivity _walletActivity = null;
	 /**
	  * Id of the birthday entry that the next refresh opens. 0 means none, and refresh resets it
	  * to 0 once a group holding it is built.
	  */
	 private long selectedBirthdayID = 0;
	 private long selectedCreditCardID = 0;
	 
	public WalletListAdapter(PGBaseActivity activity, WalletActivity wallet)
	{
		super(activity);
		_walletActivity = wallet;
	}

	/**
	 * Takes effect only on the next refresh, which consumes the value.
	 */
	public void setBirthdayID(long lastBirthdayID) {		
		selectedBirthdayID = lastBirthdayID;		
	}
	
	/**
	 * Takes effect only on the next refresh, which resets it to 0 at the first matching credit
	 * card, so only that entry opens.
	 */
	public void setCreditCardID(long lastCreditCardID) { selectedCreditCardID = lastCreditCardID;}
	
	/**
	 * Replaces the map instead of adding to it, so a folder removed since the last refresh no
	 * longer resolves and its entries fall into the catch-all groups.
	 */
	private void initFoldersHash()
	{
		ArrayList<NameIconModel> allFolders;
		folders = new Hashtable<Long, String>();
			
		allFolders = FolderOperations.getInstance().getFolderListContent(context);
		for (NameIconModel curr : allFolders)
		{
			folders.put(curr.tag, curr.text);
		}	
		folders.put(new Long(-1), EVERYTHING_ELSE);
		
	}// initFoldersHash
	
	/**
	 * Default columns and order for tables that have a description column. Passports use the other
	 * overload with the name column.
	 */
	private void addEntries(PGOpenHelperModel model, String group)
	{
		addEntries(model, group, new String[]{"id", "description", "folder_id"}, "UPPER(description) ASC");
	}
	/**
	 * Adds at most one group for the model's table. An empty table, or one whose rows all fail the
	 * search filter, adds no group.
	 */
	private void addEntries(PGOpenHelperModel model, String group, String columns[], String orderBy)
	{
		//create controller for the model
		PGOpenHelperController controller = new PGOpenHelperController(context, model);
		
		//add the entries if we have any
		if (controller.getCount() > 0)
		{
			// With an active filter, addEntriesSearch builds the group for this table instead.
			if (getFilter().length() == 0)
			{
				List<DescriptionIDTableModel> local = controller.selectDescription(columns, null, orderBy);
				local = applySearchFilter(local); 
				// Sorted again in memory by toString, on top of the SQL order.
				Collections.sort(local, new ToStringComparator());
				if (local.size() > 0)
				{
					// The child list goes in at the index addSortedToGroups returns, so it stays
					// lined up with its group name in groups.
					int index = addSortedToGroups(group);
					children.add(index, local);
				}//if 
			}// if nu avem filtru
			else
				addEntriesSearch(model, group, columns);
		}//if
		// Reached on every path, including a zero count, so the controller is always closed.
		controller.close();
	}//addEntries
	
	/**
	 * Holds the adapter's lock for the whole rebuild. initFoldersHash must run first, because both
	 * the custom category loop and the regroup pass look folder ids up in the folders map.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void refresh()
	{		
		// Fresh lists on each call, so nothing from the previous build is carried over.
		groups = new ArrayList<String>();
		children = new ArrayList<List<DescriptionIDTableModel>>();
		
		folderList = new ArrayList<FolderListItem>();
		initFoldersHash();
		addEntries(new BankAccountOpenHelperModel(),   "Bank Accounts");
		addEntries(new BirthdayOpenHelperModel(),      "Birthdays");
		addEntries(new CarRentalsOpenHelperModel(),    "Car Rentals");
		addEntries(new CCOpenHelperModel(),            "Credit Cards");
		addEntries(new FFOpenHelperModel(),            "Frequent Flyer");
		addEntries(new HotelOpenHelperModel(),         "Hotels");
		addEntries(new InsuranceOpenHelperModel(),     "Insurance");
		addEntries(new NoteOpenHelperModel(),          "Notes");
		addEntries(new PassportOpenHelperModel(),      "Passports", new String[]{"id", "name", "folder_id"}, "UPPER(name) ASC");
		addEntries(new PrescriptionOpenHelperModel(),  "Prescriptions");
		addEntries(new VehicleOpenHelperModel(),       "Vehicles");
		
		//lets add the folders and items
		
		List<DescriptionIDTableModel> local = CustomCategoryOperations.getInstance().getCategoryListDescription(context);
		// Categories are handled in name order, so category groups that are not merged are
		// appended in that order.
		Collections.sort(local, new ToStringComparator());
		for (int i = 0; i < local.size(); i++)
		{
			DescriptionIDTableModel currModel = local.get(i);
			List<DescriptionIDTableModel> currChildrenModel = CustomCategoryOperations.getInstance().getCategoryItemsDescription(context, currModel.id, true);
			
			//resolve the folder of each entry
			for (DescriptionIDTableModel nextChildren : currChildrenModel)
			{
				// extra on a custom item holds a value passed to getFolderID. A non-numeric extra
				// or any exception from the lookup gives -1, the catch-all key.
				long folderID;
				//compute parent folder
				try
				{
					//get folder id
					  folderID = CustomCategoryOperations.getInstance().getFolderID( context, Long.parseLong(nextChildren.extra));
				} catch (Exception e)
				{
					e.printStackTrace();
					folderID = -1;
				}
				
				//check if folders hash has a folder with that id
				String desc = folders.get(folderID);
				
				//put in EveryThing Else if there is no dir dir available
				folderID = (desc == null) ? -1 : folderID;
				// Rewriting extra as the resolved folder id puts custom entries in the form the
				// regroup pass below reads from every child.
				nextChildren.extra = String.valueOf(folderID);
			}//for
			
			currChildrenModel = applySearchFilter(currChildrenModel); 
			Collections.sort(currChildrenModel, new ToStringComparator());
			if (currChildrenModel.size() > 0)
			{
				// A custom category whose name matches an existing group does not get a second
				// group name. Its entries are added to that group's list instead.
				int index = groups.indexOf(currModel.toString());
				if (index < 0)
				{
					groups.add(currModel.toString());
					children.add(currChildrenModel);
				}else
				{
					// In the merged list, the existing entries come first, followed by the
					// category's own sorted entries. The combined list is not sorted again.
					List<DescriptionIDTableModel> merged = new ArrayList<DescriptionIDTableModel>(children.get(index));
					merged.addAll(currChildrenModel);
					children.set(index, merged);
				}
			}//if
		}//for each group
		
		// Second pass: each child goes either to the group of its folder's name or to a catch-all
		// group named after its category. Example: folders = {5: "Work", -1: EVERYTHING_ELSE}, and
		// group "Notes" holds children with extra "5" and "9". The first goes under "Work". "9" is
		// not in the map, so the second goes under "Notes", giving final groups ["Work", "Notes"].
		List<String> 							everythingElseGroups	= new ArrayList<String>();
		List<List<DescriptionIDTableModel>> 	everythingElseChildren	= new ArrayList<List<DescriptionIDTableModel>>();
		ArrayList<GroupChildrenItem>    		folderGroupItems  = new ArrayList<GroupChildrenItem>();
		for (int i = 0; i < groups.size(); i++)
		{
			String currGroup = groups.get(i);
			List<DescriptionIDTableModel> currChildren = children.get(i);
			
			//compose everythingElseGroups & everythingElseChildren
			for (DescriptionIDTableModel nextChild : currChildren)
			{
				long folderID;
				try
				{
					//get folder id
					  folderID = Long.parseLong(nextChild.extra);
				} catch (Exception e)
				{
					e.printStackTrace();
					folderID = -1;
				}
				
				//check if folders hash has a folder with that id
				String desc = folders.get(folderID);
				//put in EveryThing Else if there is no dir dir available
				desc = (desc == null) ? EVERYTHING_ELSE : desc;
				if (desc.equals(EVERYTHING_ELSE))
				{
					// Catch-all groups are keyed by category group name, so they keep the relative
					// order that groups had.
					int index = everythingElseGroups.indexOf(currGroup);
					if (index < 0)
					{
						everythingElseGroups.add(currGroup);
						List<DescriptionIDTableModel> newChild = new ArrayList<DescriptionIDTableModel>();
						newChild.add(nextChild);
						everythingElseChildren.add(newChild);
					}//if
					else
					{
						List<DescriptionIDTableModel> existingChild = everythingElseChildren.get(index);
						existingChild.add(nextChild);
					}
				}//if EverytingElse
				else
				{
					GroupChildrenItem newItem = new GroupChildrenItem(desc);
					// indexOf matches by folder name through GroupChildrenItem.equals, so children
					// of the same folder from different categories gather in one item.
					int index = folderGroupItems.indexOf(newItem);
					if (index < 0)
					{
						folderGroupItems.add(newItem);
						index = folderGroupItems.size() - 1;
					}//if
					
					GroupChildrenItem existingItem = folderGroupItems.get(index);
					existingItem.add(nextChild);
				}//else not everything else
			}//for each child
		}//for each group
		
		// Only the folder groups are sorted, case-insensitively. Entries inside each folder keep
		// the order they were added: category order first, then each category's sorted order.
		Collections.sort(folderGroupItems, new GroupChildrenComparator());
		
		//put it back
		List<String> 							folderGroups	= new ArrayList<String>();
		List<List<DescriptionIDTableModel>> 	folderChildren	= new ArrayList<List<DescriptionIDTableModel>>();
		for (int i = 0; i < folderGroupItems.size();i++)
			{
				GroupChildrenItem currItem = folderGroupItems.get(i);
				folderGroups.add(currItem.group);
				folderChildren.add(currItem.children);
			}//for each item
		// Final layout: named folders in sorted order, then the catch-all category groups.
		groups.clear();
		children.clear();
		groups.addAll(folderGroups);
		children.addAll(folderChildren);
		
		//add cumva aici everything else
		groups.addAll(everythingElseGroups);
		children.addAll(everythingElseChildren);
		    //CONVERTOR
		//UPDATE EXPAND standard ui
		for (int i = 0; i < groups.size(); i++)
		{
			// Built at the same index as its group, so getView position i maps to groups index i.
			FolderListItem currItem = new FolderListItem();
			currItem.setDescription(groups.get(i));
			currItem.setAction(_walletActivity.onFolderActionInterfaceResult());
			
			ArrayList<EntryListItem> entryListItem = new ArrayList<EntryListItem>();
			boolean hasSelectedBirthday = false;
			for (DescriptionIDTableModel child : children.get(i))
			{			
				currItem.set_folderTableName(child.tableName);
				
				try
				{
					long extraData = Long.valueOf(child.extra);
					// Every child's extra now holds a folder id. Catch-all children carry -1, and
					// since -1 is a key in folders, those groups get extra data -1, while folder
					// groups get their folder id.
					currItem.set_extraData(folders.containsKey(extraData) ? extraData : -1L);
				} catch (Exception e)
				{
					currItem.set_extraData(-1L);
				}

				EntryListItem item = new EntryListItem();
				item.setId(child.id);		
				item.setAction(_walletActivity.onActionInterfaceResult());
				item.setDescription(child.toString());
				item.setAdditionalData(child.additionalData);
				item.set_entryTableName(child.tableName);
				
				if (child.tableName.equals("birthday"))
				{
					if (child.id == this.selectedBirthdayID) 
					{
						item.setExpanded(true);
						hasSelectedBirthday = true;
					}
				}//if is birthday
				
				//keep the credit cards expanded, if it was expanded before the refresh
				if (child.tableName.equals("cc"))
				{
					// Opens the credit card and its group, then resets the id so that no later
					// match opens as well.
					if (child.id == this.selectedCreditCardID) 
					{
						item.setExpanded(true);
						currItem.setExpanded(true);
						selectedCreditCardID = 0;
					}
				}//if is credit card
				
				entryListItem.add(item);
			}//for each item
			
			currItem.setEntryListItem(entryListItem);
			
			// The group is opened when one of its entries is the selected birthday. The table
			// name and extra data come from the last child in the group.
			if (hasSelectedBirthday)
			{
				currItem.setExpanded(true);
				// The selected birthday is cleared after the first group that holds it, so only
				// one group opens.
				selectedBirthdayID = 0;		
			}//if is birthday
			
			folderList.add(currItem);
		}//for
		
	}//refresh

	/**
	 * The flat list sees one row per group. Entries are drawn inside the group row, not as
	 * separate rows.
	 */
	@Override
	public int getCount()
	{
		return getGroupCount();
	}//getCount

	@Override
	public Object getItem(int position)
	{
		return getGroup(position);
	}//getItem

	@Override
	public long getItemId(int position)
	{
		return getGroupId(position);
	}//getItemId

	 
	/**
	 * Rebuilds the whole group row on each call. Expanded groups get their entry views added, and
	 * all groups get the header text, icon and click handler through fillView.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		View row = convertView;
		if (row == null)
			row = inflater.inflate(R.layout.wallet_categs_group,	parent, false);
		   
		final FolderListItem folderItem = folderList.get(position);	
		final LinearLayout ll_folderHolder = (LinearLayout)row.findViewById(R.id.ll_folderHolder);
		 // A recycled row may still hold entry views from another group, so they are removed
		 // before new ones are added.
		 if (ll_folderHolder != null) ll_folderHolder.removeAllViews();
				
		if(folderItem.isExpanded()) 
		{
			 //inflate the entry views
			ImageView signIcon = (ImageView) row.findViewById(R.id.pgcategSignIcon);
			if (signIcon != null) signIcon.setImageResource(R.drawable.minus);
			
			//compute the entry list
		    computeEntryView(folderItem, row);
		}else 
		    {
				//inflate the folder view
				ImageView signIcon = (ImageView) row.findViewById(R.id.pgcategSignIcon);
				if (signIcon != null) signIcon.setImageResource(R.drawable.plus);
				
				View delimiter = row.findViewById(R.id.view_delimiter);
				if(delimiter != null) delimiter.setVisibility(View.INVISIBLE);
				
		    	fillView(row, folderItem);
		}//else
		
		final LinearLayout ll_customize_folder_container = (LinearLayout)row.findViewById(R.id.ll_edit_folder_item);
		if (ll_customize_folder_container != null) {
			// Edit is shown only for a positive folder id. Catch-all groups carry -1, so their
			// edit control is hidden.
			if (folderItem.get_extraData() > 0) {
				ll_customize_folder_container.setVisibility(View.VISIBLE);
				ll_customize_folder_container.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {						
						FolderListItem.FolderListItemLinkInterface action = (FolderListItem.FolderListItemLinkInterface)folderItem.getAction();
					
						if (action != null)
							action.changeFolderDetails(folderItem);				
					}
				});
			}
			else ll_customize_folder_container.setVisibility(View.GONE);
		}   
		
		
		return row;
	}//getView
	

	/**
	 * Fills the group header and wires the header click that opens or closes the group.
	 */
	private void fillView(View row, final FolderListItem folderItem )
	{
		TextView description = (TextView)row.findViewById(R.id.pgcategoryText);
		if(description != null)  description.setText(folderItem.getDescription());
		
		ImageView imageIcon = (ImageView)row.findViewById(R.id.pgcategoryIcon);
		if (imageIcon != null) imageIcon.setImageResource(getIconForItem(folderItem.get_folderTableName(), folderItem.get_extraData()));
		
		
		row.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//execute save action if there any non-saved data
				if (hasExpandedItem()){
					FolderListItem.FolderListItemLinkInterface action = (FolderListItem.FolderListItemLinkInterface)folderItem.getAction();
				    if (action.hasValidDataForSave()){
					    action.performSave();
					    return;
				    }//if
				}//if				
					
				//collaps all folders except the one selected
				collapsFolders(folderItem.getDescription());
				 	
				if (folderItem.isExpanded()) folderItem.setExpanded(false);
				else folderItem.setExpanded(true);
			
				FolderListItem.FolderListItemLinkInterface action = (FolderListItem.FolderListItemLinkInterface)folderItem.getAction();
				 action.setVisibilityControl(true);
				
				// Redraws, which rebuilds the rows through getView from the changed flags.
				notifyDataSetChanged();
			}//onClick
		});//setOnClickListener
	}
	
	
	
	/**
	 * Called only for expanded groups. It ends by calling fillView, so the header is filled on
	 * this path too.
	 */
	private void computeEntryView(final FolderListItem folderItem, View row)
	{
		View container = row.findViewById(R.id.view_delimiter);		
	  
		if(folderItem.isExpanded())  container.setVisibility(View.VISIBLE);
		else container.setVisibility(View.INVISIBLE);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		// Counted down once per entry, so it reaches 0 exactly on the last entry.
		int countEntryListItem = folderItem.getEntryListItem().size();
		for (final EntryListItem item : folderItem.getEntryListItem())
		{
			countEntryListItem--;
			//we will check the expand state, having 2 different layouts
			final View vInflate;		
			 
			if (item.isExpanded())
			{
				// An open entry uses a layout chosen by its table, gets its action buttons, and is
				// filled with data by its action.
				vInflate = inflater.inflate(getLayoutForItem(item.get_entryTableName()), null, false);
			
				setEntryDetails(vInflate, item);							
				//when it is expanded we will populate it with the entry data
				((EntryListItem.EntryListItemLinkInterface) item.getAction()).perform(vInflate, EntryListItem.OperationType.FILL_DATA, item);
			}//if isExpanded
			else
			{
				// A closed entry uses the shared single-line row with an icon chosen by its table.
				vInflate = inflater.inflate(R.layout.wallet_expand_item_row, null, false);  
				
				ImageView imageIcon = (ImageView)vInflate.findViewById(R.id.itemRowIcon);
				if (imageIcon != null) imageIcon.setImageResource(getIconForItem(item.get_entryTableName(), -1L));
			}//else not expanded
			

			TextView description = (TextView) vInflate.findViewById(R.id.loginItemRowText);
			if (description != null)
			{
				description.setText(item.getDescription());
				description.setOnClickListener(null);
			}
		
			LinearLayout edit_folder_container = (LinearLayout)vInflate.findViewById(R.id.ll_edit_login_item);
			if (edit_folder_container != null) {			
				edit_folder_container.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							
							//execute save action if there any non-saved data
							if (hasExpandedItem())
							{
								EntryListItem.EntryListItemLinkInterface action = (EntryListItem.EntryListItemLinkInterface) item.getAction();
							    // The save check runs on the clicked entry's action with the
							    // clicked entry's own view.
							    if (action.hasValidDataForSave(vInflate))
							    {
								   action.perform(vInflate, EntryListItem.OperationType.UNSAVED_CHANGES, item);
								   return;
							    }
							}//if
							
							//collaps all other sub folders execpt the one selected
							collapsSubFolders(folderItem.getEntryListItem(), item.getDescription());
							
							if (item.isExpanded()) item.setExpanded(false);
							else item.setExpanded(true);
							
							EntryListItem.EntryListItemLinkInterface action = (EntryListItem.EntryListItemLinkInterface)item.getAction();
							// Checked after the toggle, so the controls are hidden while any entry
							// stays open and shown again once none is.
							if (hasExpandedItem())
								action.setVisibilityControl(false);
							else
								action.setVisibilityControl(true);
							
							notifyDataSetChanged();
						}
					});//setOnClickListener
			}//if
		
			  //hide delimiter for last item
			if (countEntryListItem == 0)
			{
				View delimiter = vInflate.findViewById(R.id.view_delimiter);
				if(delimiter != null) delimiter.setVisibility(View.INVISIBLE);
			}//if	
		
			LinearLayout ll_folderHolder = (LinearLayout)row.findViewById(R.id.ll_folderHolder);
			 if (ll_folderHolder != null)
			    ll_folderHolder.addView(vInflate);
		
		}//for each item					
		fillView(row, folderItem);
	}//computeEntryView
	
	/**
	 * Shows the action menu of an open entry and wires its delete and save buttons to the entry's
	 * action.
	 */
	private void setEntryDetails(View vInflate, final EntryListItem item){
		
		//display menu when the entry is expanded 
		LinearLayout container = (LinearLayout)vInflate.findViewById(R.id.ll_selected_wallet_item);
		if (container != null) container.setVisibility(View.VISIBLE); 
	
		Button remove = (Button) vInflate.findViewById(R.id.walletEntry_deleteButton);
		if (remove != null)
		{
			remove.setVisibility(View.VISIBLE);
		
			remove.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EntryListItem.EntryListItemLinkInterface action = (EntryListItem.EntryListItemLinkInterface)item.getAction();
					// The pressed button is passed as the view, not the whole entry view.
					if (action != null) action.perform(v, EntryListItem.OperationType.DELETE, item);				
				}
			});//onClick
		}//if
        
		Button save =   (Button)  vInflate.findViewById(R.id.walletEntry_saveButton);
		if (save != null)
		{
			save.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					EntryListItem.EntryListItemLinkInterface action = (EntryListItem.EntryListItemLinkInterface)item.getAction();
					if (action != null) action.perform(v, EntryListItem.OperationType.SAVE, item);
				}
			});
		}//save != null
	}
	
	/**
	 * Closes every entry except those whose description equals the given text. Passing "" closes
	 * all entries except any with an empty description.
	 */
	private void collapsSubFolders( ArrayList<EntryListItem> itemsList, String description)
	{
		for (EntryListItem entryListItem : itemsList)
		{		
			if (entryListItem.getDescription().equals(description)) continue;
			entryListItem.setExpanded(false);	
		}//for
	}//collapsSubFolders
	
	/**
	 * The named folder keeps its own flag, but its entries close. Every other folder closes along
	 * with its entries. Folders are matched by description.
	 */
	public void collapsFolders(String description){
		
		for (FolderListItem folderListItem : folderList)
		{
			if( folderListItem.getDescription().equals(description)) 
			{
				collapsSubFolders( folderListItem.getEntryListItem(), "");
			}
			else
			{ 
				folderListItem.setExpanded(false);
				collapsSubFolders( folderListItem.getEntryListItem(), "");
			}//else
		}
		   
	 }//collapsFolders
	
	/**
	 * True if any entry in any folder is open. The save checks use it to decide whether a click
	 * should save first.
	 */
	public boolean hasExpandedItem(){
		
		for (FolderListItem folderItem : folderList)
		{
			for (EntryListItem entryItem : folderItem.getEntryListItem())
			{
				if( entryItem.isExpanded() ) return true;
			}
		}
		return false;		
	}//hasExpandedItem
	
	/**
	 * Removes a deleted entry from every open folder without a full reload, unless an open folder
	 * held only that entry.
	 */
	public void refreshListItems( EntryListItem deletedItem)
	{	
		for (FolderListItem folderItem : folderList)
		{
			if (folderItem.isExpanded() == false) // folder is not expanded
				continue;
			
			// The last entry of a folder is gone, so a full rebuild follows. The loop stops
			// because refresh has replaced folderList.
			if (folderItem.getEntryListItem().size() <= 1) //folder has only one item to display => refresh all data
			{
				setFilter("");  // reset the search
				refresh();
				break;
			}
			
			// folder has more than 1 item to display => refreshed only the folder
			ArrayList<EntryListItem> newEntryListItem = new ArrayList<EntryListItem>();
				
			for (EntryListItem entryItem : folderItem.getEntryListItem())
		    {
				// Entries are removed by id and table name, so an entry from another table that
				// shares the id stays.
				if ( entryItem.getId() == deletedItem.getId() && entryItem.get_entryTableName().equals(deletedItem.get_entryTableName())) //the selected item is to be deleted
					continue;
							
				newEntryListItem.add( entryItem ); //only the non-deleted entries are added
			}//for each entry
		
			// Removal happens only in open folders. A closed folder holding the same entry keeps
			// it until the next refresh.
			folderItem.setEntryListItem(newEntryListItem); // reset the entry list for the folder
		}//for each folder
	}//refreshListItems	
	
	/**
	 * Collects the entries of one named folder during refresh. group holds the folder name.
	 */
	class GroupChildrenItem
	{
		public String group = "";
		public ArrayList<DescriptionIDTableModel> children = new ArrayList<DescriptionIDTableModel>();
	
		public GroupChildrenItem(String group)
		{
			this.group = group;
		}
		
		public void add(DescriptionIDTableModel model)
		{
			children.add(model);
		}
		public void sortItems()
		{
			Collections.sort(children, new DescriptionIDTableModelComparator());
		}
		
		public String toString()
		{
			return group;
		}
		
		/**
		 * Equality is by folder name alone, which lets indexOf find an existing item from a new
		 * one with the same name.
		 */
		public boolean equals(Object item)
		{
			boolean result = false;
			
			if (item instanceof GroupChildrenItem)
			{
				GroupChildrenItem test = (GroupChildrenItem)item;
				result = (test.group.equals(group));
			}//if
			
			return result;
		}
	}//GroupChildrenItem
	
	/**
	 * Orders folder groups by lowercased name. For example, "home" sorts before "Work" because
	 * "home" compares below "work".
	 */
	class GroupChildrenComparator implements Comparator<GroupChildrenItem>
	{

		@Override
		public int compare(GroupChildrenItem lhs, GroupChildrenItem rhs)
		{
			String lhsStr = lhs.toString().toLowerCase();
			String rhsStr = rhs.toString().toLowerCase();
			
			return lhsStr.compareTo(rhsStr);
		}
		
	}
	/**
	 * Orders entries by lowercased toString, so "apple" and "Banana" sort as apple, then Banana.
	 */
	class DescriptionIDTableModelComparator implements Comparator<DescriptionIDTableModel>
	{

		@Override
		public int compare(DescriptionIDTableModel lhs,
				DescriptionIDTableModel rhs)
		{
           String lhsStr = lhs.toString().toLowerCase();
           String rhsStr = rhs.toString().toLowerCase();
           
			return lhsStr.compareTo(rhsStr);
		}
		
	}
}//WalletListAdapter
