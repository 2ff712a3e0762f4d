/*
 * Edits a profile's contact info: one email and four phone numbers (home, mobile, work and fax),
 * each split across three segment fields, with an extension field for work and fax. On start it
 * reads the pivot from the "formfillPivot" argument, fills the fields from the pivot's contact
 * info once per view, and then attaches text watchers. A watcher moves focus to the next field
 * when its segment reaches its length, and the chain runs from home into mobile and from mobile
 * into work. Watchers are removed at each start before they are attached again. When the view is
 * destroyed or collectFragmentDetails is called, the fields are read into a new contact info
 * object stored in the pivot.
 */
package com.ralvotec.pg.formfill;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;

import java.util.ArrayList;

public class FormFillEditContactInfoFragment extends BaseFragment {

	/**
	 * Becomes true when any field holds text.
	 */
	private boolean anyFieldFilled = false;

	/**
	 * Fields are kept so that removeListeners can detach each watcher from the same EditText it
	 * was added to.
	 */
	private EditText homePhone1 = null, homePhone2 = null, homePhone3 = null;
	private EditText mobilePhone1 = null, mobilePhone2 = null,
			mobilePhone3 = null;
	private EditText workPhone1 = null, workPhone2 = null, workPhone3 = null,
			workPhoneExt = null;
	private EditText faxPhone1 = null, faxPhone2 = null, faxPhone3 = null,
			faxPhoneExt = null;
	/**
	 * Each watcher is kept in a field so it can be removed on the next start; the names pair with
	 * the EditText fields above, and the fourth work and fax watchers belong to the extension
	 * fields.
	 */
	private CodeTextWatcher homeWatcher1 = null, homeWatcher2 = null,
			homeWatcher3 = null;
	private CodeTextWatcher mobileWatcher1 = null, mobileWatcher2 = null,
			mobileWatcher3 = null;
	private CodeTextWatcher workWatcher1 = null, workWatcher2 = null,
			workWatcher3 = null, workWatcher4 = null;
	private CodeTextWatcher faxWatcher1 = null, faxWatcher2 = null,
			faxWatcher3 = null, faxWatcher4 = null;

	private FormFillEditActivity _formfill = null;
	private FormFillEntityPivot ffPivot = null;
	private boolean viewFilled = false;

	public FormFillEditContactInfoFragment() {
	}

	public FormFillEditContactInfoFragment(FormFillEditActivity formfill) {
		_formfill = formfill;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = null;
		// The host must be a FormFillEditActivity, or this cast throws a ClassCastException.
		_formfill = (FormFillEditActivity) getActivity();
		root = (ViewGroup) inflater.inflate(
				R.layout.formfill_contactinfo_edit, null);
		setRetainInstance(true);
		viewFilled = false;
		return root;
	}

	/**
	 * On the first start every field is null, so each removal is skipped; after the view is
	 * recreated the fields still point at the old view's EditTexts until initListeners reassigns
	 * them.
	 */
	private void removeListeners() {
		removeWatcher(homePhone1, homeWatcher1);
		removeWatcher(homePhone2, homeWatcher2);
		removeWatcher(homePhone3, homeWatcher3);
		removeWatcher(mobilePhone1, mobileWatcher1);
		removeWatcher(mobilePhone2, mobileWatcher2);
		removeWatcher(mobilePhone3, mobileWatcher3);
		removeWatcher(workPhone1, workWatcher1);
		removeWatcher(workPhone2, workWatcher2);
		removeWatcher(workPhone3, workWatcher3);
		removeWatcher(workPhoneExt, workWatcher4);
		removeWatcher(faxPhone1, faxWatcher1);
		removeWatcher(faxPhone2, faxWatcher2);
		removeWatcher(faxPhone3, faxWatcher3);
		removeWatcher(faxPhoneExt, faxWatcher4);
	}

	private void removeWatcher(EditText field, CodeTextWatcher watcher) {
		if (field != null && watcher != null) {
			field.removeTextChangedListener(watcher);
		}
	}

