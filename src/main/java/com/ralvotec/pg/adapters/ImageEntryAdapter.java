/*
 * Lists ImageEntry items as rows of icon and trimmed title, backed by the list given to the
 * constructor; addItem appends to that list and redraws.
 */
package com.ralvotec.pg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotec.pg.entities.ImageEntry;
import com.ralvotec.pg.legacy.R;

import java.util.ArrayList;

public class ImageEntryAdapter extends ArrayAdapter<ImageEntry>{
	
	private ArrayList<ImageEntry> items;
	
	private final Context main_ctx ;

	public ImageEntryAdapter(Context context, int resource,
			ArrayList<ImageEntry> items) {
		super(context, resource, items);
	    this.items = items;
	    this.main_ctx = context ;
	}

    /**
     * Appends to the caller's list and notifies, so the new row appears at the end.
     */
    public void addItem(ImageEntry item) {
      items.add(item);
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      // The count comes straight from items, the list this adapter shares with its caller.
      return items.size();
    }

    @Override
    public ImageEntry getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Ids are positions, so they change whenever items shift.
      return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View v = convertView ;
    	if (v == null){
    		LayoutInflater inflater = 
    				(LayoutInflater) main_ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		v = inflater.inflate(R.layout.lv_image_row, null);
    	}
    	ImageEntry item = items.get(position);
        if (item != null) {
        	ImageView image = (ImageView)v.findViewById(R.id.image_entry_icon);
        	if (image != null){
        		image.setImageResource(item.getIcon());
        	}
        	TextView text = (TextView)v.findViewById(R.id.image_entry_title);
        	if (text != null){
        		// The title must be non-null, since it is trimmed before display.
        		text.setText(item.getTitle().trim());
        	}
        }
    	return v;
    }


}
