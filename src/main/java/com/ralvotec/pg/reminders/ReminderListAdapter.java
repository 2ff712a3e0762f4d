/*
 * Array adapter that shows each ReminderEntity as a row with its title and header. It inflates the
 * reminders_item_row layout only when no recycled view is passed in, and otherwise reuses
 * convertView. It also keeps its own reference to the backing list.
 */
package com.ralvotec.pg.reminders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvotec.pg.legacy.R;

import java.util.ArrayList;

public class ReminderListAdapter extends ArrayAdapter<ReminderEntity> {

	/**
	 * This is the same list object given to the super constructor; it is not a copy.
	 */
	private ArrayList<ReminderEntity> items;
	
	public ReminderListAdapter(Context context, int rremindersItemRow, ArrayList<ReminderEntity> objects) {
		super(context, rremindersItemRow, objects);
		items = objects;
	}

	public ArrayList<ReminderEntity> getItems() {
		return items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) { 
			LayoutInflater vi = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the row's root layout parameters from the XML are not
			// applied.
			v = vi.inflate(R.layout.reminders_item_row, null);
		}
		// The row is read directly from items, so position must be within the size of that list.
		ReminderEntity pgItem = items.get(position);
        if (pgItem != null) {
        	TextView reminderNameView = (TextView) v.findViewById(R.id.tv_reminder_name);
        	if (reminderNameView != null) {
        		reminderNameView.setText(pgItem.getM_reminderTitle());
        	}
        	
        	// A row with a null entity keeps whatever text a recycled view already holds.
        	TextView reminderHeaderView = (TextView) v.findViewById(R.id.tv_reminder_header);
        	if (reminderHeaderView != null) {
        		reminderHeaderView.setText(pgItem.getM_reminderHeader());
        	}
		} 
		return v;
	}
}
