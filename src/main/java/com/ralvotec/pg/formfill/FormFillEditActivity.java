/*
 * Runs a tabbed editor for one form-fill profile, split into five fragments: new profile, profile
 * info, contact info, credit card and bank account. On create it loads the last selected database
 * row, decodes its JSON data into formFillItem and copies each section into formfillPivot; with no
 * row it starts a new profile. Each fragment gets formfillPivot as its "formfillPivot" argument.
 * Before data is compared or saved, collectAndGetAllFormFillDetails asks the shown fragment to
 * collect its fields, then rebuilds and serializes an entity from the pivot. That text is compared
 * with the snapshot taken at load to decide whether to ask about saving on exit, and sync stays
 * paused while the screen is open.
 */
package com.ralvotec.pg.formfill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.FormFillOpenHelperModel;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.sync.SyncEngine;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Also handles clicks for the five tab views and the two footer buttons, all routed through
 * onClick.
 */
public class FormFillEditActivity extends PGBaseActivity implements View.OnClickListener {
	/**
	 * The fragment currently in fragment_container. changeFormFillFragment removes it and replaces
	 * it, collectDataFromTheSelectedFragment reads from it, and getFragmentIndex finds its
	 * position by class name.
	 */
	private BaseFragment _lastFragmentSelected = null;
	/**
	 * Ordered tab sequence used by next and back: new profile, profile info, contact info, credit
	 * card, bank account. getFragmentIndex matches entries only by class, while nextFragment and
	 * backFragment show the stored instances themselves.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Entity decoded from the stored row on open. Each collectAndGetAllFormFillDetails call
	 * replaces it with the freshly built entity, so saveFormFill reads the current name and
	 * description from it.
	 */
	private FormFillEntity formFillItem = null;
	/**
	 * The single working copy of every field. Fragments receive it as an argument, the section
	 * builders read it when serializing, and the status checks read it when the editor closes.
	 */
	private FormFillEntityPivot formfillPivot = new FormFillEntityPivot();
	/**
	 * Text snapshot taken at load. Tabs, newlines and spaces are stripped and the result is passed
	 * through StaticUtils.serializeTextFields. The current data gets the same treatment before the
	 * two are compared, so whitespace alone never counts as an edit.
	 */
	private String initialSerialize = "";
	private boolean isNewProfile = false;
	/**
	 * Name as stored when an existing profile was opened. saveFormFill skips the duplicate-name
	 * lookup while the trimmed name still equals it.
	 */
	private String originalFormFillName = null;
	/**
	 * True while the keyboard heuristic in setListenerToRootView has hidden the tab strip, so the
	 * strip is shown again only once, after the keyboard closes.
	 */
	boolean isOpened = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Sync is paused for the life of this screen and resumed in onDestroy, so the two calls
        // must stay paired.
        SyncEngine.getInstance(this).pauseSync();
        // A failure to register is only logged, so the editor still opens. onDestroy unregisters
        // inside the same kind of guard.
        try {
            ScreenReceiver.registerReceiver(this);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
		setContentView(R.layout.folder_formfill_edit);
		super.setFooterMenuListeners();
		// The row to edit is found through the LastItemSelected setting. A null or differently
		// typed result means a new profile is being created.
		Object itemobj = getCurrentItem(this, new FormFillOpenHelperModel(), OperationType.LastItemSelected);
		if (itemobj != null && itemobj instanceof FormFillOpenHelperModel) {
			FormFillOpenHelperModel item = (FormFillOpenHelperModel)itemobj;
			// When checkAndSetCameraGUID returns true, the item is fetched again so the code below
			// reads the stored row and not the earlier copy.
			if(checkAndSetCameraGUID(item, this, new FormFillOpenHelperModel())) {
				item = (FormFillOpenHelperModel)getCurrentItem(this, new FormFillOpenHelperModel(), OperationType.LastItemSelected);
			}
			String serializedData = "";
			try {
				// The data field holds JSON. Flexjson decodes the root as FormFillEntity and each
				// Section through SectionObjectFactory. If anything throws, an empty entity is
				// used and serializedData keeps whatever was read, or "" if reading failed.
				serializedData = item.getStringField("data");
				formFillItem = new JSONDeserializer<FormFillEntity>().use(null, FormFillEntity.class).use(Section.class, new SectionObjectFactory()).deserialize(serializedData);
			} catch (Exception e) {
				formFillItem = new FormFillEntity();
			}
			// Whitespace is removed from the stored JSON before taking the snapshot, so it can be
			// compared with the stripped output of collectAndGetAllFormFillDetails later on.
			initialSerialize = serialize(serializedData.replaceAll("\t", "").replaceAll("\n", "").replaceAll(" ", ""));
			// Must run before setUpView, because setUpView hands formfillPivot to the first
			// fragment and reads it to set the tab icons.
			translateOriginalToPivot();
			// Recorded after decoding, so it is the stored name, or null when decoding fell back
			// to an empty entity.
			originalFormFillName = formFillItem.getName();
			isNewProfile = false;
		} else {
			// For a new profile, the snapshot is the serialized empty string, and the exit check
			// compares the collected data against that.
			initialSerialize = serialize("");
			formFillItem = new FormFillEntity();
			isNewProfile = true;
		}
		// Both calls need isNewProfile and formfillPivot, so they must come after the branch above
		// has set them.
		setUpView();
        setListenerToRootView();
	}
    public void setListenerToRootView(){
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout(){
                // Tablets keep the tab strip visible whether or not the keyboard is open.
                if(getResources().getBoolean(R.bool.isTablet)) return;

                // The root view's height minus the content view's height. For example, a root of
                // 1920 and content of 1100 gives 820, which is above 100, so the strip is hidden.
                // When the two are equal the difference is 0.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100) { // a large height difference is taken as the soft keyboard being open
                    setFooterNavBarVisibility(false);
                    isOpened = true;
                } else if (isOpened){
                    setFooterNavBarVisibility(true);
                    isOpened = false;
                }
            }
        });
    }
	/**
	 * Shows or hides the fftabs tab strip, and does nothing when the layout has no such view.
	 */
	private void setFooterNavBarVisibility(boolean value){
        LinearLayout fftabs = (LinearLayout)findViewById(R.id.fftabs);
        if(fftabs!= null) {
            fftabs.setVisibility(value ? View.VISIBLE : View.GONE);
        }
	}
	
	/**
	 * Normalizes text through StaticUtils so the load-time snapshot and the later comparisons use
	 * the same form.
	 */
	private String serialize(String s){
		return StaticUtils.serializeTextFields(s);
	}
	
	/**
	 * Wires the click handlers, builds the five-entry fragments list and adds the first fragment.
	 * A new profile opens on the new-profile tab; an existing one opens on the bank-account tab,
	 * the last one. That same instance is stored in its own slot of fragments, so the list and the
	 * screen agree on what is shown.
	 */
	private void setUpView() {
		findViewById(R.id.tabProfile).setOnClickListener(this);
		findViewById(R.id.tabProfileInfo).setOnClickListener(this);
		findViewById(R.id.tabContactInfo).setOnClickListener(this);
		findViewById(R.id.tabCCInfo).setOnClickListener(this);
		findViewById(R.id.tabBankInfo).setOnClickListener(this);
		findViewById(R.id.myFormFillCancelButton).setOnClickListener(this);
		findViewById(R.id.formfillNewProfileNextButton).setOnClickListener(this);
		BaseFragment fragment = null;
		if(isNewProfile) {
			fragment = new FormFillEditNewProfileFragment(this);
		} else {
			fragment = new FormFillEditBankAccountFragment(this);
		}
		// putExtra changes the activity's own intent, so later getIntent().getExtras() calls also
		// carry the pivot.
		Intent intent = getIntent().putExtra("formfillPivot", formfillPivot);
        fragment.setArguments(intent.getExtras());
        _lastFragmentSelected = fragment;
        fragments.clear();
		if(isNewProfile) {
			fragments.add(fragment);
		} else {
			fragments.add(new FormFillEditNewProfileFragment(this));
		}
		fragments.add(new FormFillEditProfileInfoFragment(this));
		fragments.add(new FormFillEditContactInfoFragment(this));
		fragments.add(new FormFillEditCreditCardFragment(this));
		if(isNewProfile) {
			fragments.add(new FormFillEditBankAccountFragment(this));
		} else {
			fragments.add(fragment);
		}
		// For an existing profile, each tab icon shows whether that section holds any value, using
		// the lenient checkFirstTime variants, which return true when at least one field is set.
		if(!isNewProfile) {
			setCheckFragmentMenuOption(R.id.tabProfile, R.string.formfill_profile_title_lbl, checkFirstTimeFormFillNewProfile(formfillPivot));
			setCheckFragmentMenuOption(R.id.tabProfileInfo, R.string.formfill_profileinfo_title_lbl, checkFirstTimeFormFillProfileInfo(formfillPivot));
			setCheckFragmentMenuOption(R.id.tabContactInfo, R.string.formfill_contactinfo_title_lbl, checkFirstTimeFormFillContactInfo(formfillPivot));
			setCheckFragmentMenuOption(R.id.tabCCInfo, R.string.formfill_ccinfo_title_lbl, checkFirstTimeFormFillCreditCard(formfillPivot));
			setCheckFragmentMenuOption(R.id.tabBankInfo, R.string.formfill_bankinfo_title_lbl, checkFirstTimeFormFillBankAccount(formfillPivot));
		}
		// Added without a back stack entry. Later switches go through changeFormFillFragment,
		// which removes this instance through _lastFragmentSelected.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		// Existing profiles open on the last tab, so the buttons read Back and Save, the same
		// labels changeFormFillFragment gives the bank-account tab.
		if(!isNewProfile) {
			changeButtonLayout(R.id.myFormFillCancelButton, R.string.back);
			changeButtonLayout(R.id.formfillNewProfileNextButton, R.string.save);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing LastItemSelected means the selection does not outlive this editor.
		ApplicationSettings.getInstance().put(this, OperationType.LastItemSelected.name(), (String)null);
        try {
            ScreenReceiver.unregisterReceiver(this);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        SyncEngine.getInstance(this).resumeSync();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Re-arms the one-shot save guard whenever the screen starts. The save paths clear it, so
		// repeated taps cannot run saveFormFill twice.
		firstTimePressed = true;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-arms the guard for the same reason when the screen resumes, for example after an
		// error dialog.
		firstTimePressed = true;
	}
	@Override
	public void onBackPressed(){
        // Back always goes through the unsaved-changes check. Passing true means a No answer
        // closes this screen rather than opening a footer activity.
        handleBackButton(true);
	}
	@Override
	public boolean hasValidDataItemForSave(Class activityClass) {
		try {
			// Stored before the prompt is shown, because the prompt's No button later opens this
			// class through startFooterMenuActivity.
			_activityClass = activityClass;
			String tempSerialize =  serialize(collectAndGetAllFormFillDetails().replaceAll("\t", "").replaceAll("\n", "").replaceAll(" ", ""));
			if(initialSerialize.equals(tempSerialize)) {
				ApplicationSettings.getInstance().put(this, OperationType.LastItemSelected.name(), (String)null);
				return false;
			}
			handleBackButton(false);
			return true;
		} catch(Exception e) {
			return false;
		}
	}
    private void handleBackButton(boolean isClosableScreen) {
		// Collecting here also replaces formFillItem, so a Yes answer that leads into saveFormFill
		// sees the latest name and description.
		String tempSerialize =  serialize(collectAndGetAllFormFillDetails().replaceAll("\t", "").replaceAll("\n", "").replaceAll(" ", ""));
		if(!initialSerialize.equals(tempSerialize)) {
			// A final copy so the anonymous click listener below can read the flag.
			final boolean _isClosableScreen = isClosableScreen;
            final Dialog dialog = new Dialog(this, R.style.DialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_custom_message);
            // The dialog cannot be dismissed by touching outside it, so the user must answer Yes
            // or No.
            dialog.setCancelable(false);
            dialog.show();
            TextView title = (TextView)dialog.findViewById(R.id.tv_custom_title_msg);
            if (title != null) {
                title.setText(R.string.save);
            }
            TextView summary = (TextView)dialog.findViewById(R.id.tv_custom_title_summary);
            if (summary != null) {
                summary.setText(R.string.ff_profile_changed);
            }
            Button cancelButton = (Button)dialog.findViewById(R.id.cancelButton);
            if (cancelButton != null) {
				cancelButton.setText(R.string.no);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						// No throws the edits away: it either closes the editor or moves to the
						// footer activity chosen in hasValidDataItemForSave.
						if(_isClosableScreen)
							cancelFormFill();
						else
							startFooterMenuActivity(_activityClass);
                        dialog.dismiss();
                    }
                });
            }
            Button acceptButton = (Button)dialog.findViewById(R.id.acceptButton);
            if (acceptButton != null) {
				acceptButton.setText(R.string.yes);
                acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first tap on Yes runs saveFormFill. Each validation failure
                        // sets firstTimePressed back to true, so the user can fix the field and
                        // try again.
                        if(firstTimePressed) {
                            firstTimePressed = false;
                            saveFormFill();
                        }
                        dialog.dismiss();
                    }
                });
            }
		}
		else
		{
			// Nothing changed, so the editor closes without setting a result.
			ApplicationSettings.getInstance().put(this, OperationType.LastItemSelected.name(), (String)null);
			finish();
		}
    }
    /**
     * Reports whether any stored row's name contains the encrypted form of the trimmed name, using
     * the password from Configuration. Any exception, from encryption or from the query, returns
     * false, and saveFormFill treats that as no duplicate.
     */
    private boolean existsProfileName(String name) {
		PGOpenHelperController controller = null;
		try {
			String encrypted = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), name.trim());
			controller = new PGOpenHelperController(this, new FormFillOpenHelperModel());
			List<PGOpenHelperModel> items = controller.select("name LIKE '%" + encrypted.trim() + "%'", null);
			controller.close();
			return items.size() > 0;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Finishes without calling setResult, so the caller receives Android's default
	 * RESULT_CANCELED.
	 */
	private void cancelFormFill() {
		ApplicationSettings.getInstance().put(this, OperationType.LastItemSelected.name(), (String)null);
		finish();
	}
	
	/**
	 * Returns RESULT_OK with an int array "result" of five entries in tab order. Each entry is the
	 * tab's view id when that section has a blank field, or -1 when all its checked fields are
	 * set. For example, if only contact info is incomplete the array is {-1, -1,
	 * R.id.tabContactInfo, -1, -1}.
	 */
	private void closeFormFill() {
		ApplicationSettings.getInstance().put(this, OperationType.LastItemSelected.name(), (String)null);
		int status1 = getProfileStatus(R.id.tabProfile);
		int status2 = getProfileStatus(R.id.tabProfileInfo);
		int status3 = getProfileStatus(R.id.tabContactInfo);
		int status4 = getProfileStatus(R.id.tabCCInfo);
		int status5 = getProfileStatus(R.id.tabBankInfo);
		int[] result = new int[]{status1, status2, status3, status4, status5};
		Intent intent = new Intent();
		intent.putExtra("result", result);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	private boolean isValidEmailAddress(String email) {
	    String ePattern = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$";
	    java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
	    java.util.regex.Matcher m = p.matcher(email);
	    return m.matches();
	}
	
	/**
	 * Checks, in order, that the name is not empty, that the name is unique, and that the first
	 * email is well formed, and only then writes the row. The uniqueness check always runs for a
	 * new profile, but for an existing one only when the trimmed name changed. Each failure
	 * switches to the tab at fault, shows an error and re-arms firstTimePressed, so the next tap
	 * can retry.
	 */
	private void saveFormFill() {
		firstTimePressed = false;
		// Taken from formFillItem, which nextFragment and handleBackButton refresh through
		// collectAndGetAllFormFillDetails just before calling this method.
		String formFillName = formFillItem.getName();
		String formFillDescription = formFillItem.getDescription();
		if(TextUtils.isEmpty(formFillName)) {
			setFirstViewPage(R.id.tabProfile);
			StaticUtils.showErrorDialog(this, getString(R.string.save), getString(R.string.ff_enter_profile_name));
			firstTimePressed = true;
			return;
		}
		if(isNewProfile) {
			if(existsProfileName(formFillName)) {
				setFirstViewPage(R.id.tabProfile);
				StaticUtils.showErrorDialog(this, getString(R.string.ff_new_profile), getString(R.string.ff_profile_name_exists));
				firstTimePressed = true;
				return;
			}
		} else if(originalFormFillName == null || !originalFormFillName.trim().equals(formFillName.trim())) {
			if(existsProfileName(formFillName)) {
				setFirstViewPage(R.id.tabProfile);
				StaticUtils.showErrorDialog(this, getString(R.string.ff_edit_profile), getString(R.string.ff_profile_name_exists));
				firstTimePressed = true;
				return;
			}
		}
		String email = "";
		CustomContactInfo contactInfo = formfillPivot.getContactInfoItem();
		// Only the first email is checked. An empty email passes, and so does a list with no
		// entries.
		ArrayList<String> allEmails = contactInfo.getEmail();
		if(allEmails.size()>0)
			email = allEmails.get(0);
		if(!TextUtils.isEmpty(email) && !isValidEmailAddress(email)) {
			setFirstViewPage(R.id.tabContactInfo);
			StaticUtils.showErrorDialog(this, getString(R.string.ff_contact_info), getString(R.string.ff_enter_valid_email_addr));
			firstTimePressed = true;
			return;
		}
		boolean isEdit = false;
		long oldId = -1;
		// This lookup decides between editing and inserting. If the selected row no longer exists,
		// the editor closes without saving anything.
		Object obj = getCurrentItem(this, new FormFillOpenHelperModel(), OperationType.LastItemSelected);
		String uuid = "";
		if (obj != null && obj instanceof FormFillOpenHelperModel) {
			PGOpenHelperController controller = new PGOpenHelperController(this, new FormFillOpenHelperModel());
			FormFillOpenHelperModel item = (FormFillOpenHelperModel)obj;
			long id = item.getLongField("id");
			if(!controller.itemExists(id)) {
				controller.close();
				this.cancelFormFill();
				return;
			}
			// An edit inserts a new row with the same uuid and then deletes the old one, so the row
			// id changes with every save.
			controller.close();
			// The uuid is kept, so the profile keeps its identity even though its row id changes.
			uuid = item.getStringField("uuid");
			isEdit = true;
			oldId = id;
		} else {
			// A new profile gets a random UUID as its identity.
			uuid = UUID.randomUUID().toString();
		}
		try {
			// Collected again after validation, so the stored JSON matches the fields that were
			// just checked.
			String data = collectAndGetAllFormFillDetails();
			FormFillOpenHelperModel item = new FormFillOpenHelperModel();
			item.setStringField("uuid", uuid);
			item.setStringField("name", formFillName);
			item.setStringField("description", formFillDescription);
			item.setStringField("data", data);
			PGOpenHelperController controller = new PGOpenHelperController(this, new FormFillOpenHelperModel());
			// The new row is inserted before the old one is deleted, so if the insert throws, the
			// old row is still in place.
			controller.insert(item);
			item.setLongField("id", controller.getLastInsertedID());
			if (isEdit) {
				controller.deleteByLongField("id", oldId);
			}
			controller.close();
			if (isEdit) {
				// Stores the uuid under LastItemSelected with DirectionType.PUT. closeFormFill
				// runs right after and clears that same setting.
				currentProcessingItem(this, DirectionType.PUT, OperationType.LastItemSelected, uuid);
			}
			closeFormFill();
		} catch(Exception e) {
			// After any write error the guard is re-armed and the screen stays open.
			firstTimePressed = true;
			e.printStackTrace();
		}
	}

	/**
	 * Has the shown fragment collect its fields, then builds a new entity from the pivot with four
	 * sections in a fixed order: profile, contact, cc, banks. It serializes the entity with
	 * Flexjson, stores it in formFillItem and returns the JSON, or "" if serialization fails. The
	 * section builders also add default entries to the pivot's lists, so calling this method
	 * leaves the pivot in a normalized state.
	 */
	private String collectAndGetAllFormFillDetails() {
		collectDataFromTheSelectedFragment();
		FormFillEntity entity = new FormFillEntity();
		String formFillName = formfillPivot.getName();
		entity.setDescription(formfillPivot.getDescription());
		entity.setName(formFillName);
		getFormFillProfileInfo(entity);
		getFormFillContactInfo(entity);
		getFormFillCreditCard(entity);
		getFormFillBankAccount(entity);
		String data = "";
		try {
			JSONSerializer serializer = new JSONSerializer();
			// Flexjson adds a class property to each object unless it is excluded; excluding it
			// keeps class names out of the stored and compared JSON.
			serializer.exclude("*.class");
			data = serializer.serialize(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		formFillItem = entity;
		return data;
	}
	
	/**
	 * Does nothing until a fragment has been shown. Otherwise that fragment pushes its fields into
	 * the pivot before anything is read.
	 */
	private void collectDataFromTheSelectedFragment() {
		if(_lastFragmentSelected == null) {
			return;
		}
		if(_lastFragmentSelected != null) {
			_lastFragmentSelected.collectFragmentDetails();
		}
	}
	
	/**
	 * Builds the "profile" section around the pivot's own profile info object. It copies username,
	 * ssn and a new name object from the pivot's flat fields into it, and sets the empty flags on
	 * the name, the address and the section.
	 */
	public void getFormFillProfileInfo(FormFillEntity entity) {
		
		Section section = new Section();
		section.setId("profile");
		section.setName("Profile Information");
		CustomProfileInfo profileInfo = formfillPivot.getProfileInfo();
		String first = formfillPivot.getFirst();
		String middle = formfillPivot.getMiddle();
		String last = formfillPivot.getLast();
		String username = formfillPivot.getUsername();
		String ssn = formfillPivot.getSsn();
		profileInfo.setUsername(username);
		profileInfo.setSsn(ssn);
		CustomProfileName name = new CustomProfileName();
		name.setFirst(first);
		name.setMiddle(middle);
		name.setLast(last);
		// The name counts as empty only when first, middle and last are all null or "".
		Boolean isNameEmpty = isDataEmpty(first, middle, last);
		name.setEmpty(isNameEmpty);
		profileInfo.setName(name);
		CustomProfileAddress address = profileInfo.getAddress();
		// All seven address parts must be blank for the address to count as empty.
		Boolean isAddressEmpty = isDataEmpty(address.getAddr1(), address.getAddr2(), address.getCity(), address.getCounty(), address.getCountry(), address.getState(), address.getZip());
		address.setEmpty(isAddressEmpty);
		// The section is empty only when username, ssn, gender and company are blank and both the
		// address and the name are empty. The birthday is not part of this test.
		if(isDataEmpty(username, ssn, profileInfo.getGender(), profileInfo.getCompany()) && isAddressEmpty && isNameEmpty) {
			section.setEmpty(true);
		} else {
			section.setEmpty(false);
		}
		section.setData(profileInfo);
		entity.addSection(section);
	}
	
	/**
	 * Builds the "contact" section from the pivot's contact info and normalizes it along the way.
	 * The email list is padded to at least two entries, and when there are no phones, four blank
	 * entries (home, mobile, work and fax) are added. The section is empty when the first email
	 * and every phone segment are blank.
	 */
	private void getFormFillContactInfo(FormFillEntity entity) {
		
		Section section = new Section();
		section.setId("contact");
		section.setName(getString(R.string.ff_contact_info));
		CustomContactInfo contactInfo = formfillPivot.getContactInfoItem();
		
		ArrayList<String> allEmails = contactInfo.getEmail();
		String email = "";
		if(allEmails.size()>0)
			email = allEmails.get(0);
		else{
			allEmails = new ArrayList<String>();
			allEmails.add("");
			allEmails.add("");
			contactInfo.setEmail(allEmails);
		}
		if(allEmails.size()<2)
			allEmails.add("");
			
		String Home_CountryCode = "";
		String Home_AreaCode = "";
		String Home_Number = "";

		String Mobile_CountryCode = "";
		String Mobile_AreaCode = "";
		String Mobile_Number = "";

		String Work_CountryCode = "";
		String Work_AreaCode = "";
		String Work_Number = "";
		String Work_Ext = "";

		String Fax_CountryCode = "";
		String Fax_AreaCode = "";
		String Fax_Number = "";
		String Fax_Ext = "";
		ArrayList<CustomContactInfoPhone> allPhones = contactInfo.getPhone();
		if(allPhones.size()>0) {
			for(CustomContactInfoPhone phone : allPhones) {
				// An entry with no segments is skipped, so its type keeps the "" defaults.
				if(phone.getPhone().isEmpty())
					continue;
				PhoneType type = fromPhoneString(phone.getType());
				// Home and mobile use three segments, while work and fax also use a fourth, the
				// extension. If two entries share a type, the later one wins.
				switch (type) {
					case HOME:
						Home_CountryCode = getValidPhoneSegment(phone.getPhone(), 0);
						Home_AreaCode = getValidPhoneSegment(phone.getPhone(), 1);
						Home_Number = getValidPhoneSegment(phone.getPhone(), 2);
						break;
					case MOBILE:
						Mobile_CountryCode = getValidPhoneSegment(phone.getPhone(), 0);
						Mobile_AreaCode = getValidPhoneSegment(phone.getPhone(), 1);
						Mobile_Number = getValidPhoneSegment(phone.getPhone(), 2);
						break;
					case WORK:
						Work_CountryCode = getValidPhoneSegment(phone.getPhone(), 0);
						Work_AreaCode = getValidPhoneSegment(phone.getPhone(), 1);
						Work_Number = getValidPhoneSegment(phone.getPhone(), 2);
						Work_Ext = getValidPhoneSegment(phone.getPhone(), 3);
						break;
					case FAX:
						Fax_CountryCode = getValidPhoneSegment(phone.getPhone(), 0);
						Fax_AreaCode = getValidPhoneSegment(phone.getPhone(), 1);
						Fax_Number = getValidPhoneSegment(phone.getPhone(), 2);
						Fax_Ext = getValidPhoneSegment(phone.getPhone(), 3);
						break;
				}
			}
		} else {
			setDefaultContactInfoValues(contactInfo);
		}
		// Every phone segment plus the first email must be blank for the section to be empty.
		section.setEmpty(isDataEmpty(email, Home_CountryCode, Home_AreaCode, Home_Number, "", Mobile_CountryCode, Mobile_AreaCode, Mobile_Number, "", Work_CountryCode, Work_AreaCode, Work_Number, Work_Ext, Fax_CountryCode, Fax_AreaCode, Fax_Number, Fax_Ext));
		section.setData(contactInfo);
		entity.addSection(section);
	}
	
	/**
	 * Adds blank home, mobile, work and fax entries, each with four empty segments, so the stored
	 * JSON has all four types in that order.
	 */
	private void setDefaultContactInfoValues(CustomContactInfo contactInfo) {
		CustomContactInfoPhone phoneHome = new CustomContactInfoPhone();
		phoneHome.setType("home");
		phoneHome.addPhone("");
		phoneHome.addPhone("");
		phoneHome.addPhone("");
		phoneHome.addPhone("");
		contactInfo.addContactInfoPhone(phoneHome);
		CustomContactInfoPhone phoneMobile = new CustomContactInfoPhone();
		phoneMobile.setType("mobile");
		phoneMobile.addPhone("");
		phoneMobile.addPhone("");
		phoneMobile.addPhone("");
		phoneMobile.addPhone("");
		contactInfo.addContactInfoPhone(phoneMobile);
		CustomContactInfoPhone phoneWork = new CustomContactInfoPhone();
		phoneWork.setType("work");
		phoneWork.addPhone("");
		phoneWork.addPhone("");
		phoneWork.addPhone("");
		phoneWork.addPhone("");
		contactInfo.addContactInfoPhone(phoneWork);
		CustomContactInfoPhone phoneFax = new CustomContactInfoPhone();
		phoneFax.setType("fax");
		phoneFax.addPhone("");
		phoneFax.addPhone("");
		phoneFax.addPhone("");
		phoneFax.addPhone("");
		contactInfo.addContactInfoPhone(phoneFax);
	}
	
	/**
	 * Builds the "cc" section. Only the first card in the pivot's list is read, and its fields are
	 * written back onto the same object with link_db_id set to 0. When the list is empty, a blank
	 * card is appended, so the section always carries at least one card.
	 */
	private void getFormFillCreditCard(FormFillEntity entity) {
		
		Section section = new Section();
		section.setId("cc");
		section.setName("Credit Card");
		CustomCreditCardList ccList = formfillPivot.getCreditCardList();
		CustomCreditCard ccItem = new CustomCreditCard();
		String description = "";
		String name = "";
		String type = "";
		String number = "";
		String ccv = "";
		String month = "";
		String year = "";
		int ctrlid = 0;
		ArrayList<CustomCreditCard> allCNs = ccList.getList();
		int size = allCNs.size();
		if(size > 0) {
			ccItem = allCNs.get(0);
			description = ccItem.getDescription();
			name = ccItem.getName();
			type = ccItem.getCc_type();
			number = ccItem.getCc_number();
			ccv = ccItem.getCc_security();
			month = ccItem.getCc_exp_month();
			year = ccItem.getCc_exp_year();
		}
		// For an existing card this resets the link on the pivot's own first card. For a new blank
		// card it is the initial value.
		ccItem.setLink_db_id(ctrlid);
		ccItem.setDescription(description);
		ccItem.setName(name);
		ccItem.setCc_type(type);
		ccItem.setCc_number(number);
		ccItem.setCc_security(ccv);
		ccItem.setCc_exp_month(month);
		ccItem.setCc_exp_year(year);
		if(ccList.getList().isEmpty()){
			ccList.addCCToList(ccItem);
		}	
		section.setData(ccList);
		// The section is empty when all seven fields of the first card are blank.
		section.setEmpty(isDataEmpty(description, name, type, number, ccv, month, year));
		entity.addSection(section);
	}
	
	/**
	 * Builds the "banks" section the same way as the credit-card one: it reads the first account,
	 * writes its fields back with link_db_id 0, and appends a blank account when the list is
	 * empty.
	 */
	private void getFormFillBankAccount(FormFillEntity entity) {
		
		Section section = new Section();
		section.setId("banks");
		section.setName(getString(R.string.bank_account));
		CustomBankAccountList bankList = formfillPivot.getBankAccountList();
		CustomBankAccount bankItem = new CustomBankAccount();
		String description = "";
		String number = "";
		String routingNumber = "";
		String pin = "";
		String branch = "";
		int ctrlid = 0;
		ArrayList<CustomBankAccount> allCount = bankList.getList();
		int size = allCount.size();
		if(size > 0) {
			bankItem = allCount.get(0);
			description = bankItem.getDescription();
			number = bankItem.getNumber();
			routingNumber = bankItem.getRouting_number();
			pin = bankItem.getPin();
			branch = bankItem.getBranch();
		}
		bankItem.setLink_db_id(ctrlid);
		bankItem.setDescription(description);
		bankItem.setNumber(number);
		bankItem.setRouting_number(routingNumber);
		bankItem.setPin(pin);
		bankItem.setBranch(branch);
		if(bankList.getList().isEmpty()){
			bankList.addBankAccountToList(bankItem);
		}
		section.setData(bankList);
		// The section is empty when description, number, routing number, pin and branch are all
		// blank.
		section.setEmpty(isDataEmpty(description, number, routingNumber, pin, branch));
		entity.addSection(section);
	}
	
	/**
	 * Returns the segment at position, or "" when it is null, empty or past the end of the list.
	 * For example, asking a three-segment home list for position 3 returns "" through the caught
	 * IndexOutOfBoundsException.
	 */
	private String getValidPhoneSegment(ArrayList<String> phone, int position) {
		try {
			String value = phone.get(position);
			if(TextUtils.isEmpty(value))
				return "";
			return value;
		} catch(Exception e) {
			return "";
		}
		
	}

	/**
	 * Maps the stored type text, such as "home" or "fax", to PhoneType through StaticUtils.
	 */
	private PhoneType fromPhoneString(String typeString) {
		return StaticUtils.getEnumFromString(PhoneType.class, typeString);
	}
	
	/**
	 * Switches to a new fragment for the given tab. saveFormFill uses it to move the user to the
	 * tab whose data failed validation.
	 */
	private void setFirstViewPage(int id) {
		switch (id) {
		case R.id.tabProfile:
			changeFormFillFragment(new FormFillEditNewProfileFragment(this));
			break;
		case R.id.tabProfileInfo:
			changeFormFillFragment(new FormFillEditProfileInfoFragment(this));
			break;
		case R.id.tabContactInfo:
			changeFormFillFragment(new FormFillEditContactInfoFragment(this));
			break;
		case R.id.tabCCInfo:
			changeFormFillFragment(new FormFillEditCreditCardFragment(this));
			break;
		case R.id.tabBankInfo:
			changeFormFillFragment(new FormFillEditBankAccountFragment(this));
			break;
		default:
			break;
		}
	}
	
	/**
	 * True when every value is null or "". Called with no arguments, it returns true.
	 */
	private Boolean isDataEmpty(String... values) {
		boolean result = true;
		for (String value : values) {
			if (!TextUtils.isEmpty(value)) {
				return false;
			}
		}
		return result;
	}
	
	/**
	 * Gives a tab the selected look: selector background, white label, and the edit icon made
	 * visible with its drawable id stored as the tag. It also puts resourceStringId into the
	 * shared title text.
	 */
	public void setFormFillMenuOption(int resourceId, int resourceStringId, boolean info) {
		
		LinearLayout ll = (LinearLayout)findViewById(resourceId);
		if(ll == null)
			return;
		LinearLayout llInner = (LinearLayout)ll.findViewById(R.id.mainMenuItemOptions);
		if(llInner != null) {
			llInner.setBackgroundResource(R.drawable.view_selector);
		}
		TextView txtView = (TextView)llInner.findViewById(R.id.tabFooterTextItem);
		if(txtView != null) {
			txtView.setTextColor(Color.WHITE);
		}
		ImageView iv = (ImageView)ll.findViewById(R.id.tabFooterImage);
		if(iv != null) {
			iv.setImageResource(R.drawable.formfill_edit);
			iv.setTag(R.drawable.formfill_edit);
			iv.setVisibility(View.VISIBLE);
		}
		TextView tv = (TextView)findViewById(R.id.myFormFillTabTitleText);
		if(tv != null) {
			tv.setText(resourceStringId);
		}
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tabProfile:
			changeFormFillFragment(new FormFillEditNewProfileFragment(this));
			break;
		case R.id.tabProfileInfo:
			changeFormFillFragment(new FormFillEditProfileInfoFragment(this));
			break;
		case R.id.tabContactInfo:
			changeFormFillFragment(new FormFillEditContactInfoFragment(this));
			break;
		case R.id.tabCCInfo:
			changeFormFillFragment(new FormFillEditCreditCardFragment(this));
			break;
		case R.id.tabBankInfo:
			changeFormFillFragment(new FormFillEditBankAccountFragment(this));
			break;
		case R.id.myFormFillCancelButton:
			backFragment();
			break;
		case R.id.formfillNewProfileNextButton:
			nextFragment();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when a fragment of the same class is already shown. Otherwise it relabels the
	 * buttons: Cancel and Next on the first tab, Back and Save on the bank tab, and Back and Next
	 * on the rest. Then, in one transaction, it removes the current fragment, gives the new one
	 * the pivot extras and puts it in the container.
	 */
	private void changeFormFillFragment(Fragment newFragment) {
		if(_lastFragmentSelected.getClass().getName() == newFragment.getClass().getName())
			return;
		
		if(newFragment.getClass().getName().equals("com.ralvotec.pg.formfill.FormFillEditNewProfileFragment")) {
			changeButtonLayout(R.id.myFormFillCancelButton, R.string.cancel);
			changeButtonLayout(R.id.formfillNewProfileNextButton, R.string.next);
		} else {
			if(newFragment.getClass().getName().equals("com.ralvotec.pg.formfill.FormFillEditBankAccountFragment")) {
				changeButtonLayout(R.id.myFormFillCancelButton, R.string.back);
				changeButtonLayout(R.id.formfillNewProfileNextButton, R.string.save);
			} else {
				changeButtonLayout(R.id.myFormFillCancelButton, R.string.back);
				changeButtonLayout(R.id.formfillNewProfileNextButton, R.string.next);
			}
		}
		FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
		fr.remove(_lastFragmentSelected);
		// Updated before commit, so getFragmentIndex and collectDataFromTheSelectedFragment
		// already refer to the new fragment.
		_lastFragmentSelected = (BaseFragment)newFragment;
		newFragment.setArguments(getIntent().putExtra("formfillPivot", formfillPivot).getExtras());
		fr.replace(R.id.fragment_container, newFragment);
		// No back stack entry is kept, so the back key never pops fragments and onBackPressed
		// handles it instead.
		fr.disallowAddToBackStack();
		fr.commit();
	}
	
	/**
	 * Looks up the tab's title string for the given tab id and updates that tab's icon through
	 * setCheckFragmentMenuOption. Unknown ids are ignored.
	 */
	public void checkFragment(int resourceId, boolean canCheck) {
		
		switch (resourceId) {
		case R.id.tabProfile:
			setCheckFragmentMenuOption(R.id.tabProfile, R.string.formfill_profile_title_lbl, canCheck);
			break;
		case R.id.tabProfileInfo:
			setCheckFragmentMenuOption(R.id.tabProfileInfo, R.string.formfill_profileinfo_title_lbl, canCheck);
			break;
		case R.id.tabContactInfo:
			setCheckFragmentMenuOption(R.id.tabContactInfo, R.string.formfill_contactinfo_title_lbl, canCheck);
			break;
		case R.id.tabCCInfo:
			setCheckFragmentMenuOption(R.id.tabCCInfo, R.string.formfill_ccinfo_title_lbl, canCheck);
			break;
		case R.id.tabBankInfo:
			setCheckFragmentMenuOption(R.id.tabBankInfo, R.string.formfill_bankinfo_title_lbl, canCheck);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Gives a tab the unselected look, with a transparent background and a black label. The app
	 * icon is shown only when canCheck is true; otherwise it is made INVISIBLE rather than GONE,
	 * so the tab keeps its size. The shared title text is cleared.
	 */
	private void setCheckFragmentMenuOption(int resourceId, int resourceStringId, boolean canCheck) {

        LinearLayout ll = (LinearLayout)findViewById(resourceId);
        if(ll == null)
            return;
        LinearLayout llInner = (LinearLayout)ll.findViewById(R.id.mainMenuItemOptions);
        if(llInner != null) {
            llInner.setBackgroundResource(R.color.transparent_color);
        }
        TextView txtView = (TextView)llInner.findViewById(R.id.tabFooterTextItem);
        if(txtView != null) {
            txtView.setTextColor(Color.BLACK);
        }
        ImageView iv = (ImageView)ll.findViewById(R.id.tabFooterImage);
        if(iv != null) {
            if(canCheck) {
				iv.setImageResource(R.drawable.pg_icon);
				iv.setTag(R.drawable.pg_icon);
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.INVISIBLE);
			}
        }
        TextView tv = (TextView)findViewById(R.id.myFormFillTabTitleText);
        if(tv != null) {
            tv.setText("");
        }
	}
	
	/**
	 * Returns the tab id when that section fails its strict all-fields-set check, and -1 when it
	 * passes or the id is not one of the five tabs.
	 */
	private int getProfileStatus(int resourceId) {
		boolean result = true;
		switch (resourceId) {
		case R.id.tabProfile:
			result = checkFormFillNewProfile(formfillPivot);
			if(!result)
				return resourceId;
			break;
		case R.id.tabProfileInfo:
			result = checkFormFillProfileInfo(formfillPivot);
			if(!result)
				return resourceId;
			break;
		case R.id.tabContactInfo:
			result = checkFormFillContactInfo(formfillPivot);
			if(!result)
				return resourceId;
			break;
		case R.id.tabCCInfo:
			result = checkFormFillCreditCard(formfillPivot);
			if(!result)
				return resourceId;
			break;
		case R.id.tabBankInfo:
			result = checkFormFillBankAccount(formfillPivot);
			if(!result)
				return resourceId;
			break;
		default:
			break;
		}
		return -1;
	}
	
/**
 * Moves to the next entry in fragments, or on the last entry collects the data and saves once. For
 * example, with five entries and the bank tab at index 4, (5 - 1) > 4 is false, so it saves.
 */
private void nextFragment() {
	int nSize = fragments.size();
	int fmIndex = getFragmentIndex();
	if((nSize-1) > fmIndex) {
		changeFormFillFragment(fragments.get(fmIndex + 1));
	} else {
		// Refreshes formFillItem, because saveFormFill reads the name and description from it.
		collectAndGetAllFormFillDetails();	
		if(firstTimePressed) {
			firstTimePressed = false;
			saveFormFill();
		}
	}
}

/**
 * Steps back to the previous entry in fragments. On the first tab, index 0, the target is -1, and
 * cancelFormFill finishes the editor without the unsaved-changes check that handleBackButton runs.
 */
private void backFragment() {
	int fmIndex = 0;
	int nSize = fragments.size();
	int newIndex = getFragmentIndex();
	if((nSize-1)>=newIndex) {
		fmIndex = newIndex-1;
	}
	if(fmIndex == -1)
		cancelFormFill();
	else
		changeFormFillFragment(fragments.get(fmIndex));
}

/**
 * Returns the position of the first entry whose class name matches the shown fragment. When none
 * matches, the loop runs to the end and returns the last index, for example 4 for five entries.
 */
private int getFragmentIndex() {
	int i = -1;
	for (Fragment element : fragments) {
		i++;
		if(element.getClass().getName() == _lastFragmentSelected.getClass().getName())
			break;
	}
	return i;
}

/**
 * Sets a footer button's label when the layout contains that button.
 */
private void changeButtonLayout(int id, int text) {
	Button mc = (Button)findViewById(id);
	if(mc != null) {
		mc.setText(text);
	}
}
/**
 * Strict check used for the close result. It is true only when name, description, first, middle,
 * last, username and ssn are all set; a null pivot gives false.
 */
private boolean checkFormFillNewProfile(FormFillEntityPivot pivot) {
		if(pivot == null)
			return false;
		String name = pivot.getName();
		String desc = pivot.getDescription();
		String username = pivot.getUsername();
		String ssn = pivot.getSsn();
		String first = pivot.getFirst();
		String middle = pivot.getMiddle();
		String last = pivot.getLast();
		return checkObjectValue(name, desc, first,  middle, last, username, ssn);
	}
	
	/**
	 * Lenient check used for the tab icons. It is true when any one of the same seven fields is
	 * set.
	 */
	private boolean checkFirstTimeFormFillNewProfile(FormFillEntityPivot pivot) {
		if(pivot == null)
			return false;
		String name = pivot.getName();
		String desc = pivot.getDescription();
		String username = pivot.getUsername();
		String ssn = pivot.getSsn();
		String first = pivot.getFirst();
		String middle = pivot.getMiddle();
		String last = pivot.getLast();
		return checkCustomObjectValue(name, desc, first,  middle, last, username, ssn);
	}
	
	/**
	 * Strict profile-info check. Gender is turned into Male or Female, with anything not starting
	 * with m after trimming and lowercasing becoming Female, but only its emptiness matters here.
	 * Address fields are counted only when the address's empty flag is false. When the flag is
	 * null or true they stay "", which makes this check fail.
	 */
	private boolean checkFormFillProfileInfo(FormFillEntityPivot pivot) {
		if(pivot == null)
			return false;
		CustomProfileInfo profileInfo = pivot.getProfileInfo();
		String company = profileInfo.getCompany();
		String gender = profileInfo.getGender();
		if(!TextUtils.isEmpty(gender)) {
			if(gender.trim().toLowerCase().startsWith("m")) {
				gender = "Male";
			} else {
				gender = "Female";
			}
		}
		CustomProfileBirthday birtday = profileInfo.getBirthday();
		String year = birtday.getYear();
		String month = birtday.getMonth();
		String day = birtday.getDay();
		CustomProfileAddress customAddress = profileInfo.getAddress();
		Boolean isEmpty = customAddress.getEmpty();
		String addr1 = "";
		String addr2 = "";
		String city = "";
		String county = "";
		String country = "";
		String zip = "";
		// Reading the empty flag into isEmpty first lets a null flag be handled without unboxing.
		if(isEmpty != null && !customAddress.getEmpty()) {
			addr1 = customAddress.getAddr1();
			addr2 = customAddress.getAddr2();
			city = customAddress.getCity();
			county = customAddress.getCounty();
			country = customAddress.getCountry();
			zip = customAddress.getZip();
		}
		return checkObjectValue(company, gender, year, month, day, addr1, addr2, city, country, county, zip);
	}
	
	/**
	 * Lenient version of the check above. It is true when any of company, gender, birthday or
	 * address fields is set. The address is ignored unless its empty flag is false.
	 */
	private boolean checkFirstTimeFormFillProfileInfo(FormFillEntityPivot pivot) {
		if(pivot == null)
			return false;
		CustomProfileInfo profileInfo = pivot.getProfileInfo();
		String company = profileInfo.getCompany();
		String gender = profileInfo.getGender();
		if(!TextUtils.isEmpty(gender)) {
			if(gender.trim().toLowerCase().startsWith("m")) {
				gender = "Male";
			} else {
				gender = "Female";
			}
		}
		CustomProfileBirthday birtday = profileInfo.getBirthday();
		String year = birtday.getYear();
		String month = birtday.getMonth();
		String day = birtday.getDay();
		CustomProfileAddress customAddress = profileInfo.getAddress();
		Boolean isEmpty = customAddress.getEmpty();
		String addr1 = "";
		String addr2 = "";
		String city = "";
		String county = "";
		String country = "";
		String zip = "";
		if(isEmpty != null && !customAddress.getEmpty()) {
			addr1 = customAddress.getAddr1();
			addr2 = customAddress.getAddr2();
			city = customAddress.getCity();
			county = customAddress.getCounty();
			country = customAddress.getCountry();
			zip = customAddress.getZip();
		}
		return checkCustomObjectValue(company, gender, year, month, day, addr1, addr2, city, country, county, zip);
	}
	
	/**
	 * Strict contact check. Every phone entry of a known type must have all its segments set:
	 * three for home and mobile, four for work and fax. It returns false at the first entry that
	 * fails, and then also requires the first email to be set. With no phones, the first email
	 * alone decides.
	 */
	public boolean checkFormFillContactInfo(FormFillEntityPivot pivot) {
		
		String email = "";
		CustomContactInfo contactInfo = pivot.getContactInfoItem();
		ArrayList<String> allEmails = contactInfo.getEmail();
		if(allEmails.size()>0)
			email = allEmails.get(0);
		
		ArrayList<CustomContactInfoPhone> allPhones = contactInfo.getPhone();
		boolean isOk = true;
		if(allPhones.size()>0) {
			for(CustomContactInfoPhone phone : allPhones) {
				PhoneType enumValue = fromPhoneString(phone.getType());
				switch (enumValue) {
				case HOME:
					isOk = fillHomePhone(phone);
					if(!isOk)
						return false;
					break;
				case MOBILE:
					isOk = fillMobilePhone(phone);
					if(!isOk)
						return false;
					break;
				case WORK:
					isOk = fillWorkPhone(phone);
					if(!isOk)
						return false;
					break;
				case FAX:
					isOk = fillFaxPhone(phone);
					if(!isOk)
						return false;
					break;
				}
			}
		}
		if(!TextUtils.isEmpty(email))
			return isOk;
		else
			return false;
	}
	
	/**
	 * Lenient contact check. It returns true as soon as any phone entry has a non-empty segment,
	 * or when the first email is set.
	 */
	public boolean checkFirstTimeFormFillContactInfo(FormFillEntityPivot pivot) {
		String email = "";
		CustomContactInfo contactInfo = pivot.getContactInfoItem();
		ArrayList<String> allEmails = contactInfo.getEmail();
		if(allEmails.size()>0)
			email = allEmails.get(0);
		
		ArrayList<CustomContactInfoPhone> allPhones = contactInfo.getPhone();
		boolean isOk = false;
		if(allPhones.size()>0) {
			for(CustomContactInfoPhone phone : allPhones) {
				PhoneType enumValue = fromPhoneString(phone.getType());
				switch (enumValue) {
				case HOME:
					isOk = fillCustomHomePhone(phone);
					if(isOk)
						return true;
					break;
				case MOBILE:
					isOk = fillCustomMobilePhone(phone);
					if(isOk)
						return true;
					break;
				case WORK:
					isOk = fillCustomWorkPhone(phone);
					if(isOk)
						return true;
					break;
				case FAX:
					isOk = fillCustomFaxPhone(phone);
					if(isOk)
						return true;
					break;
				}
			}
		}
		if(!TextUtils.isEmpty(email))
			return true;
		else
			return isOk;
	}
	
	/**
	 * True only when the country code, area code and number are all set. An entry with no segments
	 * gives false.
	 */
	private boolean fillHomePhone(CustomContactInfoPhone phone) {
		ArrayList<String> allPhones = phone.getPhone();
		if(allPhones.size() > 0) {
			String Home_CountryCode = getValidPhoneSegment(allPhones, 0);
			String Home_AreaCode = getValidPhoneSegment(allPhones, 1);
			String Home_Number = getValidPhoneSegment(allPhones, 2);
			return checkObjectValue(Home_CountryCode, Home_AreaCode, Home_Number);
		}
		return false;
	}
	
	/**
	 * The same three-segment strict check as fillHomePhone, applied to a mobile entry.
	 */
	private boolean fillMobilePhone(CustomContactInfoPhone phone) {
		ArrayList<String> allPhones = phone.getPhone();
		if(allPhones.size() > 0) {
			String Mobile_CountryCode = getValidPhoneSegment(allPhones, 0);
			String Mobile_AreaCode = getValidPhoneSegment(allPhones, 1);
			String Mobile_Number = getValidPhoneSegment(allPhones, 2);
			return checkObjectValue(Mobile_CountryCode, Mobile_AreaCode, Mobile_Number);
		}
		return false;
	}
	
	/**
	 * The strict check for work entries, which also requires the extension in segment 3.
	 */
	private boolean fillWorkPhone(CustomContactInfoPhone phone) {
		ArrayList<String> allPhones = phone.getPhone();
		if(allPhones.size() > 0) {
			String Work_CountryCode = getValidPhoneSegment(allPhones, 0);
			String Work_AreaCode = getValidPhoneSegment(allPhones, 1);
			String Work_Number = getValidPhoneSegment(allPhones, 2);
			String Work_Ext = getValidPhoneSegment(allPhones, 3);
			return checkObjectValue(Work_CountryCode, Work_AreaCode, Work_Number, Work_Ext);
		}
		return false;
	}
	
	/**
	 * The strict check for fax entries, which also requires the extension in segment 3.
	 */
	private boolean fillFaxPhone(CustomContactInfoPhone phone) {
		ArrayList<String> allPhones = phone.getPhone();
		if(allPhones.size() > 0) {
			String Fax_CountryCode = getValidPhoneSegment(allPhones, 0);
			String Fax_AreaCode = getValidPhoneSegment(allPhones, 1);
			String Fax_Number = getValidPhoneSegment(allPhones, 2);
			String Fax_Ext = getValidPhoneSegment(allPhones, 3);
			return checkObjectValue(Fax_CountryCode, Fax_AreaCode, Fax_Number, Fax_Ext);
		}
		return false;
	}
	
	/**
	 * True when any of the first three segments is set. An entry with no segments gives false.
	 */
	private boolean fillCustomHomePhone(CustomContactInfoPhone phone) {
		ArrayList<String> allPhones = phone.getPhone();
		if(allPhones.size() > 0) {
			String Home_CountryCode = getValidPhoneSegment(allPhones, 0);
			String Home_AreaCode = getValidPhoneSegment(allPhones, 1);
			String Home_Number = getValidPhoneSegment(allPhones, 2);
			return checkCustomObjectValue(Home_CountryCode, Home_AreaCode, Home_Number);
		}
		return false;
	}
	
	/**
	 * The same lenient three-segment check, applied to a mobile entry.
	 */
	private boolean fillCustomMobilePhone(CustomContactInfoPhone phone) {
		ArrayList<String> allPhones = phone.getPhone();
		if(allPhones.size() > 0) {
			String Mobile_CountryCode = getValidPhoneSegment(allPhones, 0);
			String Mobile_AreaCode = getValidPhoneSegment(allPhones, 1);
			String Mobile_Number = getValidPhoneSegment(allPhones, 2);
			return checkCustomObjectValue(Mobile_CountryCode, Mobile_AreaCode, Mobile_Number);
		}
		return false;
	}
	
	/**
	 * Lenient check for work entries, which also looks at the extension in segment 3.
	 */
	private boolean fillCustomWorkPhone(CustomContactInfoPhone phone) {
		ArrayList<String> allPhones = phone.getPhone();
		if(allPhones.size() > 0) {
			String Work_CountryCode = getValidPhoneSegment(allPhones, 0);
			String Work_AreaCode = getValidPhoneSegment(allPhones, 1);
			String Work_Number = getValidPhoneSegment(allPhones, 2);
			String Work_Ext = getValidPhoneSegment(allPhones, 3);
			return checkCustomObjectValue(Work_CountryCode, Work_AreaCode, Work_Number, Work_Ext);
		}
		return false;
	}
	
	/**
	 * Lenient check for fax entries, which also looks at the extension in segment 3.
	 */
	private boolean fillCustomFaxPhone(CustomContactInfoPhone phone) {
		ArrayList<String> allPhones = phone.getPhone();
		if(allPhones.size() > 0) {
			String Fax_CountryCode = getValidPhoneSegment(allPhones, 0);
			String Fax_AreaCode = getValidPhoneSegment(allPhones, 1);
			String Fax_Number = getValidPhoneSegment(allPhones, 2);
			String Fax_Ext = getValidPhoneSegment(allPhones, 3);
			return checkCustomObjectValue(Fax_CountryCode, Fax_AreaCode, Fax_Number, Fax_Ext);
		}
		return false;
	}
	
	/**
	 * Strict check on the first card only, requiring all seven fields. An empty list gives false.
	 */
	private boolean checkFormFillCreditCard(FormFillEntityPivot pivot) {
		CustomCreditCardList cardlist = pivot.getCreditCardList();
		ArrayList<CustomCreditCard> ccs = cardlist.getList();
		if(ccs.size() > 0) {
			CustomCreditCard cc = ccs.get(0);
			String description = cc.getDescription();
			String name = cc.getName();
			String type = cc.getCc_type();
			String number = cc.getCc_number();
			String security = cc.getCc_security();
			String expMonth = cc.getCc_exp_month();
			String expYear = cc.getCc_exp_year();
			return checkObjectValue(description, name, type, number, security, expMonth, expYear);
		}
		return false;
	}
	
	/**
	 * Strict check on the first account only, requiring all five fields. An empty list gives
	 * false.
	 */
	private boolean checkFormFillBankAccount(FormFillEntityPivot pivot) {
		
		CustomBankAccountList bankList = pivot.getBankAccountList();
		ArrayList<CustomBankAccount> accounts = bankList.getList();
		if(accounts.size() > 0) {
			CustomBankAccount account = accounts.get(0);
			String description = account.getDescription();
			String number = account.getNumber();
			String routingNumber = account.getRouting_number();
			String pin = account.getPin();
			String branch = account.getBranch();
			return checkObjectValue(description, number, routingNumber, pin, branch);
		}
		return false;
	}
	
	/**
	 * Lenient check on the first card. It is true when any of its seven fields is set.
	 */
	private boolean checkFirstTimeFormFillCreditCard(FormFillEntityPivot pivot) {
		CustomCreditCardList cardlist = pivot.getCreditCardList();
		ArrayList<CustomCreditCard> ccs = cardlist.getList();
		if(ccs.size() > 0) {
			CustomCreditCard cc = ccs.get(0);
			String description = cc.getDescription();
			String name = cc.getName();
			String type = cc.getCc_type();
			String number = cc.getCc_number();
			String security = cc.getCc_security();
			String expMonth = cc.getCc_exp_month();
			String expYear = cc.getCc_exp_year();
			return checkCustomObjectValue(description, name, type, number, security, expMonth, expYear);
		}
		return false;
	}
	
	/**
	 * Lenient check on the first account. It is true when any of its five fields is set.
	 */
	private boolean checkFirstTimeFormFillBankAccount(FormFillEntityPivot pivot) {
		
		CustomBankAccountList bankList = pivot.getBankAccountList();
		ArrayList<CustomBankAccount> accounts = bankList.getList();
		if(accounts.size() > 0) {
			CustomBankAccount account = accounts.get(0);
			String description = account.getDescription();
			String number = account.getNumber();
			String routingNumber = account.getRouting_number();
			String pin = account.getPin();
			String branch = account.getBranch();
			return checkCustomObjectValue(description, number, routingNumber, pin, branch);
		}
		return false;
	}
		
	/**
	 * True when no value is null or "". Called with no arguments, it returns true.
	 */
	private boolean checkObjectValue(String... values) {
			boolean result = true;
			for (String value : values) {
				if (TextUtils.isEmpty(value)) {
					result = false;
				}
			}
			return result;
		}
		
	/**
	 * True when at least one value is non-empty. Called with no arguments, it returns false.
	 */
	private boolean checkCustomObjectValue(String... values) {
		boolean result = false;
		for (String value : values) {
			if (!TextUtils.isEmpty(value)) {
				result = true;
			}
		}
		return result;
	}	
	
	/**
	 * Fills the pivot from formFillItem. It copies the name and description, the flat first,
	 * middle, last, username and ssn fields along with the profile object itself, and the contact,
	 * credit-card and bank objects. Sections are found by the runtime class of their data, so a
	 * section that is absent leaves the pivot's existing value in place.
	 */
	private void translateOriginalToPivot() {
		
		formfillPivot.setDescription(formFillItem.getDescription());
		formfillPivot.setName(formFillItem.getName());
		CustomProfileInfo profileInfo = (CustomProfileInfo)getOriginalSection(new CustomProfileInfo());
		if(profileInfo != null) {
			formfillPivot.setFirst(profileInfo.getName().getFirst());
			formfillPivot.setMiddle(profileInfo.getName().getMiddle());
			formfillPivot.setLast(profileInfo.getName().getLast());
			formfillPivot.setUsername(profileInfo.getUsername());
			formfillPivot.setSsn(profileInfo.getSsn());
			formfillPivot.setProfileInfo(profileInfo);
		}
		CustomContactInfo contactInfo = (CustomContactInfo)getOriginalSection(new CustomContactInfo());
		if(contactInfo != null) {
			formfillPivot.setContactInfoItem(contactInfo);
		}
		CustomCreditCardList cclist = (CustomCreditCardList)getOriginalSection(new CustomCreditCardList());
		if(cclist != null) {
			formfillPivot.setCreditCardList(cclist);
		}
		CustomBankAccountList bankList = (CustomBankAccountList)getOriginalSection(new CustomBankAccountList());
		if(bankList != null) {
			formfillPivot.setBankAccountList(bankList);
		}
	}
	
	/**
	 * Returns the data of the first section whose data object has the same runtime class as obj,
	 * or null when none matches. obj is used only for its class.
	 */
	private Object getOriginalSection(Object obj) {
		if(formFillItem == null)
			return new FormFillEntity();
		List<Section> sections = formFillItem.getSections();
		for (Section section : sections) {
			Object candidate = section.getData();
			if(candidate.getClass().getName().equals(obj.getClass().getName()))
				return candidate;
		}
		return null;
	}

	/**
	 * Tells callers whether the editor was opened without a selected row.
	 */
	public boolean getIsNewProfile() {
		return isNewProfile;
	}
	
	/**
	 * Asks for confirmation, then deletes the row whose id belongs to the LastItemSelected item
	 * and closes the editor. When nothing is selected, it returns without showing the dialog. The
	 * id is read before the dialog opens, so the delete uses the row that was selected at that
	 * moment.
	 */
	public void performDelete() {
		Object obj = getCurrentItem(this, new FormFillOpenHelperModel(), OperationType.LastItemSelected);
		if(obj == null)
			return;
		final long id = ((FormFillOpenHelperModel)obj).getLongField("id");
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_custom_message);
        dialog.setCancelable(false);
        dialog.show();
        TextView title = (TextView)dialog.findViewById(R.id.tv_custom_title_msg);
        if (title != null) {
            title.setText(R.string.delete);
        }
        TextView summary = (TextView)dialog.findViewById(R.id.tv_custom_title_summary);
        if (summary != null) {
            summary.setText(R.string.ff_delete_profile);
        }
        Button cancelButton = (Button)dialog.findViewById(R.id.cancelButton);
        if (cancelButton != null) {
			cancelButton.setText(R.string.no);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        Button acceptButton = (Button)dialog.findViewById(R.id.acceptButton);
        if (acceptButton != null) {
			acceptButton.setText(R.string.yes);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					// The row is deleted directly by its id. cancelFormFill then clears the
					// selection and finishes without setting a result.
					PGOpenHelperController controller = new PGOpenHelperController(FormFillEditActivity.this, new FormFillOpenHelperModel());
					controller.deleteByLongField("id", id);
					controller.close();
					dialog.dismiss();
					cancelFormFill();
                }
            });
        }
	}
}
