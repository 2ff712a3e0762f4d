/*
 * Shows all custom categories as a name-sorted list and opens screens to add or edit them. Each
 * resume reloads the list from the database, switches between list and empty-state views through
 * initGUI, and wires the buttons. A sync listener, registered once, repeats the reload when sync
 * reports changed folders. onDestroy removes that listener along with the screen receiver.
 */
package com.ralvotec.pg.custom;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.adapters.CategoryListAdapter;
import com.ralvotec.pg.adapters.NameIconModel;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.sync.SyncEvent;
import com.ralvotec.pg.sync.SyncEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomCategoryListActivity extends PGBaseActivity 
{
	private CategoryListAdapter adapter;
	/**
	 * Row count from the last initList call. initGUI reads it to choose the empty state, so
	 * initList must run first.
	 */
	private int itemsCount = 0;
	/**
	 * Kept so the listener is registered only once across resumes and can be removed in onDestroy.
	 */
	private SyncEventListener syncListener = null;
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        ScreenReceiver.registerReceiver(this);
    	
        setContentView(R.layout.custom_list);
        
        super.setFooterMenuListeners();
    }

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		ScreenReceiver.unregisterReceiver(this);
		
		//unregister sync listener if exists
		if (syncListener != null)
		{
			SyncEngine.removeSyncEventEventListener(syncListener);
			syncListener = null;
		}
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
	}

	@Override
    public void onResume() 
	{
        super.onResume();
        
        initList();
        initGUI();
        initListeners();
	}
	
	/**
	 * Only view visibility is redone on rotation; the list itself is not reloaded.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		this.initGUI();
	}
	
	private void initGUI()
	{
		//config changed or list fetched via sync
		boolean showEmptyGUI = false;
		showEmptyGUI = (itemsCount == 0 ? true : false);
		
		ScrollView sView = (ScrollView) findViewById(R.id.customListEmptyView);
		RelativeLayout rlCenterView = (RelativeLayout) findViewById(R.id.customListEmptyCenterView);
		ListView lv = (ListView) findViewById(R.id.customListListView);
		
		// Phones in landscape show the scrollable empty view, while portrait and tablets show the
		// centred one. At most one of the two is visible, and only when there are no categories.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && 
				!StaticUtils.isTabletDevice(this))
		{
			sView.setVisibility((showEmptyGUI ? View.VISIBLE : View.GONE));
			rlCenterView.setVisibility(View.GONE);
		}
		else 
		{
			rlCenterView.setVisibility((showEmptyGUI ? View.VISIBLE : View.GONE));
			sView.setVisibility(View.GONE);
		}
		lv.setVisibility((showEmptyGUI ? View.GONE : View.VISIBLE));
		TextView info = (TextView) findViewById(R.id.manFoldersTitleText);
		if (info != null) info.setVisibility((showEmptyGUI ? View.GONE : View.VISIBLE));
		View vDelimiter = this.findViewById(R.id.view_delimiter);
		if (vDelimiter != null) vDelimiter.setVisibility ((showEmptyGUI ? View.GONE : View.VISIBLE));
	}
	
	/**
	 * Builds a fresh adapter from the database on each call, one row per category description,
	 * sorted with the case-insensitive comparator.
	 */
	private void initList()
	{
		ArrayList<NameIconModel> list = new ArrayList<NameIconModel>();
		List<PGOpenHelperModel> guiList = CustomCategoryOperations.getInstance().getCategoryList(this);
		
		//name holder
		NameIconModel name_mod = null;
		for (int i = 0; i < guiList.size(); i++) 
		{
			name_mod = new NameIconModel(guiList.get(i).getStringField("description"), R.drawable.custom);
			list.add(name_mod);
		}
		
		CustomCategoriesListComparator comparator = new CustomCategoriesListComparator();
		Collections.sort(list, comparator);
		this.itemsCount = list.size();
		
		ListView lv = (ListView) findViewById(R.id.customListListView);
		adapter = new CategoryListAdapter(this, R.layout.folder_expand_item_row, list);
	    lv.setAdapter(adapter);
	}
	
	private void initListeners()
	{
		//register local listener to refresh list in screen on sync status 3
		if (syncListener == null)
		{
			syncListener = new SyncEventListener() 
			{
				public void syncChanged(SyncEvent event) 
				{
					// Events other than SYNC_FOLDERS_CHANGED are ignored. The reload is posted to
					// the UI thread so the views change there, whatever thread the event arrives
					// on.
					if (event.getStatus() != SyncEvent.SYNC_FOLDERS_CHANGED) return;
					
					//fill list
					CustomCategoryListActivity.this.runOnUiThread(new Runnable() 
					{
						public void run()
						{
							CustomCategoryListActivity.this.initList();
							CustomCategoryListActivity.this.initGUI();
						}
					});
				}

			};
			SyncEngine.addSyncEventListener(syncListener);
		}
		
	    Button newButton = (Button) findViewById(R.id.mySettingsHeaderNewButton);
	    if (newButton != null)
	    {
	    	newButton.setOnClickListener(new OnClickListener() 
	    	{
	    		public void onClick(View v) 
	    		{
	            	try
	            	{
	    				Intent actIntent = new Intent(CustomCategoryListActivity.this, CustomCategoryAddActivity.class);
	    				startActivityForResult(actIntent, 0);
	            	}
	        		catch (Exception e) 
	        		{
	        			e.printStackTrace();
	        		}
	    		}
	    	});
	    }
	    
		Button backButton = (Button) findViewById(R.id.mySettingsHeaderBackButton);
	    if (backButton != null)
	    {
	    	backButton.setOnClickListener(new OnClickListener() 
	    	{
	    		public void onClick(View v) 
	    		{
	    			CustomCategoryListActivity.this.finish();
	    		}
	    	});
	    }
	}

	/**
	 * Hands the name over twice, as an intent extra and under the CategoryName key in
	 * ApplicationSettings, then starts the editor with request code 6.
	 */
	public void editSelectedFolder(NameIconModel mod)
	{
		Intent actIntent;
		try 
		{
			//open entry in selected section folder
			actIntent = new Intent(this, CustomCategoryEditActivity.class);
			actIntent.putExtra("categoryName", mod.text);
			ApplicationSettings.getInstance().put(this, OperationType.CategoryName.name(), mod.text);
			startActivityForResult(actIntent, 6);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// A successful editor result (request 6 with RESULT_OK) closes this list as well. Any
		// other result just returns here, and onResume then reloads the list.
		if (requestCode == 6 && resultCode == RESULT_OK)
		{
			finish();
		}
	}
	
    /**
     * Orders rows by the lowercased toString of each model, so letter case alone does not change
     * the order.
     */
    class CustomCategoriesListComparator implements Comparator<NameIconModel>
    {    
        public int compare(NameIconModel c1, NameIconModel c2) 
        {
            return c1.toString().toLowerCase().compareTo(c2.toString().toLowerCase());
        }
    }
}
