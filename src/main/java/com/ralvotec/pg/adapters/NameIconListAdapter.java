/*
 * Shows a list of NameIconModel folders, one row per item with its text and an edit control. Only
 * the constructor taking a FolderListActivity lets the edit control call back; with the plain
 * Context constructor the click does nothing.
 */
package com.ralvotec.pg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotec.pg.folder.FolderListActivity;
import com.ralvotec.pg.legacy.R;

import java.util.ArrayList;

public class NameIconListAdapter extends ArrayAdapter<NameIconModel> {

	private ArrayList<NameIconModel> items;
	private FolderListActivity _activity = null;

	public NameIconListAdapter(final Context context, final int textViewResourceId, final ArrayList<NameIconModel> nameIconModelItems) {
		super(context, textViewResourceId, nameIconModelItems);
		// getView reads rows by position from this list, the one the adapter was built with.
		items = nameIconModelItems;
	}

	public NameIconListAdapter(final FolderListActivity activity, final int textViewResourceId,
			final ArrayList<NameIconModel> nameIconModelItems) {
		super(activity, textViewResourceId, nameIconModelItems);
		items = nameIconModelItems;
		_activity = activity;
	}

	public ArrayList<NameIconModel> getItems() {
		return items;
	}

	@Override
	public View getView(final int position, final View convertView_, final ViewGroup parent) {
		View convertView = convertView_;

		if (convertView == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// Inflates only when no recycled row is given.
			convertView = layoutInflater.inflate(R.layout.folder_expand_item_row, null);
		}

		final NameIconModel model = items.get(position);
		if (model != null) {
			final TextView textView = (TextView) convertView.findViewById(R.id.folderItemRowText);
			if (textView != null) {
				textView.setText(model.text);
			}

			final LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_edit_folder_item);
			if (ll != null) {
				// The listener is set on every call so that a recycled row edits its current
				// model, not the one it showed before.
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (NameIconListAdapter.this._activity != null) {
							NameIconListAdapter.this._activity.editSelectedFolder(model);
						}
					}
				});
			}
		}

		return convertView;
	}
}
