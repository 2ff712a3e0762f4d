/*
 * Adapts a list of form-fill entities for display: each row shows an entity's description and an
 * edit button that reports the entity's uuid to a FormFillEntityResult given through
 * setFormFillEntityResult. Rows are inflated once and then reused through convertView.
 */
package com.ralvotec.pg.formfill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralvotec.pg.legacy.R;

import java.util.ArrayList;

public class FormFillEntityListAdapter extends ArrayAdapter<FormFillEntityModel>{

    /**
     * The list given to the constructor, read by getView for each position.
     */
    private ArrayList<FormFillEntityModel> items;
    private FormFillEntityResult _formfillEntityResult = null;
    
    public FormFillEntityListAdapter(Context context, int textViewResourceId, ArrayList<FormFillEntityModel> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
    }
    
    public void setFormFillEntityResult(FormFillEntityResult result)
    {
    	_formfillEntityResult = result;
    }
    
    public ArrayList<FormFillEntityModel> getItems() {
		return items;
	}
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; its text and button tag are rewritten below, so it shows
            // its new entity.
            View v = convertView;
            if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.formfill_item_row, null);
            }
            FormFillEntityModel model = items.get(position);
            // For a null model the row is returned without being rebound.
            if (model != null) {
            	long entityId = -1;
            	String uuid = "";
            	
                    TextView content = (TextView) v.findViewById(R.id.formfillRowText);
                    
                    if (content != null) {
                            content.setText(model.getDescription());
                    }
                    
                    entityId = model.getEntityId();
                    uuid = model.getUuid();
                    
                    initLayoutListeners(v, entityId, uuid);
            }
            return v;
    }
    
    /**
     * The click handler reads the uuid back from the tag, so it reports the row's current entity,
     * and it passes 0 as the entity id with an EDIT operation. Nothing happens if no result
     * receiver is set.
     */
    private void initLayoutListeners(View container, long entityId, String uuid)
    {
    	//edit button carries the entity uuid as its tag
    	Button viewOrEdit = (Button) container.findViewById(R.id.myFormFillViewEditButton);
    	if(viewOrEdit != null)
    	{
    		viewOrEdit.setTag(uuid);
    		viewOrEdit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(_formfillEntityResult != null)
					{
						String uuid = arg0.getTag().toString();
						_formfillEntityResult.onResult(0, uuid, FormFillEntityResult.FormFillOperationType.EDIT);
					}
				}
			});
    	}
    }
}
