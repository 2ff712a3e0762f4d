/*
 * Builds and draws the saved-logins list as folder groups, each holding its login entries. refresh
 * reads logins from the database, groups them by folder id into named folders plus an "Everything
 * Else" group placed last, and turns each group into a FolderListItem with EntryListItem children
 * in folderList. getView draws one row per folder and inflates a row for each entry only when that
 * folder is expanded. Click handlers flip the expanded flags on these items, collapse siblings,
 * route save, delete, link and edit actions to the interfaces supplied by LoginsActivity, and call
 * notifyDataSetChanged to redraw. refresh must run before getView because folderList starts empty.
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

import com.ralvotec.pg.LoginsActivity;
import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.entities.EntryListItem;
import com.ralvotec.pg.entities.EntryListItem.EntryListItemLinkInterface;
import com.ralvotec.pg.entities.EntryListItem.OperationType;
import com.ralvotec.pg.entities.FolderListItem;
import com.ralvotec.pg.entities.FolderListItem.FolderListItemLinkInterface;
import com.ralvotec.pg.folder.FolderOperations;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.DescriptionIDTableModel;
import com.ralvotec.pg.model.SavedLoginsOpenHelperModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LoginsExpandableListAdapter extends AbstractExpandableListAdapter {

	/**
	 * Orders groups by name, ignoring case; refresh later moves "Everything Else" to the end
	 * wherever this puts it.
	 */
	class GroupChildrenComparator implements Comparator<GroupChildrenItem> {

		@Override
		public int compare(final GroupChildrenItem object1,
				final GroupChildrenItem object2) {
			return object1.toString().toLowerCase()
					.compareTo(object2.toString().toLowerCase());
		}
	}

	/**
	 * Orders the entries within a group by their toString text, ignoring case.
	 */
	class DescriptionIDTableModelComparator implements Comparator<DescriptionIDTableModel> {

		@Override
		public int compare(final DescriptionIDTableModel object1, final DescriptionIDTableModel object2) {
			return object1.toString().toLowerCase().compareTo(object2.toString().toLowerCase());
		}
	}

	/**
	 * Collects the entries of one folder while refresh groups them; equality uses only the group
	 * name, so indexOf finds the existing group for a new entry with the same folder name.
	 */
	class GroupChildrenItem {
		public String group = "";
		public ArrayList<DescriptionIDTableModel> children = new ArrayList<DescriptionIDTableModel>();

		public GroupChildrenItem(final String name) {
			group = name;
		}

		public void add(final DescriptionIDTableModel child) {
			children.add(child);
		}

		public void sortItems() {
			Collections.sort(children, new DescriptionIDTableModelComparator());
		}

		@Override
		public String toString() {
			return group;
		}

		@Override
		public boolean equals(final Object obj) {
			if ((obj instanceof GroupChildrenItem) == false) {
				return false;
			}

			return ((GroupChildrenItem) obj).group.equals(this.group);
		}
	}

	/**
	 * One item per group, in the same order as groups and children; rebuilt by refresh and read by
	 * getView by position.
	 */
	public ArrayList<FolderListItem> folderList;
	/**
	 * Folder id to folder name, refilled by initFoldersHash on each refresh.
	 */
	private Hashtable<Long, String> folders = new Hashtable<Long, String>();
	/**
	 * Id of a login whose entry and folder should open on the next refresh; refresh resets it to 0
	 * once a match is found, so it applies only once.
	 */
	private long selectedID = 0;
	private LoginsActivity _logActivity = null;
	private final String EVERYTHING_ELSE = "Everything Else";

	/**
	 * Logins flagged as having a weak password, whose rows get the weak icon; may be null until
	 * set or lazily created.
	 */
	private List<DescriptionIDTableModel> weakItemList = null;

	public LoginsExpandableListAdapter(final PGBaseActivity activity,
			final LoginsActivity logActivity) {
		super(activity);
		folderList = new ArrayList<FolderListItem>();
		_logActivity = logActivity;
	}

	public void setLoginId(final long loginID) {
		selectedID = loginID;
	}

	public void setWeakList(final List<DescriptionIDTableModel> list) {
		weakItemList = list;
	}

	/**
	 * Linear search by id that returns the matching weak item or null; a null list is replaced by
	 * an empty one and the call returns null.
	 */
	public DescriptionIDTableModel weakPasswordExist(final long id) {
		if (weakItemList == null) {
			weakItemList = new ArrayList<DescriptionIDTableModel>();
			return null;
		}

		for (final DescriptionIDTableModel weakItem : weakItemList) {
			if (weakItem.id == id) {
				return weakItem;
			}
		}
		return null;
	}

	public List<DescriptionIDTableModel> getWeakList() {
		if (weakItemList == null) {
			weakItemList = new ArrayList<DescriptionIDTableModel>();
		}
		return weakItemList;
	}

	/**
	 * Maps each folder tag to its text, then adds -1 for "Everything Else", the id refresh falls
	 * back to when a login's folder id cannot be parsed.
	 */
	private void initFoldersHash() {
		folders = new Hashtable<Long, String>();
		for (final NameIconModel model : FolderOperations.getInstance()
				.getFolderListContent(context)) {
			folders.put(model.tag, model.text);
		}
		folders.put(Long.valueOf(-1), EVERYTHING_ELSE);
	}

	/**
	 * Opens a controller on the given table and returns its rows, or an empty list when the table
	 * has no rows. With no filter set, the ordered selection goes through applySearchFilter; with
	 * a filter, addEntriesSearch builds the list instead. The controller is closed before
	 * returning in both cases.
	 */
	private List<DescriptionIDTableModel> loadEntries(
			final PGOpenHelperModel openHelperModel, final String[] columns,
			final String orderByColumns) {
		final PGOpenHelperController controller = new PGOpenHelperController(
				context, openHelperModel);
		List<DescriptionIDTableModel> entries = new ArrayList<DescriptionIDTableModel>();
		if (controller.getCount() > 0) {
			entries = getFilter().length() == 0 ? applySearchFilter(controller
					.selectDescription(columns, null, orderByColumns))
					: addEntriesSearch(openHelperModel, null, columns);
		}
		controller.close();
		return entries;
	}

	@Override
	public synchronized void refresh() {
		groups = new ArrayList<String>();
		children = new ArrayList<>();
		folderList = new ArrayList<FolderListItem>();
		initFoldersHash();

		final List<DescriptionIDTableModel> entries = new Vector<DescriptionIDTableModel>();
		entries.addAll(loadEntries(new SavedLoginsOpenHelperModel(),
				new String[] { "id", "profile", "folder_id", "url" },
				"UPPER(profile) ASC"));

		final ArrayList<GroupChildrenItem> groupChildrenItems = new ArrayList<GroupChildrenItem>();
		// Groups each login by folder name. Example: logins in folder 3 named Work, in folder -1
		// and in an unknown folder 99 give two groups, Work and Everything Else, since both -1 and
		// an id missing from folders map to that name.
		for (int i = 0; i < entries.size(); i++) {
			final DescriptionIDTableModel model = entries.get(i);
			Long folderID = Long.valueOf(-1);

			// extra carries the folder_id column; when it cannot be parsed the id stays -1.
			try {
				folderID = Long.parseLong(model.extra);
			} catch (final Exception e) {
				e.printStackTrace();
			}

			String folderName = folders.get(folderID);
			if (folderName == null) {
				folderName = EVERYTHING_ELSE;
			}
			final GroupChildrenItem gci = new GroupChildrenItem(folderName);
			// indexOf relies on GroupChildrenItem.equals, so an existing group with this name is
			// reused instead of a duplicate being added.
			int pos = groupChildrenItems.indexOf(gci);
			if (pos < 0) {
				groupChildrenItems.add(gci);
				pos = groupChildrenItems.size() - 1;
			}
			groupChildrenItems.get(pos).add(model);
		}

		Collections.sort(groupChildrenItems, new GroupChildrenComparator());

		// Copies the sorted groups into groups and children, skipping "Everything Else" here so it
		// can be appended after all named folders. With Work and Everything Else the sort puts
		// Everything Else first, yet the result is [Work, Everything Else].
		for (int i = 0; i < groupChildrenItems.size(); i++) {
			final GroupChildrenItem gci = groupChildrenItems.get(i);
			gci.sortItems();
			if (gci.group.equals(EVERYTHING_ELSE) == false) {
				groups.add(gci.group);
				children.add(gci.children);
			}
		}

		// the "Everything Else" group always goes last
		int pos = groupChildrenItems.indexOf(new GroupChildrenItem(
				EVERYTHING_ELSE));
		if (pos >= 0) {
			final GroupChildrenItem item2 = groupChildrenItems.get(pos);
			groups.add(item2.group);
			children.add(item2.children);
		}

		// Builds one FolderListItem per group in the final order, so folderList positions match
		// groups and children.
		FolderListItem folderItem = null;
		for (int i = 0; i < groups.size(); i++) {
			folderItem = new FolderListItem();
			// The "Everything Else" group gets an empty description and no action; the click and
			// drawing code treat an empty description as this group, keeping it expanded and
			// hiding its header.
			if (groups.get(i).equals(EVERYTHING_ELSE)) {
				folderItem.setExpanded(true);
				folderItem.setDescription("");
				folderItem.setAction(null);
			} else {
				folderItem.setDescription(groups.get(i));
				folderItem.setAction(_logActivity.onFolderActionInterfaceResult());

				if (folders != null) {
					final String folderName = groups.get(i);
					// Finds the folder id by scanning for the name; if two folders share a name,
					// the id taken depends on the Hashtable's iteration order.
					if (folders.containsValue(folderName)) {
						for (final Map.Entry<Long, String> entry : folders
								.entrySet()) {
							if (folderName.equals(entry.getValue())) {
								folderItem.set_folderID(entry.getKey());
								break;
							}
						}
					}
				}
			}

			final ArrayList<EntryListItem> entryListItem = new ArrayList<EntryListItem>();
			for (final DescriptionIDTableModel row : children.get(i)) {
				final EntryListItem item = new EntryListItem();
				item.setId(row.id);
				item.setAction(_logActivity.onActionInterfaceResult());
				item.setDescription(row.toString());
				item.setExtra(row.extra);
				item.setAdditionalData(row.additionalData);
				// Opens the entry chosen through setLoginId together with its folder; selectedID
				// is reset so later refreshes do not reopen it.
				if (row.id == selectedID) {
					item.setExpanded(true);
					folderItem.setExpanded(true);
					selectedID = 0;
				}

				entryListItem.add(item);
			}

			folderItem.setEntryListItem(entryListItem);
			folderList.add(folderItem);
		}
	}

	@Override
	public int getCount() {
		return getGroupCount();
	}

	@Override
	public Object getItem(final int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(final int position) {
		return getGroupId(position);
	}

	@Override
	public View getView(final int pos, final View convertView_,
			final ViewGroup parent) {
		View convertView = convertView_;
		final LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.pgcategories_group,
					null, false);
		}

		final LinearLayout llFolderHolder = (LinearLayout) convertView
				.findViewById(R.id.ll_folderHolder);
		if (llFolderHolder != null) {
			// A recycled view may still hold entry rows from another folder, so the holder is
			// emptied before any rows are added.
			llFolderHolder.removeAllViews();
		}

		final FolderListItem folderItem = folderList.get(pos);
		// Expanded folders show the minus icon and their entry rows; collapsed ones show the plus
		// icon and only the header.
		if (folderItem.isExpanded()) {
			final ImageView pimg = (ImageView) convertView
					.findViewById(R.id.pgcategSignIcon);
			if (pimg != null) {
				pimg.setImageResource(R.drawable.minus);
			}

			computeEntryView(folderItem, convertView, layoutInflater);

			final LinearLayout ll = (LinearLayout) convertView
					.findViewById(R.id.sub_title);
			if (ll != null) {
				// An empty description marks "Everything Else", whose title bar and delimiter are
				// hidden.
				if (TextUtils.isEmpty(folderItem.getDescription())) {
					final View view = convertView
							.findViewById(R.id.view_delimiter);
					if (view != null) {
						view.setVisibility(View.INVISIBLE);
					}
					ll.setVisibility(View.GONE);
				} else {
					ll.setVisibility(View.VISIBLE);
				}
			}

		} else {
			final ImageView pimg = (ImageView) convertView
					.findViewById(R.id.pgcategSignIcon);
			if (pimg != null) {
				pimg.setImageResource(R.drawable.plus);
			}

			final View view = convertView.findViewById(R.id.view_delimiter);
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
			}

			fillView(convertView, folderItem);

			final LinearLayout subTitle = (LinearLayout) convertView
					.findViewById(R.id.sub_title);
			if (subTitle != null) {
				subTitle.setVisibility(View.VISIBLE);
			}
		}

		final LinearLayout ll = (LinearLayout) convertView
				.findViewById(R.id.ll_edit_folder_item);
		if (ll != null) {
			// The edit control hands the folder to its action; for "Everything Else" the action is
			// null, so the click does nothing.
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					final FolderListItemLinkInterface actionInterface = (FolderListItemLinkInterface) folderItem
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
	 * Sets the folder title and wires the header click that expands or collapses the folder.
	 */
	private void fillView(final View convertView,
			final FolderListItem folderItem) {
		if (convertView == null) {
			return;
		}

		final TextView titleTv = (TextView) convertView
				.findViewById(R.id.pgcategoryText);
		if (titleTv != null) {
			titleTv.setText(folderItem.getDescription());
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// When an entry is open and the folder action reports data that can be saved, the
				// click saves instead of toggling the folder.
				if (hasExpandedItem()) {
					final FolderListItemLinkInterface actionInterface = (FolderListItemLinkInterface) folderItem
							.getAction();
					if (actionInterface != null && actionInterface.hasValidDataForSave()) {
						actionInterface.performSave();
						return;
					}
				}
				// Closes the other folders and all entries first; "Everything Else" is forced to
				// stay expanded while other folders flip their state.
				collapsFolders(folderItem.getDescription());

				if (TextUtils.isEmpty(folderItem.getDescription())) {
					folderItem.setExpanded(true);
				} else {
					if (folderItem.isExpanded()) {
						folderItem.setExpanded(false);
					} else {
						folderItem.setExpanded(true);
					}
				}

				final FolderListItemLinkInterface actionInterface = (FolderListItemLinkInterface) folderItem
						.getAction();
				if (actionInterface != null) {
					actionInterface.setVisibilityControl(true);
				}

				LoginsExpandableListAdapter.this.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Draws every entry of the folder into ll_folderHolder, then sets up the header through
	 * fillView.
	 */
	private void computeEntryView(final FolderListItem folderItem,
			final View convertView, final LayoutInflater layoutInflater) {

		final View view = convertView.findViewById(R.id.view_delimiter);
		if (folderItem.isExpanded()) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
		}

		// size counts down once per entry, so it reaches 0 on the last one, whose delimiter is
		// then hidden; with three entries it goes 2, 1, 0.
		int size = folderItem.getEntryListItem().size();
		for (final EntryListItem item : folderItem.getEntryListItem()) {
			size--;
			View v = null;
			// An open entry gets the edit layout with its buttons wired and asks its action to
			// fill in the data; closed entries get the plain row layout.
			if (item.isExpanded()) {
				v = layoutInflater.inflate(R.layout.savedlogin_edit, null,
						false);
				setEntryActions(v, item);

				final EntryListItemLinkInterface actionInterface = (EntryListItemLinkInterface) item
						.getAction();
				actionInterface.perform(v, OperationType.FILL_DATA, item);
			} else {
				v = layoutInflater.inflate(R.layout.logins_expand_item_row,
						null, false);
			}

			// Marks the row with the weak-password icon when its id is in weakItemList.
			if (v != null && weakItemList != null) {
				for (final DescriptionIDTableModel itemModel : weakItemList) {
					if (itemModel.id == item.getId()) {
						final ImageView img = (ImageView) v
								.findViewById(R.id.loginItemRowIcon);
						if (img != null) {
							img.setImageResource(R.drawable.weak_psw);
						}
						break;
					}
				}
			}

			// Rows in "Everything Else" get fixed icon margins of 8, 3, 8 and 0 pixels.
			if (TextUtils.isEmpty(folderItem.getDescription())) {
				final ImageView img = (ImageView) v
						.findViewById(R.id.loginItemRowIcon);
				final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						img.getLayoutParams());
				lp.setMargins(8, 3, 8, 0);
				img.setLayoutParams(lp);
			}

			final TextView tv = (TextView) v
					.findViewById(R.id.loginItemRowText);
			if (tv != null) {
				tv.setText(item.getDescription());

				// Entries with additionalData show underlined text that calls performLink with the
				// row view; others get no text click.
				if (TextUtils.isEmpty(item.additionalData)) {
					tv.setOnClickListener(null);
				} else {
					SpannableString content = new SpannableString(
							item.getDescription());
					content.setSpan(new UnderlineSpan(), 0,
							item.getDescription().length(), 0);
					tv.setText(content);

					final View v2 = v;
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							final EntryListItemLinkInterface actionInterface = (EntryListItemLinkInterface) item
									.getAction();
							actionInterface.performLink(v2, item);
						}
					});
				}
			}

			final LinearLayout ll = (LinearLayout) v
					.findViewById(R.id.ll_edit_login_item);
			if (ll != null) {
				final View v2 = v;
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// As with the folder header, an open entry with data that can be saved
						// reports unsaved changes instead of toggling.
						if (hasExpandedItem()) {
							final EntryListItemLinkInterface actionInterface = (EntryListItemLinkInterface) item
									.getAction();
							if (actionInterface.hasValidDataForSave(v2)) {
								actionInterface.perform(v2,
										OperationType.UNSAVED_CHANGES, item);
								return;
							}
						}
						// Closes every other entry by description, then flips this one.
						collapsSubFolders(folderItem.getEntryListItem(),
								item.getDescription());

						if (item.isExpanded()) {
							item.setExpanded(false);
						} else {
							item.setExpanded(true);
						}

						final EntryListItemLinkInterface actionInterface = (EntryListItemLinkInterface) item
								.getAction();
						// Tells the action to hide its controls while any entry is open and to
						// show them when none is.
						if (hasExpandedItem()) {
							actionInterface.setVisibilityControl(false);
						} else {
							actionInterface.setVisibilityControl(true);
						}

						LoginsExpandableListAdapter.this.notifyDataSetChanged();
					}
				});
			}

			if (size == 0) {
				final View view1 = v.findViewById(R.id.view_delimiter);
				if (view1 != null) {
					view1.setVisibility(View.INVISIBLE);
				}
			}

			final LinearLayout llFolderHolder = (LinearLayout) convertView
					.findViewById(R.id.ll_folderHolder);
			if (llFolderHolder != null) {
				llFolderHolder.addView(v);
			}
		}

		fillView(convertView, folderItem);
	}

	/**
	 * Wires the Save, Delete and Go-to-page buttons of an open entry to the matching
	 * OperationType; each passes the clicked button as the view, not the row.
	 */
	private void setEntryActions(final View v, final EntryListItem item) {
		Button button = (Button) v.findViewById(R.id.loginsEditSaveButton);
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final EntryListItemLinkInterface actionInterface = (EntryListItemLinkInterface) item
							.getAction();
					actionInterface.perform(v, OperationType.SAVE, item);
				}
			});
		}

		button = (Button) v.findViewById(R.id.loginsEditDeleteButton);
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final EntryListItemLinkInterface actionInterface = (EntryListItemLinkInterface) item
							.getAction();
					actionInterface.perform(v, OperationType.DELETE, item);
				}
			});
		}

		button = (Button) v.findViewById(R.id.loginsEditGoToPageButton);
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final EntryListItemLinkInterface actionInterface = (EntryListItemLinkInterface) item
							.getAction();
					actionInterface.perform(v, OperationType.GOTOPAGE, item);
				}
			});
		}
	}

	/**
	 * Closes every entry except those whose description equals itemDescription. When any entry is open,
	 * it also collapses all named folders first, keeps "Everything Else" expanded, and expands the
	 * folder holding the matching entry. Entries are matched by description, not id, so same-named
	 * entries stay open together.
	 */
	private void collapsSubFolders(
			final ArrayList<EntryListItem> listItemParent,
			final String itemDescription) {

		if (hasExpandedItem()) {
			for (final FolderListItem folderItem : folderList) {
				if (TextUtils.isEmpty(folderItem.getDescription()) == false) {
					folderItem.setExpanded(false);
				} else {
					folderItem.setExpanded(true);
				}

				for (final EntryListItem item : folderItem
						.getEntryListItem()) {
					if (item.getDescription().equals(itemDescription)) {
						folderItem.setExpanded(true);
					} else {
						item.setExpanded(false);
					}
				}
			}
		}

		for (final EntryListItem item : listItemParent) {
			if (item.getDescription().equals(itemDescription)) {
				continue;
			}
			item.setExpanded(false);
		}
	}

	/**
	 * Keeps the named folder's expanded state and closes the others, except "Everything Else",
	 * which is held open. Each folder's entries are then closed by matching against an empty
	 * description, so only entries with an empty description stay open. While any entry is open,
	 * collapsSubFolders also collapses every named folder, this one included.
	 */
	public void collapsFolders(final String exceptiom) {
		for (final FolderListItem folderItem : folderList) {
			if (folderItem.getDescription().equals(exceptiom)) {
				collapsSubFolders(folderItem.getEntryListItem(), "");
			} else {
				if (TextUtils.isEmpty(folderItem.getDescription()) == false) {
					folderItem.setExpanded(false);
				} else {
					folderItem.setExpanded(true);
				}
				collapsSubFolders(folderItem.getEntryListItem(), "");
			}
		}
	}

	/**
	 * True when any entry in any folder is expanded; the click handlers use it to decide whether
	 * to save first.
	 */
	public boolean hasExpandedItem() {
		for (final FolderListItem folderItem : folderList) {
			for (final EntryListItem entryItem : folderItem
					.getEntryListItem()) {
				if (entryItem.isExpanded()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Drops the entry with the given id from the list of every expanded folder without touching
	 * the database. If an expanded folder holds one entry or none, the filter is cleared and
	 * everything is rebuilt by refresh instead, and the loop stops because folderList has been
	 * replaced.
	 */
	public void refreshListItems(final EntryListItem entryItem) {
		for (final FolderListItem folderItem : folderList) {
			if (folderItem.isExpanded() == false) {
				continue;
			}

			if (folderItem.getEntryListItem().size() <= 1) {
				setFilter("");
				refresh();
				break;
			}

			final ArrayList<EntryListItem> parentList = new ArrayList<EntryListItem>();
			for (final EntryListItem item : folderItem
					.getEntryListItem()) {
				if (item.getId() == entryItem.getId()) {
					continue;
				}

				parentList.add(item);
			}
			folderItem.setEntryListItem(parentList);
		}
	}

}
