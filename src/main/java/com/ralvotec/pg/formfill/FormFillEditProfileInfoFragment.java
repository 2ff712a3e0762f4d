/*
 * Edits the profile part of a form-fill entity, covering gender, company, birthday and a postal
 * address, held in a FormFillEntityPivot read from the fragment arguments. onStart gives the
 * spinners their lists. It then copies the pivot's profile into the widgets once per created view.
 * onDestroyView and collectFragmentDetails read the widgets back into a new profile object on the
 * pivot. getObjectValue and setObjectValue do all widget access and set the shared anyFieldFilled
 * flag on any non-empty value, and onDestroyView reports that flag to the hosting
 * FormFillEditActivity. Picking a country reloads the state/province spinner, and a stored
 * province is reselected once its list loads.
 */
package com.ralvotec.pg.formfill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.ralvotec.pg.legacy.R;

public class FormFillEditProfileInfoFragment extends BaseFragment {
	/**
	 * Set true by getObjectValue and setObjectValue on any non-empty value, and reset before each
	 * full fill or read, so after either pass it tells whether that pass met any data.
	 */
	private boolean anyFieldFilled = false;
	/**
	 * Host activity, given by the second constructor or taken from getActivity() during setup;
	 * onDestroyView uses it to report the fill state.
	 */
	private FormFillEditActivity _formfill = null;
	/**
	 * Reread from the arguments on every onStart; both filling and collecting work on this pivot.
	 */
	private FormFillEntityPivot ffPivot = null;
	/**
	 * Guards onStart so the widgets are loaded from the pivot once per view; onCreateView clears
	 * it for each new view.
	 */
	private boolean viewFilled = false;
	
	/**
	 * Province from the stored address, kept so onProviceLoaded can select it after the province
	 * spinner gets its list.
	 */
	private String stateProvince = "";

	public FormFillEditProfileInfoFragment(){}
	public FormFillEditProfileInfoFragment(FormFillEditActivity activity)
	{
		_formfill = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater li, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) li.inflate(R.layout.formfill_profileinfo_edit, null);
		// The fragment instance is kept across configuration changes, so fields such as viewFilled
		// and stateProvince survive the activity being recreated.
		setRetainInstance(true);
		// A new view has empty widgets, so the next onStart must fill it again.
		viewFilled = false;
		
