/*
 * Edits one credit card entry of the form-fill pivot passed in the fragment arguments. onStart
 * builds the spinner choices and copies the pivot's first card into the fields once per created
 * view, then tells the host activity whether any field holds a value. onDestroyView and
 * collectFragmentDetails read the fields back into a fresh one-card list on the pivot. The button
 * opens ExistingAccountDialog with this fragment as its receiver, and onResult loads the chosen
 * stored card from the database into the fields. anyFieldFilled is shared state: onStart and each
 * read reset it, any non-empty value raises it, and its last value goes to the activity.
 */
package com.ralvotec.pg.formfill;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.CCOpenHelperModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class FormFillEditCreditCardFragment extends BaseFragment
		implements FormFillExistingAccountResult {

	/**
	 * Raised by any non-empty value written to or read from a field; passed to the activity
	 * together with the credit card tab id.
	 */
	private boolean anyFieldFilled=false;
	/**
	 * Host activity; reassigned from getActivity() on every onStart, so it is set even when the
	 * no-argument constructor was used.
	 */
	private FormFillEditActivity _formfill=null;
	/**
	 * Pivot read from the "formfillPivot" argument in onStart; the fill reads its card list and
	 * each collect replaces that list.
	 */
	private FormFillEntityPivot ffPivot=null;
	/**
	 * Cleared when a view is created and set after the first fill, so a later onStart on the same
	 * view does not overwrite what the user typed.
	 */
	private boolean viewFilled=false;
	
    public FormFillEditCreditCardFragment() {
    	
    }
    
    
    public FormFillEditCreditCardFragment(FormFillEditActivity ff) {
    	super();
    	_formfill=ff;
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
           ViewGroup root =(ViewGroup)inflater.inflate(R.layout.formfill_creditcard_edit, null);

     // Keeps this instance and its fields across activity re-creation, but the view is still
     // rebuilt, which is why viewFilled is cleared here.
     setRetainInstance(true);
     viewFilled=false;
     
		return root;

    }

    public void onStart() {
    	
    	super.onStart();
        

        Bundle args =getArguments();

        // The arguments must carry the pivot under "formfillPivot"; it is re-read on every start.
        ffPivot=(FormFillEntityPivot) args.getSerializable("formfillPivot");

        
        // On later starts the flag is not reset, so it keeps the value left by the last fill or
        // read.
        if(!viewFilled){
        initCreditCardFragment(this.getView());
        
        anyFieldFilled=false;
        fillFormFillCreditCard(ffPivot);
        viewFilled=true;
        }
        _formfill=(FormFillEditActivity)getActivity();
        this._formfill.setFormFillMenuOption(R.id.tabCCInfo,R.string.formfill_ccinfo_title_lbl,anyFieldFilled);
        
    }

    /**
     * Only the first card of the list is shown; with an empty list the fields keep the values set
     * up by initCreditCardFragment. Each throwaway widget only picks the EditText or Spinner
     * branch in setObjectValue; the widget actually written is found by id.
     */
    public void fillFormFillCreditCard(FormFillEntityPivot ff){

    	CustomCreditCardList cce =ff.getCreditCardList();
    	ArrayList<CustomCreditCard>  cc =cce.getList();
    	
    	CustomCreditCard c=null;
    	
    	if(cc.size()>0){
    		c=cc.get(0);
    		setObjectValue(R.id.formfillEditCCDescription,new EditText(getActivity()), c.getDescription());
    		setObjectValue(R.id.formfillEditCCName,new EditText(getActivity()), c.getName());
    		setObjectValue(R.id.formfillEditCCCardType, new Spinner(getActivity()), c.getCc_type());
    		setObjectValue(R.id.formfillEditCCNumber,new EditText(getActivity()), c.getCc_number());
    		setObjectValue(R.id.formfillEditCCSecurity,new EditText(getActivity()), c.getCc_security());
    		setObjectValue(R.id.formfillEditCCExpDateMonth,new Spinner(getActivity()), c.getCc_exp_month());
    		setObjectValue(R.id.formfillEditCCExpDateYear,new Spinner(getActivity()), c.getCc_exp_year());
    	}
    }
    
	/**
	 * Without a view it returns early and the spinners get no adapters.
	 */
	private void initCreditCardFragment(View fragmentView){
        //credit card types
    	
    	if(fragmentView==null){
    		return;
    	}
    	
    	// set spinner values
        Spinner creditCardType = (Spinner) fragmentView.findViewById(R.id.formfillEditCCCardType);
        if(creditCardType!=null){
	        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
	                R.array.array_ccTypes, android.R.layout.simple_spinner_item);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        creditCardType.setAdapter(adapter);
        }
	    
        // credit card months
	    Spinner creditCardMonths = (Spinner) fragmentView.findViewById(R.id.formfillEditCCExpDateMonth);
	    if(creditCardMonths!=null){
	        ArrayList<String> monthList=new ArrayList<String>();
	        // Position 0 is "None", so the resource months start at position 1, and getObjectValue
	        // turns this choice into an empty string.
	        monthList.add("None");
	        Collections.addAll(monthList,getActivity().getResources().getStringArray(R.array.array_months_cc));
	       
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
	                android.R.layout.simple_spinner_item, monthList);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        creditCardMonths.setAdapter(adapter);
	        
	    }
	    
	    // get current year
	    Calendar cal =Calendar.getInstance();
	    int year=cal.get(Calendar.YEAR);
	    // create 25 years after current year
	    ArrayList<String> yearsList=new ArrayList<String>();
	    yearsList.add("None");
	    // The year list is "None" plus 25 years from the current one: for current year Y it holds
	    // Y, Y+1 ... Y+24, 26 entries in all.
	    for(int i=0;i<25;i++){
	    	int add=year+i;
	    	yearsList.add(Integer.toString(add));
	    }
	    
	    Spinner creditCardYears = (Spinner) fragmentView.findViewById(R.id.formfillEditCCExpDateYear);
	    if(creditCardYears!=null){
	        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(),
	                android.R.layout.simple_spinner_item, yearsList);
	        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        creditCardYears.setAdapter(adapter2);

	    }
	    
	    Button useExistingCreditCardButton=(Button)fragmentView.findViewById(R.id.formfillUseExistingCreditCardButton);
	    if(useExistingCreditCardButton!=null){
	    	// The dialog reports the picked row id back through onResult because this fragment is
	    	// registered as its receiver; any exception while showing it is printed and the click
	    	// is otherwise ignored.
	    	useExistingCreditCardButton.setOnClickListener(new View.OnClickListener() {
	    		
	    		
	    		
	    		public void onClick(View v) {
	    			try{
	    				ExistingAccountDialog.reset();
	    				ExistingAccountDialog.setFormFillExistingAccountEvent(FormFillEditCreditCardFragment.this);
	    				ExistingAccountDialog.showDialog(getActivity(), getString(R.string.choose_cc), new CCOpenHelperModel(), "", true);
		    		}catch(Exception e){
		    			e.printStackTrace();
		    		}
	    		}
	    	});
	    }
	    
	}

	/**
	 * Receives the row id picked in the dialog; a cancelled dialog or an id with no matching row
	 * leaves the form unchanged.
	 */
	@Override
	public void onResult(long existingId) {
		// this is in the activity return from the selected account dialog chooser
		
		Object obj=getSelectedCreditCardItem(this.getActivity(), existingId);
		if(obj!=null && obj instanceof CCOpenHelperModel){
			this.loadSelectedCreditCard((CCOpenHelperModel)obj);
		}
	}
	// this is called to get the selected object db return from the dialog
	private Object getSelectedCreditCardItem(Activity activity,long existingId){
		
		// -1 means the dialog was cancelled
		if(existingId==-1L){
			return null;
		}
		
    	String id=String.valueOf(existingId);
    	if(TextUtils.isEmpty(id)){
    		return null;
    	}
		// Queries the card table by id and closes the controller before the list is inspected;
		// only the first row is returned.
		PGOpenHelperController opController=new PGOpenHelperController(activity, new CCOpenHelperModel());
		
		List<PGOpenHelperModel> creditcardList=opController.select("id=" + id,null);
		
		opController.close();opController=null;
		if(creditcardList.size()>0){
			return (Object)creditcardList.get(0);
		}else{
			return null;
		}
	}
	
	// this loads the selected credit card into the form
	private void loadSelectedCreditCard(CCOpenHelperModel card){
		
		//formfillEditCCDescription
		TextView desc = (TextView)this.getActivity().findViewById(R.id.formfillEditCCDescription);
		if(desc!=null)
			desc.setText(card.getStringField("description"));

		//formfillEditCCName
		TextView name = (TextView)this.getActivity().findViewById(R.id.formfillEditCCName);
		if(name!=null)
			name.setText(card.getStringField("name"));

		
		//formfillEditCCNumber
		TextView ccnumber = (TextView)this.getActivity().findViewById(R.id.formfillEditCCNumber);
		if(ccnumber!=null)
			ccnumber.setText(card.getStringField("ccnumber"));
		
		//formfillEditCCCardType
		Spinner cardType = (Spinner)this.getActivity().findViewById(R.id.formfillEditCCCardType);
		if(cardType!=null)
			this.setSelectedSpinnerValue(cardType,card.getStringField("card_type"));

		
		//formfillEditCCExpDateMonth
		Spinner expMonth = (Spinner)this.getActivity().findViewById(R.id.formfillEditCCExpDateMonth);
		if(expMonth!=null){
			String spinnerStr=card.getStringField("exp_month");
			// Only one leading zero is removed: "07" becomes "7" before the exact match below; a
			// month with no matching entry leaves the spinner where it was.
			if(spinnerStr.startsWith("0"))
				spinnerStr=spinnerStr.substring(1);
			this.setSelectedSpinnerValue(expMonth,spinnerStr.trim());
		}
		
		//formfillEditCCExpDateYear
		Spinner expYear = (Spinner)this.getActivity().findViewById(R.id.formfillEditCCExpDateYear);
		if(expYear!=null)
			this.setSelectedSpinnerValue(expYear,card.getStringField("exp_year"));
		
		//formfillEditCCSecurity
		TextView ccSecurity = (TextView)this.getActivity().findViewById(R.id.formfillEditCCSecurity);
		if(ccSecurity !=null)
			ccSecurity.setText(card.getStringField("ccsecurity"));
		
	}
	
	// set spinner to value in db list
	private void setSelectedSpinnerValue(Spinner spinner,String value){
		
        // The match is exact and case-sensitive, unlike setSpinnerPosition; with no match the
        // current selection stays.
        SpinnerAdapter sa=spinner.getAdapter();
        
        for(int i=0;i<sa.getCount();i++){
        	String val=sa.getItem(i).toString();
        	if(value.equals(val)){
        		spinner.setSelection(i);
        		break;
        	}
        }
	}
	
	
	
	
    @Override
    public void onDestroyView() {
    	// this code fires when moving off this fragment
    	
    	getFormFillCreditCard(ffPivot);
    	
    	// The fields are read into the pivot before super tears down the view, since
    	// getObjectValue needs getView(); the flag from that read is what gets reported.
    	_formfill.checkFragment(R.id.tabCCInfo,anyFieldFilled);
    	
    	super.onDestroyView();
    }

    
    private void getFormFillCreditCard(FormFillEntityPivot fpivot){
    	    	
    	// Reset first so the flag reflects only this read. The pivot's card list is then replaced
    	// by a new list that holds this single card with link id 0.
    	this.anyFieldFilled=false;
    	CustomCreditCardList cclist=new CustomCreditCardList();
    	CustomCreditCard cc=new CustomCreditCard();
    	
    	String formfillEditCCDescription="";
    	String formfillEditCCName="";
    	String formfillEditCCCardType="";
    	String formfillEditCCNumber="";
    	String formfillEditCCSecurity="";
    	String formfillEditCCExpDateMonth="";
    	String formfillEditCCExpDateYear="";
    	
    	formfillEditCCDescription=getObjectValue(R.id.formfillEditCCDescription,new EditText(getActivity()));
    	formfillEditCCName=getObjectValue(R.id.formfillEditCCName,new EditText(getActivity()));
    	formfillEditCCCardType=getObjectValue(R.id.formfillEditCCCardType,new Spinner(getActivity()));
    	formfillEditCCNumber=getObjectValue(R.id.formfillEditCCNumber,new EditText(getActivity()));
    	formfillEditCCSecurity=getObjectValue(R.id.formfillEditCCSecurity,new EditText(getActivity()));
    	formfillEditCCExpDateMonth=getObjectValue(R.id.formfillEditCCExpDateMonth,new Spinner(getActivity()));
    	formfillEditCCExpDateYear=getObjectValue(R.id.formfillEditCCExpDateYear,new Spinner(getActivity()));

    	
    	cc.setLink_db_id(0);
    	cc.setDescription(formfillEditCCDescription);
    	cc.setName(formfillEditCCName);
    	cc.setCc_type(formfillEditCCCardType);
    	cc.setCc_number(formfillEditCCNumber);
    	cc.setCc_security(formfillEditCCSecurity);
    	cc.setCc_exp_month(formfillEditCCExpDateMonth);
    	cc.setCc_exp_year(formfillEditCCExpDateYear);

    	
    	cclist.addCCToList(cc);
    	fpivot.setCreditCardList(cclist);
    	
    }
    
	// sets the form value in the view taking fragments into consideration
	private void setObjectValue(int id,View view,String value){
		
		// Empty or null values clear the text. Only a non-empty value raises anyFieldFilled.
		if(view instanceof EditText){
			// The passed view only chooses this branch by its type; the widget written is the one
			// found by id in this fragment's view.
			EditText et=(EditText)this.getView().findViewById(id);
			if(et!=null){
				if(TextUtils.isEmpty(value)){
					et.setText("");
				}else{
					anyFieldFilled=true;
					et.setText(value);
				}
			}
		}
	
		if(view instanceof Spinner){
			Spinner spinner=(Spinner)this.getView().findViewById(id);
			if(spinner!=null){
				// An empty value selects position 0, which is "None" for the month and year
				// spinners.
				if(TextUtils.isEmpty(value)){
					spinner.setSelection(0);
				}else{
					anyFieldFilled=true;
					setSpinnerPosition(spinner,value);
				}
			}
		}
		
	}
	
	// gets the form value from the view taking fragments into consideration
	private String getObjectValue(int id,View view){
		
		if(view instanceof EditText){
			EditText et=(EditText)this.getView().findViewById(id);
			if(et!=null){
				String value=et.getText().toString();
				if(TextUtils.isEmpty(value)){
					return "";
				}
				anyFieldFilled=true;
				return value;
			}
		}
	
		if(view instanceof Spinner){
			Spinner spinner=(Spinner)this.getView().findViewById(id);
			if(spinner!=null){
				Object valObj= spinner.getSelectedItem();
				if(valObj==null){
					return "";
				}
				
				String value=valObj.toString();
				if(TextUtils.isEmpty(value)){
					// An empty item text moves focus to this spinner and counts as no value.
					spinner.requestFocus();
					return "";
				}
				
				// "None" in any letter case counts as no value and does not raise anyFieldFilled.
				if(value.toLowerCase().equalsIgnoreCase("none")){
					return "";
				}
				
				anyFieldFilled=true;
				return value;
			}
		}
		
		return "";
	}
	
    private void setSpinnerPosition(Spinner spinner,String value){
        SpinnerAdapter sa=spinner.getAdapter();
        
        // Both sides are trimmed and lower-cased, so a stored " none " would select the "None"
        // entry; with no match the selection is unchanged.
        for(int i=0;i<sa.getCount();i++){
        	String val=sa.getItem(i).toString();
        	val=val.toLowerCase().trim();
        	if(val.equalsIgnoreCase(value.trim().toLowerCase())){
        		spinner.setSelection(i);
        		break;
        	}
        }
	}

	@Override
	public void collectFragmentDetails() {
		// Writes the current field values into the pivot the same way as view teardown, without
		// reporting to the activity.
		getFormFillCreditCard(ffPivot);
	}
}
