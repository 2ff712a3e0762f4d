/*
 * Edits the profile fields of the form-fill pivot passed in the fragment arguments: profile name,
 * description, first, middle and last name, username and SSN. On the first start after the view is
 * created, onStart copies the pivot into the fields. Later starts read the fields back instead,
 * and onDestroyView and collectFragmentDetails also write them into the pivot. anyFieldFilled
 * records whether any field holds text, and its value goes to the host activity for the profile
 * tab.
 */
package com.ralvotec.pg.formfill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralvotec.pg.legacy.R;

public class FormFillEditNewProfileFragment extends BaseFragment {

	private boolean anyFieldFilled=false;
	private FormFillEntityPivot ffPivot=null;
	private FormFillEditActivity _formfill=null;
	/**
	 * Cleared on each new view and set after the first fill, so later starts on the same view read
	 * the user's edits instead of overwriting them.
	 */
	private boolean viewFilled=false;
	
	
    public FormFillEditNewProfileFragment() {
    	
    }
    
    public FormFillEditNewProfileFragment(FormFillEditActivity ff) {
    	super();
    	_formfill=ff;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
           ViewGroup root =(ViewGroup)inflater.inflate(R.layout.formfill_newprofile_edit, null);
           // Keeps this instance and its pivot across activity re-creation while the view itself
           // is rebuilt.
           setRetainInstance(true);
           viewFilled=false;
		return root;

    }

    @Override
    public void onStart() {
    	
        super.onStart();
        _formfill=(FormFillEditActivity)getActivity();

        Bundle args =getArguments();
        // The arguments must carry the pivot under "formfillPivot"; it is re-read on every start.
        ffPivot=(FormFillEntityPivot) args.getSerializable("formfillPivot");
        
        // The flag is reset, then raised by any non-empty value the fill writes, or that the fields
        // already hold when the view was filled before. The activity uses it to mark the profile tab.
        anyFieldFilled=false;
        if(viewFilled){
        	getFormFillNewProfileData(ffPivot);
        }else{
        	fillFormFillNewProfile(ffPivot);
        	viewFilled=true;
        }
        this._formfill.setFormFillMenuOption(R.id.tabProfile,R.string.formfill_profile_title_lbl,anyFieldFilled);
        
    }

    @Override
    public void onDestroyView() {
    	// this code fires when moving off this fragment
    	
    	getFormFillNewProfileData(ffPivot);
    	
    	// The report comes after the read above, so it reflects the fields as they stood at
    	// teardown.
    	_formfill.checkFragment(R.id.tabProfile,anyFieldFilled);
    	
    	super.onDestroyView();
    }
    
	// fill ff object using fragment method
    public void fillFormFillNewProfile(FormFillEntityPivot ff){
    	
    	// A null pivot leaves the fields as inflated and the flag unraised.
    	if(ff==null){
    		return;
    	}
    	
    	String name = ff.getName();
    	String desc = ff.getDescription();
    	String first = ff.getFirst();
    	String middle = ff.getMiddle();
    	String last = ff.getLast();
    	String uname= ff.getUsername();

    	String ssn = ff.getSsn();
    	
    	setObjectValue(R.id.formfillEditProfileName,name);
    	setObjectValue(R.id.formfillEditDescription,desc);
    	setObjectValue(R.id.formfillEditFirstName,first);
    	setObjectValue(R.id.formfillEditMiddleName,middle);
    	setObjectValue(R.id.formfillEditLastName,last);
    	setObjectValue(R.id.formfillEditUsername,uname);
    	setObjectValue(R.id.formfillEditSSN,ssn);
    }
    
    
    private void getFormFillNewProfileData(FormFillEntityPivot fpivot){
    	
    	// Reset so that only this read decides the flag; empty fields are stored in the pivot as
    	// empty strings.
    	this.anyFieldFilled=false;
    	
    	String formfillEditProfileName="";
    	String formfillEditDescription="";
    	String formfillEditFirstName="";
    	String formfillEditMiddleName="";
    	String formfillEditLastName="";
    	formfillEditProfileName=getObjectValue(R.id.formfillEditProfileName);
    	formfillEditDescription=getObjectValue(R.id.formfillEditDescription);
    	formfillEditFirstName=getObjectValue(R.id.formfillEditFirstName);
    	formfillEditMiddleName=getObjectValue(R.id.formfillEditMiddleName);
    	formfillEditLastName=getObjectValue(R.id.formfillEditLastName);
    	
    	
    	String formfillEditUserName="";
    	String formfillEditSsnName="";
    	formfillEditUserName=getObjectValue(R.id.formfillEditUsername);
    	formfillEditSsnName=getObjectValue(R.id.formfillEditSSN);
    	
    	fpivot.setDescription(formfillEditDescription);
    	fpivot.setName(formfillEditProfileName);
    	fpivot.setFirst(formfillEditFirstName);
    	fpivot.setMiddle(formfillEditMiddleName);
    	fpivot.setLast(formfillEditLastName);
    	fpivot.setUsername(formfillEditUserName);
    	fpivot.setSsn(formfillEditSsnName);
    	
    }
    
	// gets the form value from the view taking fragments into consideration
	private String getObjectValue(int id){
		// A missing widget yields an empty string and leaves the flag alone.
		EditText et=(EditText)this.getView().findViewById(id);
		if(et!=null){
			String value=et.getText().toString();
			if(TextUtils.isEmpty(value)){
				return "";
			}
			anyFieldFilled=true;
			return value;
		}
		return "";
	}
	
	// sets the form value in the view taking fragments into consideration
	private void setObjectValue(int id,String value){
		EditText et=(EditText)this.getView().findViewById(id);
		if(et!=null){
			// A null or empty value clears the field and does not raise anyFieldFilled.
			if(TextUtils.isEmpty(value)){
				et.setText("");
				return;
			}
			anyFieldFilled=true;
			et.setText(value);
		}
	}

	@Override
	public void collectFragmentDetails() {
		// Same write-back as at teardown, without notifying the activity.
		getFormFillNewProfileData(ffPivot);
	}
}
