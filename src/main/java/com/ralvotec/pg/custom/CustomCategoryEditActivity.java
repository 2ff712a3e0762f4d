/*
 * Edits one custom category: its title and its list of named fields, each shown as an inflated
 * row. On create, the category is looked up by the name returned from currentProcessingItem. Its
 * fields are loaded into three index-aligned lists (models, text views, row views) plus a map of
 * each field's starting text keyed by tag. Saving diffs that map against the current models to
 * delete, rename or add fields in the database, and the back paths call categoryChanged to choose
 * between closing and asking whether to save. Sync is paused while the screen lives and resumed on
 * destroy.
 */
package com.ralvotec.pg.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.adapters.TextIconModel;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.sync.SyncEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomCategoryEditActivity extends PGBaseActivity
{
	
	/**
	 * Title the category had when loaded or last saved; it is compared with the title box to
	 * detect a rename and is the name used for deletion.
	 */
	private String categoryName = "";
	/**
	 * Database ID found from categoryName; while it is -1, initCategoryData loads nothing.
	 */
	private long categoryID = -1;
	/**
	 * Counter for tags of fields added on screen. It is decremented before use, so added fields
	 * get -1, -2 and so on, and a negative tag is how performSave and categoryChanged recognise a
	 * field not yet stored.
	 */
	private long newCurrentTag = 0;
	/**
	 * Field models in screen order; for loaded fields, tag holds the database field ID. Index i
	 * here matches index i in itemsTextView and itemsView, so every add or remove must touch all
	 * three lists.
	 */
	private ArrayList<TextIconModel> items = new ArrayList<TextIconModel>();
	private ArrayList<TextView> itemsTextView = new ArrayList<TextView>();
	private ArrayList<View> itemsView = new ArrayList<View>();
	/**
	 * Starting text of each field keyed by tag, in insertion order. It is the baseline for change
	 * detection and saving, and it also gets an entry with empty text for each field added on
	 * screen.
	 */
	private Map<Long, String> initialValues = new LinkedHashMap<Long, String>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		//pause synchronization services
		SyncEngine.getInstance(this).pauseSync();
		
		setContentView(R.layout.custom_category_edit);

		// The layout is already set, so a logged-out user stays here with sync resumed and no data
		// loaded or listeners wired.
		if (!super.isUserLogged())
		{
			//continue sync services
			SyncEngine.getInstance(this).resumeSync();
			
			return;
		}

		// When nothing is returned, the empty default name is kept.
		String passedItemName = super.currentProcessingItem(this, DirectionType.GET, OperationType.CategoryName, null);
		if (passedItemName != null) categoryName = passedItemName;

		//start layout
		initLayout();
		
		// Rows are read from the database on every start, including when restoring saved state.
		this.initCategoryData();
		
		//init listeners
		initListeners();
		
		super.setFooterMenuListeners();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Listeners are set again on every resume; setOnClickListener replaces the previous
		// listener, so handlers do not pile up. Sync is paused again here and resumed only in
		// onDestroy.
		this.initListeners();
		
		//pause synchronization services
		SyncEngine.getInstance(this).pauseSync();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		//continue sync services
		SyncEngine.getInstance(this).resumeSync();
	}
	
	@Override
	public void onBackPressed() 
	{
		onBackPressed(true);
	}
	
	/**
	 * Stores the requested target in _activityClass for the prompt's No button. Returns true only
	 * when there are unsaved edits, in which case the save prompt is already showing. Returns
	 * false when nothing changed or when any exception is thrown.
	 */
	@Override
	public boolean hasValidDataItemForSave(Class activityClass) 
	{
		try
		{
			_activityClass = activityClass;
			
			if (categoryChanged()) 
			{
				onBackPressed(false);
				return true;
			}
			else return false;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	/**
	 * With no edits the screen just closes. Otherwise a non-cancellable prompt asks whether to
	 * save. No discards the edits and either closes (isClosableScreen true, from the back buttons)
	 * or opens _activityClass (false, from the footer menu). Yes closes only when performSave
	 * succeeds, so a failed validation leaves the user here with its error dialog. The prompt is
	 * dismissed in both cases.
	 */
	private void onBackPressed(final boolean isClosableScreen) 
	{
		if (categoryChanged() == false)
		{
			CustomCategoryEditActivity.this.finish();
		}
		else
		{
			final Dialog dialog = new Dialog(this, R.style.DialogTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_custom_message);
			dialog.setCancelable(false);
			dialog.show();
			
			TextView titleText = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
			if (titleText != null) titleText.setText(R.string.save);
			TextView contetText = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
			if (contetText != null) contetText.setText(R.string.category_changed_save_msg);
			Button btn = null;
			btn = (Button) dialog.findViewById(R.id.cancelButton);
			if (btn != null)
			{
				btn.setText(R.string.no);
				//register listener
				btn.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						if (isClosableScreen) CustomCategoryEditActivity.this.finish();
						else startFooterMenuActivity(_activityClass);
						dialog.dismiss();
					}
				});
			}
			btn = (Button) dialog.findViewById(R.id.acceptButton);
			if (btn != null)
			{
				btn.setVisibility(View.VISIBLE);
				btn.setText(R.string.yes);
				//register listener
				btn.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						// Even when the prompt came from the footer menu, a successful save closes
						// this screen rather than opening _activityClass.
						if (performSave()) CustomCategoryEditActivity.this.finish();
						dialog.dismiss();
					}
				});
			}
		}
	}
	
	
	private void initLayout()
	{
		if (categoryName != null)
		{
			EditText edC = (EditText) findViewById(R.id.customCategoryEditTitle);
			if (edC != null) edC.setText(categoryName);

			// The ID found here decides whether initCategoryData loads anything, since that method
			// returns early for a negative ID.
			this.categoryID = CustomCategoryOperations.getInstance().getCategoryID(this, categoryName);
		}
	}	

	public void initListeners()
	{
		Button backButton = (Button) findViewById(R.id.mySettingsHeaderBackButton);
		if (backButton != null)
		{
			backButton.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					onBackPressed(true);
				}
			});
		}
		Button addButton = (Button) findViewById(R.id.customAddButton);
		if (addButton != null)
		{
			addButton.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					CustomCategoryEditActivity.this.addNewField();
				}
			});
		}

		Button saveButton = (Button) findViewById(R.id.customSaveButton);
		if (saveButton != null)
		{
			saveButton.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					if (performSave()) finish();
				}
			});
		}
		
		Button deleteButton = (Button) findViewById(R.id.customDeleteButton);
		if (deleteButton != null)
		{
			deleteButton.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					CustomCategoryEditActivity.this.performDelete();
				}
			});
		}
	}
	
	/**
	 * Pulls typed text into the models first, then appends an empty field with the next negative
	 * tag and records it in initialValues with empty text. Its row is drawn at position
	 * itemsView.size(), so its label number follows the current row count.
	 */
	private void addNewField()
	{
		//refresh list
		this.refreshItemsFromGUI();
		TextIconModel mod = new TextIconModel("", R.drawable.cancel_pg);
		
		//update item tag with negative value for GUI updates
		mod.tag = --newCurrentTag;
		items.add(mod);
		//keep initial state of objects for further update
		initialValues.put(new Long(mod.tag), mod.text);
		
		//draw field
		TableLayout tlList = (TableLayout) findViewById(R.id.customCategoryEditMainLayout);
		LayoutInflater vi = (LayoutInflater) tlList.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addRowInGUI(itemsView.size(), tlList, vi, mod);
	}
	
	/**
	 * Rebuilds all three lists and initialValues from the database, one row per field, using the
	 * description as text and the field ID as tag. When categoryID is negative it returns before
	 * touching any list.
	 */
	private void initCategoryData()
	{
		if (categoryID < 0) return;

		items = new ArrayList<TextIconModel>();
		itemsTextView.clear();
		itemsView.clear();
		initialValues.clear();
		
		List<PGOpenHelperModel> fields = CustomCategoryOperations.getInstance().getFieldList(this, categoryID);
		
		for (int i = 0; i < fields.size(); i++)
		{
			CustomFieldsOpenHelperModel mod = (CustomFieldsOpenHelperModel) fields.get(i);
			//important: tag will keep the field ID
			TextIconModel mod_ex = new TextIconModel(mod.getStringField("description"), R.drawable.cancel_pg);
			mod_ex.tag = mod.getLongField("id");
			items.add(mod_ex);
			//keep initial state of objects for further update
			initialValues.put(new Long(mod_ex.tag), mod_ex.text);
		}

		//draw fields
		TableLayout tlList = (TableLayout) findViewById(R.id.customCategoryEditMainLayout);
		LayoutInflater vi = (LayoutInflater) tlList.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int count = 0; count < items.size(); count ++)
			addRowInGUI(count, tlList, vi, items.get(count));
	}

	/**
	 * Renumbers row labels after a removal: row i (for i > 0) gets number i+1. For example,
	 * deleting the third of four rows relabels the old fourth row as 3. Row 0 keeps the label from
	 * the layout.
	 */
	private void redrawAllItems()
	{
		int i = 0;
		while (i < itemsView.size())
		{
			//set custom name for fields
			if (i > 0)
			{
				TextView tvIdx = (TextView) itemsView.get(i).findViewById(R.id.tv_categ_lblname);
				if (tvIdx != null) tvIdx.setText(getString(R.string.categ_fieldname_generic_lbl, String.valueOf(i + 1)));
			}
			i ++;
		}
	}
	
	/**
	 * Inflates one row and appends it to the table and to itemsView, then registers its text view
	 * in itemsTextView. It labels the row with position+1 when position > 0 and wires its icon to
	 * a delete prompt.
	 */
	private void addRowInGUI(int position, TableLayout tlList, LayoutInflater vi, TextIconModel mod)
	{
		//add new row in GUI
		View tr = vi.inflate(R.layout.texticon_row, null);
		tlList.addView(tr);
		itemsView.add(tr);

		TextView textView = (TextView) tr.findViewById(R.id.textIconRowText);
		if (textView != null) 
		{
			textView.setText(mod.text);
			// All rows share one view id, so a restored state would give every row the last row's text.
			textView.setSaveEnabled(false);
			itemsTextView.add(textView);
		}
		
		if (position > 0)
		{
			//set custom name for fields
			TextView tvIdx = (TextView) tr.findViewById(R.id.tv_categ_lblname);
			if (tvIdx != null) tvIdx.setText(getString(R.string.categ_fieldname_generic_lbl, String.valueOf(position + 1)));
		}
		
		ImageView iv = (ImageView) tr.findViewById(R.id.textIconRowIcon);
		// The first row's delete icon is hidden, so the first field cannot be removed from the
		// screen.
		if (position == 0) iv.setVisibility(View.INVISIBLE);
		else iv.setVisibility(View.VISIBLE);
		iv.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View clickedView) 
			{
				// The row is found by comparing the icon's direct parent with each stored row
				// view. A removal therefore happens only when the icon sits directly under the
				// row's root view.
				final View parent = (View) clickedView.getParent();
				//remove element from GUI and from items list
				final Dialog dialog = new Dialog(CustomCategoryEditActivity.this, R.style.DialogTheme);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.alert_custom_message);
				dialog.setCancelable(false);
				dialog.show();
				
				TextView titleText = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
				if (titleText != null) titleText.setText(R.string.delete);
				TextView contetText = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
				if (contetText != null) contetText.setText(R.string.delete_field_msg);
				Button btn = null;
				btn = (Button) dialog.findViewById(R.id.cancelButton);
				if (btn != null)
				{
					btn.setText(R.string.no);
					//register listener
					btn.setOnClickListener(new OnClickListener() 
					{
						public void onClick(View v) 
						{
							dialog.dismiss();
						}
					});
				}
				btn = (Button) dialog.findViewById(R.id.acceptButton);
				if (btn != null)
				{
					btn.setVisibility(View.VISIBLE);
					btn.setText(R.string.yes);
					//register listener
					btn.setOnClickListener(new OnClickListener() 
					{
						public void onClick(View v) 
						{
							// On Yes, the matching index is removed from the table and from all
							// three lists together to keep them aligned. initialValues keeps the
							// entry, which is how performSave later sees the field as deleted.
							for (int i = 0; i < items.size(); i++) 
							{
								if (parent.equals(itemsView.get(i)) == true)
								{
									TableLayout tlList = (TableLayout) findViewById(R.id.customCategoryEditMainLayout);
									tlList.removeView(parent);
									itemsView.remove(i);
									itemsTextView.remove(i);
									items.remove(i);
									//redraw items names
									redrawAllItems();
								}
							}
							dialog.dismiss();
						}
					});
				}
			}
		});
	}

	/**
	 * Copies each text view's current text into the model at the same index. Callers run this
	 * before comparing or saving, because model text otherwise still holds the value from when the
	 * row was created.
	 */
	public void refreshItemsFromGUI()
	{
		for (int count = 0; count < items.size(); count ++)
		{
			TextIconModel mod = items.get(count);
			TextView textView = itemsTextView.get(count);

			mod.text = textView.getText().toString();
		}
	}

	/**
	 * Returns true when there are no fields or when any field is blank after trimming; for
	 * example, ["a", " "] stops at index 1 with foundEmpty true. The isListEmpty check matters
	 * only when the first field is blank, and foundEmpty is then true as well, so the result is
	 * the same. Duplicates are not checked.
	 */
	public boolean emptyAndNamesExists()
	{
		if (items.size() == 0) return true;
		
		boolean foundEmpty = false;
		boolean isListEmpty = true;
		
		for (int i = 0; i < items.size(); i++) 
		{
			// will accept duplicate names
			String curr = itemsTextView.get(i).getText().toString().toLowerCase();
			if (curr.trim().length() == 0) 
			{
				foundEmpty = true;
				break;
			}
			
			if (curr.trim().length() > 0)
			{
				isListEmpty = false;
			}
		}
		
		if (isListEmpty) return true;
		
		return foundEmpty;
	}
	
	/**
	 * Compares lowercased, untrimmed texts in order and stops at the first blank or repeated one;
	 * for example, ["Ab", "ab"] returns true. No fields returns true, but a blank first field
	 * returns false, because isListEmpty is still true when the loop breaks.
	 */
	public boolean duplicateAndNamesExists()
	{
		if (items.size() == 0) return true;
		
		ArrayList<String> duplicate = new ArrayList<String>();
		boolean foundDuplicates = false;
		boolean isListEmpty = true;
		
		for (int i = 0; i < items.size(); i++) 
		{
			//duplicates
			String curr = itemsTextView.get(i).getText().toString().toLowerCase();
			if (curr.trim().length() == 0 || (duplicate.indexOf(curr) >= 0))
			{
				foundDuplicates = true; 
				break;
			}
			
			if (curr.trim().length() > 0) 
			{
				isListEmpty = false;
			}
			duplicate.add(curr);
		}
		
		if (isListEmpty) return false;
		
		return foundDuplicates;
	}

	/**
	 * Validates, then writes in this order: title rename, field deletes and renames, field
	 * inserts, then the LastItemWasEdited marker. A blank title stops before any write. A changed
	 * title is checked against existing names and renamed at once, so if the empty-field check
	 * below then fails, the rename is already stored and categoryName already updated. Returns
	 * true only when every step was reached.
	 */
	private boolean performSave()
	{
		this.refreshItemsFromGUI();
		EditText edC = (EditText) findViewById(R.id.customCategoryEditTitle);
		
		//validate name field
		if (edC.getText().toString().trim().length() == 0)
		{
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.enter_valid_categ_name), R.string.close);
			return false;
		}
		
		//first action: update category name
		if (!edC.getText().toString().equals(categoryName))
		{
			if (checkDuplicateCategoryName())
			{
				StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.categ_name_exists), R.string.close);
				return false;
			}
			
			CustomCategoryOperations.getInstance().renameCategory(this, edC.getText().toString(), this.categoryID);
			categoryName = edC.getText().toString();
		}
		
		if (this.emptyAndNamesExists())
		{
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.categ_empty_fields), R.string.close);
			return false;
		}
		
		//use initialValues and items to perform save / delete actions
		
		//compare initial list with updated one based on ID
		//first cycle is to find out obsolete items
		long itemTag;
		// Each baseline entry is looked up by tag in the current models: no match means the row
		// was removed, and different text means it was edited. Example: baseline {12:"Size",
		// 15:"Color"} and models {12:"Weight"} give renameField(12, "Weight") and deleteField(15).
		for (Map.Entry<Long, String> entry : initialValues.entrySet()) 
		{
			itemTag = entry.getKey();
			String itemName = entry.getValue();
			
			String currText = this.searchUponID(itemTag);
			if (currText == null) 
			{
				//item was deleted by user from UI list
				//delete item from database
				CustomCategoryOperations.getInstance().deleteField(this, categoryID, itemTag);
			}
			else if (!currText.equals(itemName))
			{
				//item changed in UI list
				//update item name
				CustomCategoryOperations.getInstance().renameField(this, categoryID, itemTag, currText);
			}
		}
		
		//second cycle with UI list will provide new added items
		for (int count = 0; count < items.size(); count ++)
		{
			TextIconModel mod = items.get(count);
			// Only negative tags are inserted, so loaded fields are not added a second time.
			if (mod.tag < 0)
			{
				//insert new item in database
				CustomCategoryOperations.getInstance().addField(this, categoryID, mod.text);
			}
		}
		
		//at last: mark that an item was edited
		super.currentProcessingItem(this, DirectionType.PUT, OperationType.LastItemWasEdited, "1");
		
		return true;
	}
	
	
	/**
	 * Deletes by the name last loaded or stored, not by categoryID and not by the title as
	 * currently typed.
	 */
	private void performDelete()
	{
		final String finalCategoryName = categoryName;
		
		//ask user confirmation to delete selected items
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_delete_message);
		dialog.setCancelable(false);
		dialog.show();
		
		TextView titleText = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
		if (titleText != null) titleText.setText(R.string.delete_categ_title_lbl);
		TextView contetText = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
		if (contetText != null) contetText.setText(R.string.delete_categ_entries_msg_lbl);
		Button btn = null;
		btn = (Button) dialog.findViewById(R.id.noButton);
		if (btn != null)
		{
			btn.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					dialog.dismiss();
				}
			});
		}
		btn = (Button) dialog.findViewById(R.id.yesButton);
		if (btn != null)
		{
			btn.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) 
				{
					//delete category
					CustomCategoryOperations.getInstance().deleteCategory(CustomCategoryEditActivity.this, finalCategoryName);

					//at last: mark that an item was edited
					CustomCategoryEditActivity.this.currentProcessingItem(CustomCategoryEditActivity.this, DirectionType.PUT, OperationType.LastItemWasEdited, "1");
					
					CustomCategoryEditActivity.this.finish();
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Syncs models from the text views, then reports a change at the first of these: the title
	 * differs from categoryName, a baseline field is missing or has different text, or a field
	 * with a negative tag exists. A field that was added and left empty still counts as a change
	 * because of its negative tag.
	 */
	private boolean categoryChanged()
	{
		boolean changed = false;
		this.refreshItemsFromGUI();
		
		EditText edC = (EditText) findViewById(R.id.customCategoryEditTitle);
		if (!edC.getText().toString().equals(categoryName)) return true;

		for (Map.Entry<Long, String> entry : initialValues.entrySet()) 
		{
			long itemTag = entry.getKey();
			String itemName = entry.getValue();
			
			String currText = this.searchUponID(itemTag);
			if (currText == null) 
			{
				//item removed from UI list
				changed = true;
				break;
			}
			else if (!currText.equals(itemName))
			{
				//item renamed in UI list
				changed = true;
				break;
			}
		}
		
		if (changed == false)
		{
			for (int count = 0; count < items.size(); count ++)
			{
				TextIconModel mod = items.get(count);
				if (mod.tag < 0) 
				{
					changed = true;
					break;
				}
			}
		}
		
		return changed;
	}
	
	/**
	 * Linear search by tag. A null result means no current field has that tag, which callers read
	 * as removed.
	 */
	private String searchUponID(long tag)
	{
		for (int count = 0; count < items.size(); count ++)
		{
			TextIconModel mod = items.get(count);
			if (mod.tag == tag) return mod.text;
		}
		
		return null;
	}
	
	/**
	 * Compares the trimmed title with every stored category description exactly, case included, so
	 * "Books" and "books" are not flagged as duplicates.
	 */
	private boolean checkDuplicateCategoryName()
	{
		EditText edC = (EditText) findViewById(R.id.customCategoryEditTitle);
		String name = edC.getText().toString().trim();
		
		List<PGOpenHelperModel> guiList = CustomCategoryOperations.getInstance().getCategoryList(this);
		for (int i = 0; i < guiList.size(); i++) 
		{
			String description = guiList.get(i).getStringField("description");
			if (description.equals(name)) return true;
		} 
		
		return false;
	}
}
