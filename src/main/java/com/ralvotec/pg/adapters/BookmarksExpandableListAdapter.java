/*
 * Builds and renders the bookmark screen as folder groups. refresh reads bookmarks from the
 * database and buckets them by the folder name found through each folder id. It sorts groups and
 * entries case-insensitively, puts the Everything Else group last, and turns the result into
 * folderList, whose FolderListItem and EntryListItem objects carry the expanded flags and action
 * interfaces. getView draws one group per row from folderList; an expanded group gets its entry
 * rows inflated into it, each in a read-only or edit layout chosen by its own flag. Click handlers
 * change those flags, usually collapsing everything else first, and call notifyDataSetChanged so
 * getView redraws from the updated state.
 */
package com.ralvotec.pg.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotec.pg.BookmarksActivity;
import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.entities.EntryListItem;
import com.ralvotec.pg.entities.FolderListItem;
import com.ralvotec.pg.folder.FolderOperations;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BookmarkOpenHelperModel;
import com.ralvotec.pg.model.DescriptionIDTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BookmarksExpandableListAdapter extends AbstractExpandableListAdapter {
	/**
	 * Label of the default group for bookmarks whose folder id cannot be parsed or is unknown;
	 * refresh places it after all sorted groups, and in folderList it becomes the group with an
	 * empty description that stays expanded.
	 */
	private final String EVERYTHING_ELSE = "Everything Else";
	// folders Hash Table
	private Hashtable<Long, String> folders;
	private BookmarksActivity _bookmarkActivity;

	/**
	 * Display model that getView, the click handlers and the collapse helpers read and change;
	 * refresh replaces it with a new list, so references taken before a refresh point at the old
	 * items.
	 */
	public ArrayList<FolderListItem> folderList;

	// constructor
	public BookmarksExpandableListAdapter(PGBaseActivity activity,
			BookmarksActivity bookmarkActivity) {
		super(activity);
		folders = new Hashtable<Long, String>();
		folderList = new ArrayList<FolderListItem>();
		_bookmarkActivity = bookmarkActivity;
	}

	/**
	 * Rebuilds the id-to-name map from the folder list on every call, so renamed or deleted
	 * folders are picked up; the extra key -1 catches bookmarks whose folder id failed to parse in
	 * refresh.
	 */
	private void initFoldersHash() {
		folders = new Hashtable<Long, String>();
		List<NameIconModel> fList = FolderOperations.getInstance()
				.getFolderListContent(context);
		for (NameIconModel entry : fList) {
			folders.put(entry.tag, entry.text);
		}
		folders.put((long) -1, EVERYTHING_ELSE);
	}

	/**
	 * Returns the bookmarks from the table described by model, or an empty list when the table has
	 * no rows. With an empty filter it passes the full ordered selection through
	 * applySearchFilter; otherwise it delegates to addEntriesSearch, which receives the columns
	 * but not orderby. The controller is closed before returning on both normal paths.
	 */
	private List<DescriptionIDTableModel> loadEntries(
			PGOpenHelperModel model, String[] columns, String orderby) {
		// entries retrieved from DB
		List<DescriptionIDTableModel> entriesFromDB = null;

		// create new DB object
		PGOpenHelperController db = new PGOpenHelperController(context, model);
		// if there are items stored in DB and should be displayed then
		if (db.getCount() > 0) {
			if (getFilter().length() == 0) {
				entriesFromDB = applySearchFilter(db.selectDescription(columns,
						null, orderby));
			} else {
				entriesFromDB = addEntriesSearch(model, null, columns);
			}
		} else {
			entriesFromDB = new ArrayList<DescriptionIDTableModel>();
		}

		db.close();
		return entriesFromDB;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvotec.pg.adapters.AbstractExpandableListAdapter#refresh
	 * ()
	 */
	public synchronized void refresh() {
		// Rebuilding starts from empty groups, children and folderList, so every call fully
		// replaces the previous state; synchronized keeps two refreshes on this adapter from
		// interleaving.
		this.groups = new ArrayList<String>();
		this.children = new ArrayList<>();

		folderList = new ArrayList<FolderListItem>();

		initFoldersHash();

		// entries retrieved from DB
		List<DescriptionIDTableModel> entriesDB = null;
		// columns to be take from DB
		String[] columns = { "id", "description", "folder_id", "website" };
		// load data
		entriesDB = new Vector<DescriptionIDTableModel>();
		// Entries arrive ordered by upper-cased description; sortItems later sets the order again
		// inside each group, so the grouping loop can simply append.
		entriesDB.addAll(loadEntries(new BookmarkOpenHelperModel(), columns,
				"UPPER(description) ASC"));

		ArrayList<GroupChildrenItem> folderItems = new ArrayList<GroupChildrenItem>();
		for (int i = 0; i < entriesDB.size(); i++) {
			DescriptionIDTableModel entry2 = entriesDB.get(i);
			// extra holds the folder id as text; a value that fails to parse, such as null or
			// non-digits, leaves fid at -1, which initFoldersHash maps to EVERYTHING_ELSE.
			Long fid = -1L;
			try {
				fid = Long.parseLong(entry2.extra);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String folderName = folders.get(fid);
			// An id that parses but matches no current folder also lands in the default group.
			if (folderName == null) {
				folderName = EVERYTHING_ELSE;
			}
			GroupChildrenItem items2 = new GroupChildrenItem(folderName);
			// indexOf relies on GroupChildrenItem.equals, which compares names only. Folders that
			// share a name are merged into one group.
			int idx = folderItems.indexOf(items2);
			if (idx < 0) {
				folderItems.add(items2);
				idx = folderItems.size() - 1;
			}
			items2 = folderItems.get(idx);
			items2.add(entry2);
		}

		// Sorts groups by lower-cased name; the sort is stable, so groups whose names differ only
		// in case keep first-seen order. EVERYTHING_ELSE is sorted with the others but skipped by
		// the next loop.
		Collections.sort(folderItems, new GroupChildrenComparator());

		// Named groups are copied first, in sorted order, each with its entries sorted; the
		// default group is appended after the loop, so it is always the last group.
		for (int i = 0; i < folderItems.size(); i++) {
			GroupChildrenItem items2 = folderItems.get(i);
			items2.sortItems();
			if (!items2.group.equals(EVERYTHING_ELSE)) {
				this.groups.add(items2.group);
				this.children.add(items2.children);
			}
		}
		// Finds the default group by name alone through GroupChildrenItem.equals; it is absent
		// when every bookmark has a known folder.
		int idx = folderItems.indexOf(new GroupChildrenItem(EVERYTHING_ELSE));
		if (idx >= 0) {
			GroupChildrenItem items2 = folderItems.get(idx);
			this.groups.add(items2.group);
			this.children.add(items2.children);
		}

		// groups, children and folderList share indexes: folderList entry i wraps groups.get(i)
		// and children.get(i).
		for (int i = 0; i < this.groups.size(); i++) {

			FolderListItem folderItem = new FolderListItem();
			if (groups.get(i).equals(EVERYTHING_ELSE)) {
				// Starting expanded makes the default group's entries visible without a click;
				// fillView keeps it that way.
				folderItem.setExpanded(true);
				// the Everything Else group is shown without a title
				folderItem.setDescription("");
				// and without folder actions
				folderItem.setAction(null);
			} else {
				folderItem.setDescription(groups.get(i));
				folderItem.setAction(_bookmarkActivity
						.onFolderActionInterfaceResult());
				// Recovers the folder id by reverse lookup of the name; when several ids share a
				// name, the first one met in the table's iteration order is taken.
				if (folders != null) {
					String folderName = groups.get(i);
					if (folders.containsValue(folderName)) {
						Iterator<Map.Entry<Long, String>> iterator = folders
								.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<Long, String> folder = iterator.next();
							if (folderName.equals(folder.getValue())) {
								folderItem.set_folderID(folder.getKey());
								break;
							}
						}
					}
				}
			}

			ArrayList<EntryListItem> entries = new ArrayList<EntryListItem>();

			// Each entry keeps the bookmark id, which refreshListItems uses to drop a removed
			// bookmark, and the activity's entry action, which the row click handlers cast and
			// call.
			for (DescriptionIDTableModel entry : children.get(i)) {
				EntryListItem entryItem = new EntryListItem();
				entryItem.setId(entry.id);
				entryItem.setAction(_bookmarkActivity.onActionInterfaceResult());
				entryItem.setDescription(entry.toString());
				entryItem.setExtra(entry.extra);
				// store url in additional data
				entryItem.setAdditionalData(entry.additionalData);
				entries.add(entryItem);
			}

			folderItem.setEntryListItem(entries);

			this.folderList.add(folderItem);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		// The list counts groups, not bookmarks: each row is a whole folder.
		return getGroupCount();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		return getGroup(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return getGroupId(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every part of the view is reset here rather than assumed fresh.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.pgcategories_group, parent, false);
		}

		LinearLayout folderHolder = (LinearLayout) convertView
				.findViewById(R.id.ll_folderHolder);
		if (folderHolder != null) {
			// Entry rows are added with addView on each bind; without this clear a recycled row
			// would also show the entries of folders it displayed before.
			folderHolder.removeAllViews();
		}

		final FolderListItem folderItem = folderList.get(position);

		// Expanded groups show the minus icon and their entry rows; collapsed groups show the plus
		// icon and only the title row. Both paths reach fillView, computeEntryView calling it
		// itself.
		if (folderItem.isExpanded()) {
			ImageView iconSign = (ImageView) convertView
					.findViewById(R.id.pgcategSignIcon);
			if (iconSign != null) {
				iconSign.setImageResource(R.drawable.minus);
			}
			computeEntryView(folderItem, convertView);
			LinearLayout ll_subtitle = (LinearLayout) convertView
					.findViewById(R.id.sub_title);
			if (ll_subtitle != null) {
				// hide title for the Everything Else group
				if (TextUtils.isEmpty(folderItem.getDescription())) {
					View viewDelimiter = convertView
							.findViewById(R.id.view_delimiter);
					if (viewDelimiter != null) {
						viewDelimiter.setVisibility(View.INVISIBLE);
					}
					ll_subtitle.setVisibility(View.GONE);

				} else {
					ll_subtitle.setVisibility(View.VISIBLE);
				}
			}
		} else {
			ImageView iconSign = (ImageView) convertView
					.findViewById(R.id.pgcategSignIcon);
			if (iconSign != null) {
				iconSign.setImageResource(R.drawable.plus);
			}
			View viewDelimiter = convertView.findViewById(R.id.view_delimiter);
			if (viewDelimiter != null) {
				viewDelimiter.setVisibility(View.INVISIBLE);
			}
			fillView(convertView, folderItem);
			LinearLayout ll_subtitle = (LinearLayout) convertView
					.findViewById(R.id.sub_title);
			if (ll_subtitle != null) {
				ll_subtitle.setVisibility(View.VISIBLE);
			}
		}

		LinearLayout ll_edit = (LinearLayout) convertView
				.findViewById(R.id.ll_edit_folder_item);
		if (ll_edit != null) {
			// Set on each bind so the listener captures this row's folderItem; the default group
			// has a null action, so its edit area does nothing.
			ll_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FolderListItem.FolderListItemLinkInterface actionInterface = (FolderListItem.FolderListItemLinkInterface) folderItem
							.getAction();
					if (actionInterface != null) {
						actionInterface.changeFolderDetails(folderItem);
					}

				}
			});
		}
		return convertView;
	}

	/**
	 * Organize view data and handle actions associated with each item
	 * 
	 * @param convertView
	 * @param folderItem
	 */
	private void fillView(final View convertView, final FolderListItem folderItem) {
		TextView text = (TextView) convertView
				.findViewById(R.id.pgcategoryText);
		if (text != null) {
			text.setText(folderItem.getDescription());
		}

		// If an entry is open and the folder's action reports data worth saving, the save runs and
		// the click stops there. Otherwise other folders and every entry are collapsed and this
		// folder toggles. Example: with an entry open in folder A and nothing to save, clicking A
		// runs collapsFolders, whose nested collapsSubFolders also clears A's flag, so the toggle
		// reopens A instead of closing it.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasExpandedItem()) {
					FolderListItem.FolderListItemLinkInterface actionsInterface = (FolderListItem.FolderListItemLinkInterface) folderItem
							.getAction();
					if (actionsInterface != null
							&& actionsInterface.hasValidDataForSave()) {
						actionsInterface.performSave();
						return;
					}
				}

				collapsFolders(folderItem.getDescription());

				if (TextUtils.isEmpty(folderItem.getDescription())) {
					// the Everything Else group always stays expanded
					folderItem.setExpanded(true);
				} else {
					if (folderItem.isExpanded()) {
						folderItem.setExpanded(false);
					} else {
						folderItem.setExpanded(true);
					}
				}

				FolderListItem.FolderListItemLinkInterface actionsInterface = (FolderListItem.FolderListItemLinkInterface) folderItem
						.getAction();
				if (actionsInterface != null) {
					// Every folder click that gets this far passes true here, while entry clicks
					// pass false as long as an entry stays open.
					actionsInterface.setVisibilityControl(true);
				}
				// Makes getView rebuild every row from the changed flags.
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Create and set view information for each child
	 * 
	 * @param folderItem
	 * @param convertView
	 */
	private void computeEntryView(FolderListItem folderItem, View convertView) {
		// Reached only from the expanded branch of getView, so the first branch is the one taken.
		View viewDelimiter = convertView.findViewById(R.id.view_delimiter);
		if (folderItem.isExpanded()) {
			viewDelimiter.setVisibility(View.VISIBLE);
		} else {
			viewDelimiter.setVisibility(View.INVISIBLE);
		}

		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// size counts down to zero on the last entry so that entry's delimiter can be hidden; with
		// three entries it reads 2, 1 and 0 after each decrement.
		int size = folderItem.getEntryListItem().size() ;
		for (final EntryListItem item : folderItem.getEntryListItem()) {
			size -- ;
			View view = null;
			// An expanded entry gets the edit layout, with its buttons wired and its fields filled
			// by FILL_DATA; the others get the plain row layout. New views are inflated on every
			// bind.
			if (item.isExpanded()) {
				view = inflater.inflate(R.layout.savedbookmark_edit, null,
						false);
				setEntryActions(view, item);
				EntryListItem.EntryListItemLinkInterface itemInterface = (EntryListItem.EntryListItemLinkInterface) item
						.getAction();
				itemInterface.perform(view, EntryListItem.OperationType.FILL_DATA, item);
			} else {
				view = inflater.inflate(R.layout.bookmark_expand_item_row,
						null, false);
			}

			LinearLayout.LayoutParams params = null;
			// adjust margins for entries of the Everything Else group
			if (TextUtils.isEmpty(folderItem.getDescription())) {
				ImageView icon = (ImageView) view
						.findViewById(R.id.loginItemRowIcon);
				params = new LinearLayout.LayoutParams(icon.getLayoutParams());
				// The icon's size is kept by copying its layout params; setMargins takes pixels.
				params.setMargins(8, 3, 8, 0);
				icon.setLayoutParams(params);
			}

			TextView text = (TextView) view.findViewById(R.id.loginItemRowText);
			if (text != null) {
				text.setText(item.getDescription());

				// no URL associated with entry
				if (TextUtils.isEmpty(item.additionalData)) {
					text.setOnClickListener(null);
				} else {
					// Underlining the whole description marks it as a link; tapping it hands the
					// row view and item to performLink.
					SpannableString content = new SpannableString(
							item.getDescription());
					content.setSpan(new UnderlineSpan(), 0,
							item.getDescription().length(), 0);
					text.setText(content);
					final View vInflate = view;
					text.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EntryListItem.EntryListItemLinkInterface itemInterface = (EntryListItem.EntryListItemLinkInterface) item
									.getAction();
							if (itemInterface != null) {
								itemInterface.performLink(vInflate, item);
							}
						}
					});
				}

			}

			final View vInflate = view;

			LinearLayout ll_edit = (LinearLayout) view
					.findViewById(R.id.ll_edit_login_item);
			if (ll_edit != null) {
				// If some entry is open and this item's action says the row holds savable data,
				// UNSAVED_CHANGES runs instead of a toggle. Otherwise every other entry collapses,
				// this one toggles, and the action is told to hide its controls while any entry
				// stays open.
				ll_edit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (hasExpandedItem()) {
							EntryListItem.EntryListItemLinkInterface itemInterface = (EntryListItem.EntryListItemLinkInterface) item
									.getAction();
							if (itemInterface.hasValidDataForSave(vInflate)) {
								itemInterface
										.perform(vInflate,
												EntryListItem.OperationType.UNSAVED_CHANGES,
												item);
								return;
							}
						}

						// Runs before the toggle; the clicked item matches its own description, so
						// it keeps its flag for the toggle to flip.
						collapsSubFolders(folderItem.getEntryListItem(),
								item.getDescription());
						if (item.isExpanded()) {
							item.setExpanded(false);
						} else {
							item.setExpanded(true);
						}
						
						EntryListItem.EntryListItemLinkInterface itemInterface = (EntryListItem.EntryListItemLinkInterface)item.getAction();
						
						if (hasExpandedItem()){
							itemInterface.setVisibilityControl(false);
						} else {
							itemInterface.setVisibilityControl(true);
						}
						
						notifyDataSetChanged();
					}
				});

			}
			
			// no delimiter after the last entry
			if (size == 0){
				View viewDelim = view.findViewById(R.id.view_delimiter);
				if(viewDelim != null){
					viewDelim.setVisibility(View.INVISIBLE);
					
				}
			}

			LinearLayout folderHolder = (LinearLayout) convertView
					.findViewById(R.id.ll_folderHolder);
			if (folderHolder != null) {
				// Entries are appended in list order, which is the sorted order set by refresh.
				folderHolder.addView(view);
			}
		}
		// Called here as well, so an expanded group also gets its title and group click handler.
		fillView(convertView, folderItem);
	}

	/**
	 * Associate actions with widgets and buttons displayed for each children
	 * (logins, bookmarks, etc) in group
	 * 
	 * @param view
	 * @param entryItem
	 */
	private void setEntryActions(View view, final EntryListItem entryItem) {
		// Each button present in the inflated layout forwards a fixed operation with the button as
		// the view; the action is read at click time.
		Button saveLoginBtnInLayout = (Button) view
				.findViewById(R.id.loginsEditSaveButton);
		if (saveLoginBtnInLayout != null) {
			saveLoginBtnInLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EntryListItem.EntryListItemLinkInterface actionsInterface = (EntryListItem.EntryListItemLinkInterface) entryItem
							.getAction();
					actionsInterface.perform(v, EntryListItem.OperationType.SAVE, entryItem);

				}
			});
		}

		Button deleteLoginBtnInLayout = (Button) view
				.findViewById(R.id.loginsEditDeleteButton);
		if (deleteLoginBtnInLayout != null) {
			deleteLoginBtnInLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EntryListItem.EntryListItemLinkInterface actionsInterface = (EntryListItem.EntryListItemLinkInterface) entryItem
							.getAction();
					actionsInterface
							.perform(v, EntryListItem.OperationType.DELETE, entryItem);
				}
			});
		}

		Button gotoPageBntInLayout = (Button) view
				.findViewById(R.id.loginsEditGoToPageButton);
		if (gotoPageBntInLayout != null) {
			gotoPageBntInLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EntryListItem.EntryListItemLinkInterface actionsInterface = (EntryListItem.EntryListItemLinkInterface) entryItem
							.getAction();
					actionsInterface
							.perform(v, EntryListItem.OperationType.GOTOPAGE, entryItem);
				}
			});
		}

	}

	/**
	 * Collaps all opened children (logins, bookmarks, etc) except the one
	 * selected
	 * 
	 * @param entrylistItem
	 *            - list of items displayed as children
	 * @param itemDescription
	 *            - string descripion of the item selected
	 */
	private void collapsSubFolders(ArrayList<EntryListItem> entrylistItem,
			String itemDescription) {

		// Entries are matched by description, not id, so every entry whose text equals
		// itemDescription is left untouched, in any folder. When some entry is open, all folders
		// are reset first: named ones collapse, the default one stays expanded, and any folder
		// holding a matching entry is expanded again.
		if (hasExpandedItem()) {

			for (FolderListItem folderItem : folderList) {
				if (!TextUtils.isEmpty(folderItem.getDescription())) {
					folderItem.setExpanded(false);
				} else {
					folderItem.setExpanded(true);
				}

				for (EntryListItem item : folderItem.getEntryListItem()) {
					if (item.getDescription().equals(itemDescription)) {
						folderItem.setExpanded(true); // expand folder of the item selected
						continue;
					}
					item.setExpanded(false); // collapse all opened items

				}
			}
		}

		// This pass covers the given list even when nothing was open; with an empty string it
		// collapses every entry whose description is not empty.
		for (EntryListItem item : entrylistItem) {
			if (item.getDescription().equals(itemDescription)) {
				continue;
			}
			item.setExpanded(false); // collapse all opened items

		}

	}

	/**
	 * Collapse all opened folders except the one selected
	 * 
	 * @param description
	 *            - string representation of the folder selected
	 */
	public void collapsFolders(String description) {
		// Folders are matched by description; the selected one keeps its flag, every other named
		// folder collapses and the default group stays expanded. Entries in every folder are then
		// collapsed through collapsSubFolders with an empty string.
		for (FolderListItem folderItem : folderList) {
			if (folderItem.getDescription().equals(description)) {
				// send an empty description to collaps all children
				collapsSubFolders(folderItem.getEntryListItem(), "");
				continue;
			}

			if (!TextUtils.isEmpty(folderItem.getDescription())) {
				folderItem.setExpanded(false);
			} else {
				folderItem.setExpanded(true);
			}
			// send an empty description to collaps all children
			collapsSubFolders(folderItem.getEntryListItem(), "");

		}
	}

	/**
	 * Returns true if one of the entries is expanded
	 * 
	 * @return true if an entry in any folder is expanded
	 */
	public boolean hasExpandedItem() {
		// Only entry flags are checked; an expanded folder whose entries are all closed gives
		// false.
		for (FolderListItem folder : folderList) {
			for (EntryListItem item : folder.getEntryListItem()) {
				if (item.isExpanded()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Remove the selected item from the expanded folders.
	 * 
	 * @param entryListItem
	 *            - selected item
	 */
	public void refreshListItems(EntryListItem entryListItem) {

		// Collapsed folders are skipped; the default group is always expanded and so always
		// checked.
		for (FolderListItem folder : folderList) {
			if (!folder.isExpanded()) {
				continue;
			}
			// if there is only one bookmark in folder then reload everything
			if (folder.getEntryListItem().size() <= 1) {
				// With one entry or none, removing it may empty the folder, so the whole list is
				// rebuilt from the database with the filter cleared; the loop stops because
				// refresh has replaced folderList.
				this.setFilter("");
				// refresh all the feed of folders
				refresh();
				break;
			}
			// refresh folder feed
			ArrayList<EntryListItem> items = new ArrayList<EntryListItem>();
			// Removal is by id, so every entry with that id is dropped and the rest keep their
			// order.
			for (EntryListItem item : folder.getEntryListItem()) {
				if (item.getId() == entryListItem.getId()) {
					continue;
				}
				items.add(item);
			}
			folder.setEntryListItem(items);
		}
	}

	/**
	 * Bucket for one group's bookmarks during refresh; equals compares only group, which is how
	 * indexOf finds a bucket.
	 */
	class GroupChildrenItem {
		public String group = "";
		public ArrayList<DescriptionIDTableModel> children = new ArrayList<DescriptionIDTableModel>();

		public GroupChildrenItem(String group) {
			this.group = group;
		}

		public void add(DescriptionIDTableModel item) {
			children.add(item);
		}

		public void sortItems() {
			Collections.sort(children, new DescriptionIDTableModelComparator());
		}

		public String toString() {
			return group;
		}

		@Override
		public boolean equals(Object text) {
			if (text instanceof GroupChildrenItem) {
				GroupChildrenItem other = (GroupChildrenItem) text;
				return other.group.equals(this.group);
			}
			return false;
		}
	}

	class DescriptionIDTableModelComparator implements
			Comparator<DescriptionIDTableModel> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Comparator#compare(java.lang.Object,
		 * java.lang.Object)
		 */
		public int compare(DescriptionIDTableModel first,
				DescriptionIDTableModel second) {
			// Compares the lower-cased text; entries that differ only in case give 0, so
			// Collections.sort keeps them in their incoming order.
			int res = 0;
			res = first.toString().toLowerCase()
					.compareTo(second.toString().toLowerCase());

			return res;
		}
	}

	class GroupChildrenComparator implements Comparator<GroupChildrenItem> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Comparator#compare(java.lang.Object,
		 * java.lang.Object)
		 */
		public int compare(GroupChildrenItem first, GroupChildrenItem second) {
			// Same case-insensitive rule as for entries, applied to group names.
			int res = 0;
			res = first.toString().toLowerCase()
					.compareTo(second.toString().toLowerCase());

			return res;
		}
	}
}