		return root;
	}
	
	/**
	 * Reports the tab to the host and gives the gender, month, day and country spinners their
	 * resource lists; the province spinner is filled later, by country. This must run before
	 * filling, since setSpinnerPosition matches values against these adapters.
	 */
	private void initProfileInfoFragment(View rootView)
	{
		if(rootView == null) return;
		
		_formfill = (FormFillEditActivity) getActivity();
		// anyFieldFilled still holds the result of the last pass here, because onStart resets it
		// only after this call.
		_formfill.setFormFillMenuOption(R.id.tabProfileInfo, R.string.formfill_profileinfo_title_lbl, anyFieldFilled);
		
		//gender - spinner
		Spinner spinnerGender = (Spinner) rootView.findViewById(R.id.formfillEditGender);
		if (spinnerGender != null)
		{
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.array_gender, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerGender.setAdapter(adapter);
		}
		
		//months spinner
		Spinner spinnerMonths = (Spinner) rootView.findViewById(R.id.formfillEditBdayMonth);
		if (spinnerMonths != null)
		{
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.array_months, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerMonths.setAdapter(adapter);
		}
		
		//days spinner
		Spinner spinnerDays = (Spinner) rootView.findViewById(R.id.formfillEditBdayDay);
		if (spinnerDays != null)
		{
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.array_days, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerDays.setAdapter(adapter);
		}
		
		//countries spinner
		initSpinnerCountries(rootView);
	}
	
	/**
	 * Besides its list, the country spinner gets a listener that reloads the province spinner on
	 * each selection.
	 */
	private void initSpinnerCountries(View rootView)
	{
		Spinner spinnerCountries = (Spinner) rootView.findViewById(R.id.formfillEditCountry);
		if (spinnerCountries != null)
		{
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.array_countries, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerCountries.setAdapter(adapter);
			//listener
			spinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos,
						long arg3) {
					String selectedCountry = parent.getItemAtPosition(pos).toString();
					if (!TextUtils.isEmpty(selectedCountry))
					{
						// Trimmed so a padded entry still matches the country names checked in
						// checkCountryForProvices.
						selectedCountry = selectedCountry.trim();
						checkCountryForProvices(selectedCountry);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}
	}
	
	/**
	 * Picks a province list by country, ignoring case: the two named countries get their own
	 * arrays, and any other country gets -1, which initSpinnerProvices treats as an empty list.
	 */
	private void checkCountryForProvices(String country)
	{
		if(country.toLowerCase().equalsIgnoreCase("United States of America".toLowerCase()))
		{
			initSpinnerProvices(null, R.array.array_usa_provinces);
		}
		else if(country.toLowerCase().equalsIgnoreCase("Canada".toLowerCase()))
		{
			initSpinnerProvices(null, R.array.array_canada_provinces);
		}
		else
		{
			//empty array
			initSpinnerProvices(null, -1);
		}
	}
	
	/**
	 * Rebuilds the province spinner from array_id, or as an empty, unclickable spinner when
	 * array_id is -1. The spinner is found through getView(), not rootView, so the fragment's view
	 * must exist.
	 */
	public void initSpinnerProvices(View rootView, int array_id)
	{
		Spinner spinnerProvinces = (Spinner) getView().findViewById(R.id.formfillEditStateProvince);
		if (spinnerProvinces != null)
		{
			ArrayAdapter<CharSequence> adapter = null;
			if(array_id != -1)
			{
				 adapter = ArrayAdapter.createFromResource(getActivity(), array_id, android.R.layout.simple_spinner_item);
				 spinnerProvinces.setClickable(true);
				 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				 spinnerProvinces.setAdapter(adapter);
				 
				 //verify if we have populated province, if so select it
				 onProviceLoaded(spinnerProvinces);
			}
			//else, empty array
			else
			{
				adapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_item, new CharSequence[0]);

				spinnerProvinces.removeAllViewsInLayout();
				spinnerProvinces.setClickable(false);

				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerProvinces.setAdapter(adapter);
			}
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		//get formfill pivot
		ffPivot = (FormFillEntityPivot)getArguments().getSerializable("formfillPivot");
		
		// Filled once per view, so a later start keeps unsaved edits.
		if (viewFilled) return;
		// Adapters must be in place before filling, because spinner values are matched against
		// their entries.
		initProfileInfoFragment(getView());
		
		//default false
		anyFieldFilled = false;
		
		fillFormFillProfileInfo(ffPivot);
		viewFilled = true;
	}
	
	@Override
	public void onDestroyView() {
		// Reads back before super.onDestroyView(), while getView() still returns the widgets, then
		// reports the recomputed anyFieldFilled to the host.
		getFormFillProfileInfo(ffPivot);
		
		_formfill.checkFragment(R.id.tabProfileInfo, anyFieldFilled);
		
		super.onDestroyView();
	}
	
	/**
	 * Copies the profile held in ffPivot into the widgets; the pivot argument is not read. Each
	 * setObjectValue call with a non-empty value sets anyFieldFilled.
	 */
	public void fillFormFillProfileInfo(FormFillEntityPivot pivot)
	{	
		CustomProfileInfo _profileInfo = null;
		_profileInfo = ffPivot.getProfileInfo();
		
		String gender = "";
		String company = "";
		
		CustomProfileAddress profAddress = null;
		
		company = _profileInfo.getCompany();
		gender = _profileInfo.getGender();
		
		
		//for compare
		if(!TextUtils.isEmpty(gender))
		{
			// Normalized to the spinner labels: any value starting with m after trimming, such as
			// MALE, becomes Male, and any other non-empty value, such as f or x, becomes Female.
			gender = gender.trim().toLowerCase();
			
			if(gender.startsWith("m"))
			{
				gender = "Male";
			}else
			{
				gender = "Female";
			}
		}
		

		// The new Spinner and EditText instances only choose the branch in setObjectValue; the
		// widget itself is found by id.
		setObjectValue(R.id.formfillEditGender, new Spinner(getActivity()), gender);
		setObjectValue(R.id.formfillEditCompany, new EditText(getActivity()), company);
		
		//birthday
		CustomProfileBirthday _bday = _profileInfo.getBirthday();
		setObjectValue(R.id.formfillEditBdayYear, new EditText(getActivity()), _bday.getYear());
		setObjectValue(R.id.formfillEditBdayMonth, new Spinner(getActivity()), _bday.getMonth());
		setObjectValue(R.id.formfillEditBdayDay, new Spinner(getActivity()), _bday.getDay());
		
		profAddress = _profileInfo.getAddress();
		
		//only a non-empty address is shown
		if (profAddress.getEmpty() != null && !profAddress.getEmpty())
		{
			setObjectValue(R.id.formfillEditAddress1, new EditText(getActivity()), profAddress.getAddr1());
			setObjectValue(R.id.formfillEditAddress2, new EditText(getActivity()), profAddress.getAddr2());
			setObjectValue(R.id.formfillEditCity, new EditText(getActivity()), profAddress.getCity());
			setObjectValue(R.id.formfillEditCounty, new EditText(getActivity()), profAddress.getCounty());
			setObjectValue(R.id.formfillEditCountry, new Spinner(getActivity()), profAddress.getCountry());
			
			//have we got stored province
			stateProvince = profAddress.getState();
			if (!TextUtils.isEmpty(stateProvince))
			{
				// With a stored state, the province list for the stored country loads now and
				// onProviceLoaded selects stateProvince in it; an empty state skips this.
				checkCountryForProvices(profAddress.getCountry().trim());
			}

			setObjectValue(R.id.formfillEditZip, new EditText(getActivity()), profAddress.getZip());
		}
	}
	
	/**
	 * Builds a new profile from the widgets and replaces the pivot's profile with it.
	 * anyFieldFilled is reset first, so it ends true only if some widget held a value. The address
	 * is flagged empty when all seven address values come back empty, which makes
	 * fillFormFillProfileInfo skip it later.
	 */
	public void getFormFillProfileInfo(FormFillEntityPivot pivot)
	{
		//default false
		anyFieldFilled = false;
		
		CustomProfileInfo profInfo = new CustomProfileInfo();
		
		String gender = getObjectValue(R.id.formfillEditGender, new Spinner(getActivity()));
		String year = getObjectValue(R.id.formfillEditBdayYear, new EditText(getActivity()));
		String month = getObjectValue(R.id.formfillEditBdayMonth, new Spinner(getActivity()));
		String day = getObjectValue(R.id.formfillEditBdayDay, new Spinner(getActivity()));
		
		CustomProfileBirthday bday = new CustomProfileBirthday();
		bday.setDay(day);
		bday.setMonth(month);
		bday.setYear(year);
		
		profInfo.setBirthday(bday);
		profInfo.setGender(gender);
		
		String company = getObjectValue(R.id.formfillEditCompany, new EditText(getActivity()));
		profInfo.setCompany(company);
		
		String addr1 = getObjectValue(R.id.formfillEditAddress1, new EditText(getActivity()));
		String addr2 = getObjectValue(R.id.formfillEditAddress2, new EditText(getActivity()));
		String city = getObjectValue(R.id.formfillEditCity, new EditText(getActivity()));
		String county = getObjectValue(R.id.formfillEditCounty, new EditText(getActivity()));
		String country = getObjectValue(R.id.formfillEditCountry, new Spinner(getActivity()));
		String province = getObjectValue(R.id.formfillEditStateProvince, new Spinner(getActivity()));
		String zip = getObjectValue(R.id.formfillEditZip, new EditText(getActivity()));
		
		Boolean areAddressFieldsEmpty = isDataEmpty(addr1, addr2, city, county, country, province, zip);
		
		CustomProfileAddress profAddress = new CustomProfileAddress();
		profAddress.setAddr1(addr1);
		profAddress.setAddr2(addr2);
		profAddress.setCity(city);
		profAddress.setCounty(county);
		profAddress.setCountry(country);
		profAddress.setState(province);
		profAddress.setZip(zip);
		profAddress.setEmpty(areAddressFieldsEmpty);
		
		//address pivot
		profInfo.setAddress(profAddress);
		
		//populate profile info pivot
		pivot.setProfileInfo(profInfo);
	}
	
	/**
	 * Returns a widget's value as a string, or an empty string, and sets anyFieldFilled for any
	 * value it returns. element is only type-checked to pick the branch; the widget is looked up
	 * by resId in getView(). For spinners, a missing selection, an empty label or an option
	 * reading none in any case all give an empty string, so such a choice counts as not filled.
	 */
	private String getObjectValue(int resId, View element)
	{
		String value = "";
		
		if (element instanceof EditText)
		{
			EditText editText = (EditText) getView().findViewById(resId);
			if (editText != null)
			{
				value = editText.getText().toString();
				if(TextUtils.isEmpty(value)) return "";
				anyFieldFilled = true;
				return value;
			}
		}
		if (element instanceof Spinner)
		{
			Object objSpinner = null;
			Spinner spinner = (Spinner) getView().findViewById(resId);
			if (spinner != null)
			{
				objSpinner = spinner.getSelectedItem();
				if (objSpinner != null)
				{
					value = objSpinner.toString();
					if(TextUtils.isEmpty(value)) 
					{
						// An empty spinner label also moves focus to that spinner.
						spinner.requestFocus();
						return "";
					}
					
					// ignore
					if (value.toLowerCase().equalsIgnoreCase("none")){ return ""; }
					
					anyFieldFilled = true;
					return value;
				}
			}
		}
		
		return "";
	}
	
	/**
	 * Writes value into the widget with id resId, with element again only choosing the branch. An
	 * empty value clears an EditText or selects a spinner's first entry without touching
	 * anyFieldFilled. A non-empty value sets anyFieldFilled even when a spinner has no matching
	 * entry.
	 */
	private void setObjectValue(int resId, View element, String value)
	{
		if (element instanceof EditText)
		{
			EditText editText = (EditText) getView().findViewById(resId);
			if (editText != null)
			{
				if(TextUtils.isEmpty(value)) 
				{
					editText.setText("");
					return;
				}
				anyFieldFilled = true;
				editText.setText(value);
			}
		}
		if (element instanceof Spinner)
		{
			Spinner spinner = (Spinner) getView().findViewById(resId);
			if (spinner != null)
			{
				if(TextUtils.isEmpty(value))
				{
					spinner.setSelection(0);
					return;
				}
				anyFieldFilled = true;
				setSpinnerPosition(spinner, value);
			}
		}
	}
	
	/**
	 * Selects the first entry equal to value after both are trimmed and lowercased; for example,
	 * value " male " selects the entry Male. With no match, the current selection stays.
	 */
	private void setSpinnerPosition(Spinner spinner, String value)
	{
		String optionValue = "";
		SpinnerAdapter adapter = spinner.getAdapter();
		
		for (int i = 0; i < adapter.getCount(); i++)
		{
			//get from spinner options
			optionValue = adapter.getItem(i).toString().toLowerCase().trim();
			value = value.trim().toLowerCase();
			
			if(optionValue.equalsIgnoreCase(value))
			{
				spinner.setSelection(i);
				break;
			}
		}
	}
	
	/**
	 * True when every argument is empty or null, or when none are given; the first non-empty
	 * argument returns false.
	 */
	private Boolean isDataEmpty(String...params)
	{
		for (String param :params) 
		{
			if(!TextUtils.isEmpty(param)) return false;
		}
		return true;
	}
	
	private void onProviceLoaded(Spinner spinnerProvinces)
	{
		if (spinnerProvinces != null)
		{
			if(TextUtils.isEmpty(stateProvince))
			{
				spinnerProvinces.setSelection(0);
			}
			else
			{
				setSpinnerPosition(spinnerProvinces, stateProvince);
			}
		}
	}
	
	/**
	 * Lets the host collect this tab's current values into ffPivot without destroying the view.
	 */
	@Override
	public void collectFragmentDetails()
	{
		getFormFillProfileInfo(ffPivot);
	}
}
