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
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.sync.SyncEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a custom category: a title and at least one field name. Uses the edit screen's layout
 * without its delete button. A saved category returns RESULT_OK, which the wallet answers with
 * its "saved" dialog. itemsTextView and itemsView are parallel lists indexed by row.
 */
public class CustomCategoryAddActivity extends PGBaseActivity
{
	private ArrayList<TextView> itemsTextView = new ArrayList<TextView>();
	private ArrayList<View> itemsView = new ArrayList<View>();

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		//pause synchronization services
		SyncEngine.getInstance(this).pauseSync();
		
		setContentView(R.layout.custom_category_edit);

		if (!super.isUserLogged())
		{
			//continue sync services
			SyncEngine.getInstance(this).resumeSync();
			
			return;
		}

		initLayout();
		
		// A new category starts with one field row, which cannot be removed.
		addNewField();
		
		initListeners();
		
		super.setFooterMenuListeners();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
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
	 * Returns true only when something was typed, after showing the save prompt; its No button
	 * then opens activityClass.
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
	 * isClosableScreen decides what No does: true closes this screen, false goes to the
	 * footer-menu target in _activityClass.
	 */
	private void onBackPressed(final boolean isClosableScreen) 
	{
		if (categoryChanged() == false)
		{
			CustomCategoryAddActivity.this.finish();
			return;
		}
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_custom_message);
		dialog.setCancelable(false);
		dialog.show();
		
		TextView titleText = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
		if (titleText != null) titleText.setText(R.string.save);
		TextView contetText = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
		if (contetText != null) contetText.setText(R.string.category_changed_save_msg);
		Button btn = (Button) dialog.findViewById(R.id.cancelButton);
		if (btn != null)
		{
			btn.setText(R.string.no);
			btn.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					if (isClosableScreen) CustomCategoryAddActivity.this.finish();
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
			btn.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					// A rejected save leaves its error dialog over the editor.
					if (performSave()) CustomCategoryAddActivity.this.finish();
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Hides the delete button; the header names the wallet or the settings, after the caller.
	 */
	private void initLayout()
	{
		Button deleteButton = (Button) findViewById(R.id.customDeleteButton);
		if (deleteButton != null) deleteButton.setVisibility(View.GONE);
		
		TextView title = (TextView) findViewById(R.id.mySettingsHeaderTitleText);
		if (title != null)
		{
			if (getIntent().getBooleanExtra("isfromWallet", false)) title.setText(R.string.walletreskin);
			else title.setText(R.string.settingsreskin);
		}
	}

	private void initListeners()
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
					CustomCategoryAddActivity.this.addNewField();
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
	}
	
	/**
	 * Appends one empty row. Row 0 keeps the label from its layout and has no delete icon; later
	 * rows are labelled position + 1 and can be removed.
	 */
	private void addNewField()
	{
		TableLayout tlList = (TableLayout) findViewById(R.id.customCategoryEditMainLayout);
		LayoutInflater vi = (LayoutInflater) tlList.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final int position = itemsView.size();
		
		View tr = vi.inflate(R.layout.texticon_row, null);
		tlList.addView(tr);
		itemsView.add(tr);
		itemsTextView.add((TextView) tr.findViewById(R.id.textIconRowText));
		
		if (position > 0)
		{
			TextView tvIdx = (TextView) tr.findViewById(R.id.tv_categ_lblname);
			if (tvIdx != null) tvIdx.setText(getString(R.string.categ_fieldname_generic_lbl, String.valueOf(position + 1)));
		}
		
		ImageView iv = (ImageView) tr.findViewById(R.id.textIconRowIcon);
		if (position == 0) iv.setVisibility(View.INVISIBLE);
		else iv.setVisibility(View.VISIBLE);
		iv.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View clickedView) 
			{
				// Nothing is stored yet, so the row goes without asking.
				View parent = (View) clickedView.getParent();
				int i = itemsView.indexOf(parent);
				if (i <= 0) return;
				((TableLayout) findViewById(R.id.customCategoryEditMainLayout)).removeView(parent);
				itemsView.remove(i);
				itemsTextView.remove(i);
				redrawAllItems();
			}
		});
	}
	
	/**
	 * After a removal, rows from index 1 on are relabelled i + 1.
	 */
	private void redrawAllItems()
	{
		for (int i = 1; i < itemsView.size(); i++)
		{
			TextView tvIdx = (TextView) itemsView.get(i).findViewById(R.id.tv_categ_lblname);
			if (tvIdx != null) tvIdx.setText(getString(R.string.categ_fieldname_generic_lbl, String.valueOf(i + 1)));
		}
	}
	
	/**
	 * Saves only when the trimmed title is non-empty and not taken and every field row has a
	 * name; duplicate field names pass, as in the edit screen. Returns true when data was written.
	 */
	private boolean performSave()
	{
		EditText edC = (EditText) findViewById(R.id.customCategoryEditTitle);
		String name = edC.getText().toString().trim();
		
		if (name.length() == 0)
		{
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.enter_valid_categ_name), R.string.close);
			return false;
		}
		
		// addCategory keeps a category of the same name as it is, so a taken name must stop here.
		List<PGOpenHelperModel> guiList = CustomCategoryOperations.getInstance().getCategoryList(this);
		for (int i = 0; i < guiList.size(); i++) 
		{
			if (name.equals(guiList.get(i).getStringField("description")))
			{
				StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.categ_name_exists), R.string.close);
				return false;
			}
		}
		
		for (int i = 0; i < itemsTextView.size(); i++)
		{
			if (itemsTextView.get(i).getText().toString().trim().length() == 0)
			{
				StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.categ_empty_fields), R.string.close);
				return false;
			}
		}
		
		CustomCategoryOperations.getInstance().addCategory(this, name);
		long categoryID = CustomCategoryOperations.getInstance().getCategoryID(this, name);
		if (categoryID < 0) return false;
		
		for (int i = 0; i < itemsTextView.size(); i++)
			CustomCategoryOperations.getInstance().addField(this, categoryID, itemsTextView.get(i).getText().toString());
		
		//at last: mark that an item was edited
		super.currentProcessingItem(this, DirectionType.PUT, OperationType.LastItemWasEdited, "1");
		
		setResult(RESULT_OK);
		return true;
	}
	
	/**
	 * Anything typed in the title or in a field row counts as a change.
	 */
	private boolean categoryChanged()
	{
		EditText edC = (EditText) findViewById(R.id.customCategoryEditTitle);
		if (edC != null && edC.getText().toString().trim().length() > 0) return true;
		
		for (int i = 0; i < itemsTextView.size(); i++)
		{
			if (itemsTextView.get(i).getText().toString().trim().length() > 0) return true;
		}
		return false;
	}
}