	private void initListeners(View view) {
		if (view == null)
			return;

		// Updates the tab's menu option on every start, using the flag left by the last fill or
		// collection.
		_formfill.setFormFillMenuOption(R.id.tabContactInfo,
				R.string.formfill_contactinfo_title_lbl, anyFieldFilled);

		/*
		 * Home phone listeners
		 */
		homePhone1 = (EditText) view.findViewById(R.id.formfillEditHomePhone1);
		homePhone2 = (EditText) view.findViewById(R.id.formfillEditHomePhone2);
		homePhone3 = (EditText) view.findViewById(R.id.formfillEditHomePhone3);

		// mobilePhone1 is looked up ahead of the mobile block because homeWatcher3 passes focus
		// from the last home segment to it.
		mobilePhone1 = (EditText) view
				.findViewById(R.id.formfillEditMobilePhone1);

		if (homePhone1 != null & homePhone2 != null) {
			homeWatcher1 = new CodeTextWatcher(homePhone1, homePhone2, false);
		}
		if (homePhone2 != null & homePhone3 != null) {
			homeWatcher2 = new CodeTextWatcher(homePhone2, homePhone3, false);
		}
		if (homePhone3 != null) {
			homeWatcher3 = new CodeTextWatcher(homePhone3, mobilePhone1, false);
		}

		if (homeWatcher1 != null) {
			homePhone1.addTextChangedListener(homeWatcher1);
		}
		if (homeWatcher2 != null) {
			homePhone2.addTextChangedListener(homeWatcher2);
		}
		if (homeWatcher3 != null) {
			homePhone3.addTextChangedListener(homeWatcher3);
		}

		/*
		 * Mobile phone listeners
		 */
		mobilePhone2 = (EditText) view
				.findViewById(R.id.formfillEditMobilePhone2);
		mobilePhone3 = (EditText) view
				.findViewById(R.id.formfillEditMobilePhone3);

		// workPhone1 is looked up here because mobileWatcher3 passes focus from the last mobile
		// segment to it.
		workPhone1 = (EditText) view
				.findViewById(R.id.formfillEditWorkPhone1);

		if (mobilePhone1 != null & mobilePhone2 != null) {
			mobileWatcher1 = new CodeTextWatcher(mobilePhone1, mobilePhone2,
					false);
		}
		if (mobilePhone1 != null & mobilePhone3 != null) {
			mobileWatcher2 = new CodeTextWatcher(mobilePhone2, mobilePhone3,
					false);
		}
		if (mobilePhone3 != null) {
			mobileWatcher3 = new CodeTextWatcher(mobilePhone3, workPhone1,
					false);
		}

		if (mobileWatcher1 != null) {
			mobilePhone1.addTextChangedListener(mobileWatcher1);
		}
		if (mobileWatcher1 != null) {
			mobilePhone2.addTextChangedListener(mobileWatcher2);
		}
		if (mobileWatcher1 != null) {
			mobilePhone3.addTextChangedListener(mobileWatcher3);
		}

		/*
		 * Work phone listeners
		 */
		workPhone2 = (EditText) view.findViewById(R.id.formfillEditWorkPhone2);
		workPhone3 = (EditText) view.findViewById(R.id.formfillEditWorkPhone3);
		workPhoneExt = (EditText) view
				.findViewById(R.id.formfillEditWorkPhoneExt);

		// faxPhone1 is looked up here for the fax block; the work extension watcher points at
		// itself, so focus never moves from work into fax.
		faxPhone1 = (EditText) view.findViewById(R.id.formfillEditFaxNumber1);

		if (workPhone1 != null & workPhone2 != null) {
			workWatcher1 = new CodeTextWatcher(workPhone1, workPhone2, false);
		}
		if (workPhone2 != null & workPhone3 != null) {
			workWatcher2 = new CodeTextWatcher(workPhone2, workPhone3, false);
		}
		if (workPhone3 != null & workPhoneExt != null) {
			// Passing true raises the threshold to four characters, so the third work segment
			// moves on after "1234", while the first two segments move on after three, for example
			// "555".
			workWatcher3 = new CodeTextWatcher(workPhone3, workPhoneExt, true);
		}
		if (workPhoneExt != null) {
			// Given itself as the next view, this watcher never moves focus, so the extension can
			// take any length; it is still added and removed like the others.
			workWatcher4 = new CodeTextWatcher(workPhoneExt, workPhoneExt,
					false);
		}

		if (workWatcher1 != null) {
			workPhone1.addTextChangedListener(workWatcher1);
		}
		if (workWatcher2 != null) {
			workPhone2.addTextChangedListener(workWatcher2);
		}
		if (workWatcher3 != null) {
			workPhone3.addTextChangedListener(workWatcher3);
		}
		if (workWatcher4 != null) {
			workPhoneExt.addTextChangedListener(workWatcher4);
		}

		/*
		 * Fax listeners
		 */
		faxPhone2 = (EditText) view.findViewById(R.id.formfillEditFaxNumber2);
		faxPhone3 = (EditText) view.findViewById(R.id.formfillEditFaxNumber3);
		faxPhoneExt = (EditText) view
				.findViewById(R.id.formfillEditFaxNumberExt);

		if (faxPhone1 != null & faxPhone2 != null) {
			faxWatcher1 = new CodeTextWatcher(faxPhone1, faxPhone2, false);
		}
		if (faxPhone2 != null & faxPhone3 != null) {
			faxWatcher2 = new CodeTextWatcher(faxPhone2, faxPhone3, false);
		}
		if (faxPhone3 != null & faxPhoneExt != null) {
			faxWatcher3 = new CodeTextWatcher(faxPhone3, faxPhoneExt, true);
		}
		if (faxPhoneExt != null) {
			faxWatcher4 = new CodeTextWatcher(faxPhoneExt, faxPhoneExt, false);
		}

		if (faxWatcher1 != null) {
			faxPhone1.addTextChangedListener(faxWatcher1);
		}
		if (faxWatcher2 != null) {
			faxPhone2.addTextChangedListener(faxWatcher2);
		}
		if (faxWatcher3 != null) {
			faxPhone3.addTextChangedListener(faxWatcher3);
		}

		if (faxWatcher4 != null) {
			faxPhoneExt.addTextChangedListener(faxWatcher4);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		ffPivot = (FormFillEntityPivot) getArguments()
				.getSerializable("formfillPivot");
		// On every start, earlier watchers are removed. Fields are filled once per view, before the
		// watchers are attached, so the setText calls made while filling do not move focus and a
		// later start keeps unsaved edits. The flag is reset so the tab state reflects only this fill.
		removeListeners();
		if (!viewFilled) {
			anyFieldFilled = false;
			fillFormFillContactInfo(getView(), ffPivot);
			viewFilled = true;
		}
		initListeners(this.getView());
	}

	@Override
	public void onDestroyView() {
		// Collection runs before super.onDestroyView while getView still returns the view, and
		// checkFragment receives the flag from that collection.
		getFormFillContactInfo(getView(), ffPivot);
		_formfill.checkFragment(R.id.tabContactInfo, anyFieldFilled);
		super.onDestroyView();
	}

	/**
	 * Collects the view values into ffPivotVar.
	 */
	private void getFormFillContactInfo(View view, FormFillEntityPivot ffPivotVar) {
		// The flag is cleared so that, after collection, it is true only if some field holds text
		// now.
		anyFieldFilled = false;

		CustomContactInfo contactInfo = new CustomContactInfo();
		CustomContactInfoPhone phoneItem = null;

		/* email */
		String emailAddress = getObjectValue(view,
				R.id.formfillEditContactInfoEmail);
		// The email is added even when it is empty, so the collected object always holds one email
		// entry.
		contactInfo.addEmail(emailAddress);

		/* phone Home */
		String phone1str = getObjectValue(view, R.id.formfillEditHomePhone1);
		String phone2str = getObjectValue(view, R.id.formfillEditHomePhone2);
		String phone3str = getObjectValue(view, R.id.formfillEditHomePhone3);
		phoneItem = new CustomContactInfoPhone();
		phoneItem.setType("home");
		phoneItem.addPhone(phone1str);
		phoneItem.addPhone(phone2str);
		phoneItem.addPhone(phone3str);
		// Home and mobile get an empty fourth entry, so every phone item holds four segments, like
		// work and fax; for example, home "555", "123", "4567" is stored as ["555", "123", "4567",
		// ""].
		phoneItem.addPhone("");
		contactInfo.addContactInfoPhone(phoneItem);

		/* Mobile */
		phone1str = getObjectValue(view, R.id.formfillEditMobilePhone1);
		phone2str = getObjectValue(view, R.id.formfillEditMobilePhone2);
		phone3str = getObjectValue(view, R.id.formfillEditMobilePhone3);
		phoneItem = new CustomContactInfoPhone();
		phoneItem.setType("mobile");
		phoneItem.addPhone(phone1str);
		phoneItem.addPhone(phone2str);
		phoneItem.addPhone(phone3str);
		phoneItem.addPhone("");
		contactInfo.addContactInfoPhone(phoneItem);

		/* work */
		phone1str = getObjectValue(view, R.id.formfillEditWorkPhone1);
		phone2str = getObjectValue(view, R.id.formfillEditWorkPhone2);
		phone3str = getObjectValue(view, R.id.formfillEditWorkPhone3);
		String phoneExtStr = getObjectValue(view,
				R.id.formfillEditWorkPhoneExt);
		phoneItem = new CustomContactInfoPhone();
		phoneItem.setType("work");
		phoneItem.addPhone(phone1str);
		phoneItem.addPhone(phone2str);
		phoneItem.addPhone(phone3str);
		phoneItem.addPhone(phoneExtStr);
		contactInfo.addContactInfoPhone(phoneItem);

		/* fax */
		phone1str = getObjectValue(view, R.id.formfillEditFaxNumber1);
		phone2str = getObjectValue(view, R.id.formfillEditFaxNumber2);
		phone3str = getObjectValue(view, R.id.formfillEditFaxNumber3);
		phoneExtStr = getObjectValue(view, R.id.formfillEditFaxNumberExt);
		phoneItem = new CustomContactInfoPhone();
		phoneItem.setType("fax");
		phoneItem.addPhone(phone1str);
		phoneItem.addPhone(phone2str);
		phoneItem.addPhone(phone3str);
		phoneItem.addPhone(phoneExtStr);
		contactInfo.addContactInfoPhone(phoneItem);

		// Replaces the pivot's contact info with the newly built object.
		ffPivotVar.setContactInfoItem(contactInfo);

	}

	/**
	 * Returns "" both for an id missing from the layout and for an empty field; only non-empty
	 * text sets the flag.
	 */
	private String getObjectValue(View view, int objectId) {
		EditText text = (EditText) view.findViewById(objectId);
		if (text != null) {
			String currentValue = text.getText().toString();
			if (TextUtils.isEmpty(currentValue)) {
				return "";
			} else {
				anyFieldFilled = true;
				return currentValue;
			}
		} else {
			return "";
		}

	}

	/**
	 * A null or empty value clears the field and leaves the flag unchanged; an id missing from the
	 * layout is skipped.
	 */
	private void setObjectValue(View view, int objectId, String value) {
		EditText text = (EditText) view.findViewById(objectId);
		if (text != null) {
			if (TextUtils.isEmpty(value)) {
				text.setText("");
			} else {
				anyFieldFilled = true;
				text.setText(value);
			}
		}
	}

	/**
	 * Fills the contact info views from the pivot's contact info item.
	 */
	public void fillFormFillContactInfo(View view,
			FormFillEntityPivot ffPivotVar) {
		ArrayList<String> emailList = null;
		ArrayList<CustomContactInfoPhone> phoneList = null;
		PhoneType phoneType = null;

		CustomContactInfo contactinfo = ffPivotVar.getContactInfoItem();
		emailList = contactinfo.getEmail();
		// Only the first email is shown; an empty list leaves the email field as it is.
		if (emailList.size() > 0) {
			setObjectValue(view, R.id.formfillEditContactInfoEmail,
					emailList.get(0));
		}

		phoneList = contactinfo.getPhone();
		if (phoneList.size() > 0) {
			// Items are handled in list order, so a later item of the same type overwrites the
			// fields set by an earlier one.
			for (CustomContactInfoPhone phone : phoneList) {
				phoneType = fromPhoneString(phone.getType());
				switch (phoneType) {
				case HOME:
					fillHomePhone(view, phone);
					break;
				case MOBILE:
					fillMobilePhone(view, phone);
					break;
				case WORK:
					fillWorkPhone(view, phone);
					break;
				case FAX:
					fillFaxPhone(view, phone);
					break;
				}

			}

		}

	}

	private void fillHomePhone(View view, CustomContactInfoPhone phone) {
		String phone1str = null, phone2str = null, phone3str = null;
		ArrayList<String> phone1list = phone.getPhone();
		// An empty segment list leaves the home fields untouched; otherwise a segment past the end
		// of the list is shown as empty.
		if (phone1list.size() > 0) {
			phone1str = getValidPhoneSegment(phone1list, 0);
			phone2str = getValidPhoneSegment(phone1list, 1);
			phone3str = getValidPhoneSegment(phone1list, 2);
			setObjectValue(view, R.id.formfillEditHomePhone1, phone1str);
			setObjectValue(view, R.id.formfillEditHomePhone2, phone2str);
			setObjectValue(view, R.id.formfillEditHomePhone3, phone3str);
		}
	}

	private void fillMobilePhone(View view, CustomContactInfoPhone phone) {
		String phone1str = null, phone2str = null, phone3str = null;
		ArrayList<String> phonelist = phone.getPhone();
		if (phonelist.size() > 0) {
			phone1str = getValidPhoneSegment(phonelist, 0);
			phone2str = getValidPhoneSegment(phonelist, 1);
			phone3str = getValidPhoneSegment(phonelist, 2);
			setObjectValue(view, R.id.formfillEditMobilePhone1, phone1str);
			setObjectValue(view, R.id.formfillEditMobilePhone2, phone2str);
			setObjectValue(view, R.id.formfillEditMobilePhone3, phone3str);
		}

	}

	private void fillWorkPhone(View view, CustomContactInfoPhone phone) {
		String phone1str = null, phone2str = null, phone3str = null, phoneExt = null;
		ArrayList<String> phonelist = phone.getPhone();
		if (phonelist.size() > 0) {
			phone1str = getValidPhoneSegment(phonelist, 0);
			phone2str = getValidPhoneSegment(phonelist, 1);
			phone3str = getValidPhoneSegment(phonelist, 2);
			// Index 3 holds the extension, the same slot that getFormFillContactInfo fills from
			// the extension field.
			phoneExt = getValidPhoneSegment(phonelist, 3);
			setObjectValue(view, R.id.formfillEditWorkPhone1, phone1str);
			setObjectValue(view, R.id.formfillEditWorkPhone2, phone2str);
			setObjectValue(view, R.id.formfillEditWorkPhone3, phone3str);
			setObjectValue(view, R.id.formfillEditWorkPhoneExt, phoneExt);
		}

	}

	private void fillFaxPhone(View view, CustomContactInfoPhone phone) {
		String phone1str = null, phone2str = null, phone3str = null, phoneExt = null;
		ArrayList<String> phonelist = phone.getPhone();
		if (phonelist.size() > 0) {
			phone1str = getValidPhoneSegment(phonelist, 0);
			phone2str = getValidPhoneSegment(phonelist, 1);
			phone3str = getValidPhoneSegment(phonelist, 2);
			phoneExt = getValidPhoneSegment(phonelist, 3);
			setObjectValue(view, R.id.formfillEditFaxNumber1, phone1str);
			setObjectValue(view, R.id.formfillEditFaxNumber2, phone2str);
			setObjectValue(view, R.id.formfillEditFaxNumber3, phone3str);
			setObjectValue(view, R.id.formfillEditFaxNumberExt, phoneExt);
		}

	}

	/**
	 * An index past the end throws, and the catch turns it into ""; a null or empty element also
	 * becomes "". For example, ["555", "123"] at position 2 gives "".
	 */
	private String getValidPhoneSegment(
			ArrayList<String> phone1list, int position) {
		String phoneSegment = null;
		try {
			phoneSegment = phone1list.get(position);
			if (TextUtils.isEmpty(phoneSegment)) {
				phoneSegment = "";
			}
		} catch (Exception e) {
			phoneSegment = "";
		}
		return phoneSegment;
	}

	/**
	 * Gets the PhoneType from string
	 */
	private PhoneType fromPhoneString(String type) {
		PhoneType phoneType = null;
		phoneType = StaticUtils.getEnumFromString(PhoneType.class, type);
		return phoneType;
	}

	/**
	 * Moves focus from one segment field to the next once the segment reaches its length, and
	 * clears the next field before focusing it.
	 */
	private class CodeTextWatcher implements TextWatcher {

		private EditText view = null;
		private EditText nextView = null;
		private boolean isExtended = false;

		public CodeTextWatcher(EditText v1, EditText v2, boolean extension) {
			view = v1;
			nextView = v2;
			isExtended = extension;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Plain segments move on at 3 characters, and watchers built with extension true move
			// on at 4.
			int len = 3;
			if (isExtended) {
				len = 4;
			}
			// The check is ">=", so pasting longer text also moves focus, and any further edit
			// made while the segment is at or over the length moves focus and clears the next
			// field again.
			if (view.getText().toString().length() >= len) {
				// A watcher whose next view is its own field does nothing, which keeps the
				// extension fields in place.
				if (nextView != view) {
					// The thread only posts back to the UI thread, so the clear and the focus
					// change run after the current text-change callback returns; clearing leaves
					// the next field empty, so its own watcher does not move focus further.
					Thread delay = new Thread() {
						@Override
						public void run() {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CodeTextWatcher.this.nextView.setText("");
									CodeTextWatcher.this.nextView
											.requestFocus();
								}

							});// end runOnUiThread
						}
					};
					delay.start();
				} // end if
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	@Override
	public void collectFragmentDetails() {
		// Writes the current field values into the pivot on demand. This also updates
		// anyFieldFilled, but it does not update the tab state.
		getFormFillContactInfo(getView(), ffPivot);
	}
}
