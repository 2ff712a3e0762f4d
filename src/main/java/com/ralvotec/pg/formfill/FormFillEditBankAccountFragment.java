/*
 * Edits one bank account of a form-fill profile by moving values between a serializable pivot
 * object, passed in the fragment arguments, and five text fields. On start the fragment reads the
 * pivot from the "formfillPivot" argument and fills the fields from the first account in the
 * pivot's list, once per view. It then tells the host activity whether any field held text. A
 * button opens a chooser of saved bank accounts, and the chosen row id comes back through
 * onResult, which loads that database record into the fields. When the view is destroyed or
 * collectFragmentDetails is called, the field values are written back into the pivot as a new list
 * holding a single account.
 */
package com.ralvotec.pg.formfill;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BankAccountOpenHelperModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements FormFillExistingAccountResult so it can register itself with ExistingAccountDialog
 * and receive the chosen row id in onResult.
 */
public class FormFillEditBankAccountFragment extends BaseFragment implements
		FormFillExistingAccountResult {

	/**
	 * Set true by setObjectValue and getObjectValue as soon as any single field holds text.
	 */
	private boolean anyFieldFilled = true;
	/**
	 * Host activity, used for the tab menu option, the delete action and checkFragment; it is set
	 * by the constructor or in onAttach, and is replaced only when the attached activity is a
	 * FormFillEditActivity.
	 */
	private FormFillEditActivity _formfill = null;
	/**
	 * Read again from the arguments on every onStart; onDestroyView and collectFragmentDetails
	 * write the fields back into this same object.
	 */
	private FormFillEntityPivot ffPivot = null;
	/**
	 * Reset in onCreateView, so each newly inflated view is filled from the pivot exactly once.
	 */
	private boolean viewFilled = false;

	public FormFillEditBankAccountFragment() {
	}

	public FormFillEditBankAccountFragment(FormFillEditActivity formfill) {
		_formfill = formfill;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = null;
		root = (ViewGroup) inflater.inflate(R.layout.formfill_bankaccount_edit,
				null);
		// A retained fragment keeps its instance across activity recreation, so ffPivot survives a
		// configuration change; _formfill is updated to the new activity in onAttach.
		setRetainInstance(true);
		viewFilled = false;
		return root;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof FormFillEditActivity) {
			_formfill = (FormFillEditActivity) activity;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The arguments must hold a FormFillEntityPivot under "formfillPivot"; if there are no
		// arguments, getArguments returns null and this line throws a NullPointerException.
		ffPivot = (FormFillEntityPivot) getArguments()
				.getSerializable("formfillPivot");
		// Runs on every start; setOnClickListener replaces the earlier listener, so repeated
		// starts do not stack click handlers.
		initListeners(this.getView());
		// The flag is reset before filling so the tab menu option reflects only what this fill put
		// into the fields. Fields are filled once per view, so a later start keeps unsaved edits.
		if (!viewFilled) {
			anyFieldFilled = false;
			fillFormFillBankAccount(ffPivot);
			viewFilled = true;
		}
		// Runs even when the fields were not refilled, and then reports the flag left by the last
		// fill or collection.
		_formfill.setFormFillMenuOption(R.id.tabBankInfo,
				R.string.formfill_bankinfo_title_lbl, anyFieldFilled);
	}

	/**
	 * Shows only index 0 of the account list; for example, with two stored accounts only the first
	 * appears, and a later collection writes back a list with that one account.
	 */
	public void fillFormFillBankAccount(FormFillEntityPivot ffPivot) {
		CustomBankAccountList bankaccount = ffPivot.getBankAccountList();
		ArrayList<CustomBankAccount> list = bankaccount.getList();
		int listSize = list.size();
		// With an empty list the fields keep their current text and anyFieldFilled stays false.
		if (listSize > 0)
		{
			CustomBankAccount ba = list.get(0);
			String description = ba.getDescription();
			setObjectValue(R.id.formfillEditAccountDescription, description);

			String accountNumber = ba.getNumber();
			setObjectValue(R.id.formfillEditAccountNumber, accountNumber);

			String routingNumber = ba.getRouting_number();
			setObjectValue(R.id.formfillEditRountingNumber, routingNumber);

			String pin = ba.getPin();
			setObjectValue(R.id.formfillEditPIN, pin);

			String branch = ba.getBranch();
			setObjectValue(R.id.formfillEditBranch, branch);
		}
	}

	/**
	 * A null or empty value clears the field and leaves the flag unchanged, and an id missing from
	 * the layout is skipped; getView must already return the inflated view.
	 */
	private void setObjectValue(int objectId, String value) {
		EditText text = (EditText) this.getView().findViewById(objectId);
		if (text != null) {
			if (TextUtils.isEmpty(value)) {
				text.setText("");
			} else {
				anyFieldFilled = true;
				text.setText(value);
			}
		}
	}

	private void initListeners(View view) {
		if (view == null)
			return;

		Button b = (Button) view
				.findViewById(R.id.formfillUseExistingBankAccountButton);
		if (b != null) {
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// The dialog's state is reset and this fragment is registered before
						// showDialog, so the selection is delivered here; any exception is printed
						// and the click has no further effect.
						ExistingAccountDialog.reset();
						ExistingAccountDialog
								.setFormFillExistingAccountEvent(FormFillEditBankAccountFragment.this);
						ExistingAccountDialog.showDialog(getActivity(),
								getString(R.string.choose_bank_acc),
								new BankAccountOpenHelperModel(), "", true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		b = (Button) view.findViewById(R.id.deleteButton);
		if (b != null) {
			// The delete button is shown only for an existing profile and is hidden for a new one,
			// so _formfill must be set before onStart.
			if (!_formfill.getIsNewProfile()) {
				b.setVisibility(Button.VISIBLE);
				b.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							_formfill.performDelete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				b.setVisibility(Button.GONE);
			}
		}
	}

	@Override
	public void onResult(long id) {
		// A null lookup result or a record of any other model type is ignored, which leaves the
		// fields as they are.
		Object dataObj = getSelectedBankAccountItem(getActivity(), id);
		if (dataObj != null) {
			if (dataObj instanceof BankAccountOpenHelperModel) {
				loadSelectedBankAccount((BankAccountOpenHelperModel) dataObj);
			}
		}
	}

	/*
	 * Returns the selected saved DB record.
	 */
	private Object getSelectedBankAccountItem(Activity activity, long dbrowid) {
		// A row id of -1 yields null without opening the database.
		if (dbrowid == -1) {
			return null;
		}

		Object dataObj = null;
		String id = String.valueOf(dbrowid);
		if (TextUtils.isEmpty(id))
			return dataObj;

		BankAccountOpenHelperModel dataModel = new BankAccountOpenHelperModel();
		PGOpenHelperController dbCnt = null;
		// The row id is numeric, so it goes into the clause unquoted; for example, dbrowid 42
		// gives "id=42".
		String whereClause = "id=";
		whereClause += id;

		dbCnt = new PGOpenHelperController(activity, dataModel);
		List<PGOpenHelperModel> list = dbCnt.select(whereClause, null);
		// The controller is closed right after the select, before the result list is read; only
		// the first matching row is returned.
		dbCnt.close();
		int size = list.size();
		if (size > 0) {
			dataObj = list.get(0);
		}
		return dataObj;
	}

	/*
	 * Populates the views using the selected, saved bank account.
	 */
	private void loadSelectedBankAccount(BankAccountOpenHelperModel data) {
		// Views are looked up through the activity rather than this fragment's view, and any view
		// that is not found is skipped.
		TextView desc = (TextView) getActivity().findViewById(
				R.id.formfillEditAccountDescription);
		if (desc != null) {
			desc.setText(data.getStringField("description"));
		}

		TextView accno = (TextView) getActivity().findViewById(
				R.id.formfillEditAccountNumber);
		if (accno != null) {
			accno.setText(data.getStringField("accno"));
		}

		TextView branch = (TextView) getActivity().findViewById(
				R.id.formfillEditBranch);
		if (branch != null) {
			branch.setText(data.getStringField("branch"));
		}

		TextView pinno = (TextView) getActivity().findViewById(
				R.id.formfillEditPIN);
		if (pinno != null) {
			pinno.setText(data.getStringField("pinno"));
		}
	}

	/**
	 * Clears the flag and then lets each getObjectValue call set it again, so afterwards it is
	 * true only if some field holds text now.
	 */
	private void getFormFillBankAccount(FormFillEntityPivot ffPivotVar) {
		anyFieldFilled = false;
		CustomBankAccountList bankaccount = new CustomBankAccountList();
		CustomBankAccount ba = null;
		String description = getObjectValue(R.id.formfillEditAccountDescription);
		String accNumber = getObjectValue(R.id.formfillEditAccountNumber);

		String rountingNumber = getObjectValue(R.id.formfillEditRountingNumber);
		String pin = getObjectValue(R.id.formfillEditPIN);
		String branch = getObjectValue(R.id.formfillEditBranch);

		ba = new CustomBankAccount();
		// A new account object with link id 0 is always built, even when every field is empty, and
		// it replaces the pivot's whole account list.
		ba.setLink_db_id(0);
		ba.setDescription(description);
		ba.setNumber(accNumber);
		ba.setRouting_number(rountingNumber);
		ba.setPin(pin);
		ba.setBranch(branch);
		bankaccount.addBankAccountToList(ba);

		ffPivotVar.setBankAccountList(bankaccount);
	}

	/**
	 * Returns "" both for an id missing from the layout and for an empty field; only non-empty
	 * text sets the flag.
	 */
	private String getObjectValue(int objectId) {
		EditText text = (EditText) this.getView().findViewById(objectId);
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

	@Override
	public void onDestroyView() {
		// Collection runs before super.onDestroyView while getView still returns the view, and
		// checkFragment receives the flag from that collection.
		getFormFillBankAccount(ffPivot);
		_formfill.checkFragment(R.id.tabBankInfo, anyFieldFilled);
		super.onDestroyView();
	}

	@Override
	public void collectFragmentDetails() {
		// Writes the fields into the pivot without reporting the tab state to the activity.
		getFormFillBankAccount(ffPivot);
	}
}
