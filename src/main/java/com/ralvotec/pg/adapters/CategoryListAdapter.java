/*
 * Shows custom categories in a list, one row per NameIconModel with a fixed icon and its text.
 * Taps on a row's edit area go to the owning activity's editSelectedFolder with that row's model.
 */
package com.ralvotec.pg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotec.pg.custom.CustomCategoryListActivity;
import com.ralvotec.pg.legacy.R;

import java.util.ArrayList;

public class CategoryListAdapter extends ArrayAdapter<NameIconModel> {

    /**
     * The list passed to the super constructor; getItems hands it out so callers can read the
     * adapter's rows.
     */
    private ArrayList<NameIconModel> items;
    
    private CustomCategoryListActivity _activity;

    public CategoryListAdapter(CustomCategoryListActivity activity, int textViewResourceId, ArrayList<NameIconModel> items) {
	super(activity, textViewResourceId, items);
	
	this.items = items;
	_activity = activity;
    }
    
    public ArrayList<NameIconModel> getItems(){
    	return this.items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	View v = convertView;
	if (v == null) {
	    LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    v = vi.inflate(R.layout.folder_expand_item_row, null);
	}
	ImageView iv = (ImageView)v.findViewById(R.id.folderItemRowIcon);
	if (iv != null){
		iv.setImageResource(R.drawable.customcategory_hr);
	}
	final NameIconModel model = items.get(position);
        if (model != null) {
            TextView tt = (TextView) v.findViewById(R.id.folderItemRowText);
            if (tt != null) {
              tt.setText(model.text);                            
            }
            LinearLayout ll = (LinearLayout)v.findViewById(R.id.ll_edit_folder_item);
            if (ll != null){
            	// The listener is set again on each bind, so a recycled row always edits the model
            	// at its current position; a null model leaves the row's old text and listener in
            	// place.
            	ll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (_activity != null){
							_activity.editSelectedFolder(model);
						}
						
					}
				});
            }
        }
        return v;
    }
}
