/*
 * Holds one form-fill record while the user edits it, and turns its fields into section flags and
 * a stored, encrypted copy. getData either subscribes to the stored record or builds a new one,
 * and every other method then reads or writes that same formFill field. formFill is null until
 * getData creates it or, in edit mode, until the repository emits, so getData must run before
 * anything else touches the record. Saving goes through onSaveClicked: it checks the description
 * and then looks for a duplicate name on a one-shot background thread. After those checks, save
 * encrypts the record and inserts or updates it, then posts dataSaved.
 */
package com.ralvotec.pg.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjFormFill;
import com.ralvotec.pg.storage.repository.FormFillDataRepository;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FormFillEditViewModel extends BaseViewModel {

    /**
     * validateProfile posts all five flags with postValue, so it can run off the main thread. Each
     * flag is true when its section's serialized text differs from the fixed constant used there.
     */
    public MutableLiveData<Boolean> isProfileCompleted = new MutableLiveData<>();
    public MutableLiveData<Boolean> isProfileInfoCompleted = new MutableLiveData<>();
    public MutableLiveData<Boolean> isContactInfoCompleted = new MutableLiveData<>();
    public MutableLiveData<Boolean> isCreditCardInfoCompleted = new MutableLiveData<>();
    public MutableLiveData<Boolean> isBankAccountCompleted = new MutableLiveData<>();

    /**
     * Posted true after a save that raised no exception, but only when save was asked to dismiss.
     */
    public MutableLiveData<Object> dataSaved = new MutableLiveData<>();

    protected FormFillDataRepository repository = new FormFillDataRepository();

    /**
     * The single record under edit, shared by all methods. It is replaced on each repository
     * emission in edit mode.
     */
    private PGObjFormFill formFill;

    /**
     * The returned MediatorLiveData is new on each call. In edit mode every emission of the stored
     * record replaces formFill before it is published, so later setters act on the latest copy.
     */
    public LiveData<PGObjFormFill> getData() {
        MediatorLiveData<PGObjFormFill> data = new MediatorLiveData<>();
        List<PGObjFolder> folders = new ArrayList<>();
        if (isEditMode) {
            LiveData<PGObjFormFill> dataList = repository.getFormFill(objectId);
            data.addSource(dataList, formFill1 -> {
                formFill = formFill1;
                // combine returns a generic object; the cast narrows it back to the form-fill type
                // this LiveData carries.
                data.setValue((PGObjFormFill) combine(formFill1, folders));
            });
        } else {
            formFill = new PGObjFormFill();
            // objectId is taken from the new record's generated id, so the base-class id refers to
            // this unsaved record.
            objectId = formFill.getObjectId().getAsBytes();
            // getGender uses this value directly as an index into array_gender, so that array
            // needs at least three entries.
            formFill.setGender(2);
        }

        // Published at once. In edit mode this is whatever formFill held before (null on the first
        // call) until the repository source emits.
        data.setValue(formFill);

        return data;
    }

    public void save() {
        // The no-argument form always posts dataSaved on success.
        save(true);
    }

    public void save(boolean shouldDismiss) {
        try {
            // The key is fetched lazily on the first save and then reused for later saves.
            if (encryptionKeyFromDB == null) {
                encryptionKeyFromDB = RewriteApp.getInstance().getKeyForDecrypt();
            }

            formFill.setDisplayName(formFill.getDisplayName());
            // The record is tagged with the app's hash key before encryption, so the stored copy
            // carries the key id it was encrypted under.
            formFill.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
            formFill.encryptObject(encryptionKeyFromDB.getEncryptionKeyData());
            // isEditMode picks update for an existing record and insert for one built in getData.
            if (isEditMode) {
                repository.updateData(formFill);
            } else {
                repository.insertData(formFill);
            }

            if (shouldDismiss) {
                // postValue is needed because onSaveClicked calls save from an executor thread.
                dataSaved.postValue(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void validateProfile() {
        isProfileCompleted.postValue(!serializeProfile().equals("d41d8cd98f0b24e980998ecf8427e"));
        isProfileInfoCompleted.postValue(!serializeProfileInfo().equals("d41d8cd98f0b24e980998ecf8427e"));
        isContactInfoCompleted.postValue(!serializeContactInfo().equals("d41d8cd98f0b24e980998ecf8427e"));
        isCreditCardInfoCompleted.postValue(!serializeCreditCard().equals("d41d8cd98f0b24e980998ecf8427e"));
        isBankAccountCompleted.postValue(!serializeBankAccount().equals("d41d8cd98f0b24e980998ecf8427e"));
    }

    private String serializeProfile() {
        return Utils.serializeTextFields(formFill.getDisplayName(), formFill.getDescription(),
                formFill.getFirstName(), formFill.getMiddleName(), formFill.getLastName(),
                formFill.getUsername(), formFill.getSsn());
    }

    private String serializeProfileInfo() {
        return Utils.serializeTextFields(formFill.getCompany(),
                formFill.getAddress1(), formFill.getAddress2(), formFill.getCity(),
                formFill.getCounty(), formFill.getZip());
    }

    private String serializeContactInfo() {
        return Utils.serializeTextFields(formFill.getEmail(),
                formFill.getHomePhone1(), formFill.getHomePhone2(), formFill.getHomePhone3(),
                formFill.getMobilePhone1(), formFill.getMobilePhone2(), formFill.getMobilePhone3(),
                formFill.getWorkPhone1(), formFill.getWorkPhone2(), formFill.getWorkPhone3(),
                formFill.getWorkPhoneExt(), formFill.getFaxPhone1(), formFill.getFaxPhone2(),
                formFill.getFaxPhone3(), formFill.getFaxPhoneExt());
    }

    /**
     * An unset numeric field (0) becomes null, so it counts as empty just like missing text. For
     * example, ccType 0 gives null and ccType 3 gives "3".
     */
    private String serializeCreditCard() {
        return Utils.serializeTextFields(formFill.getCcDescription(),
                formFill.getCcName(), formFill.getCcType() == 0 ? null : String.valueOf(formFill.getCcType()),
                formFill.getCcNumber(), formFill.getCcSecurity(), formFill.getCcExpMonth() == 0 ? null : String.valueOf(formFill.getCcExpMonth()),
                formFill.getCcExpYear() == 0 ? null : String.valueOf(formFill.getCcExpYear()));
    }

    private String serializeBankAccount() {
        return Utils.serializeTextFields(formFill.getBaDescription(),
                formFill.getBaNumber(), formFill.getBaRoutingNum(), formFill.getBaPin(),
                formFill.getBaBranch());
    }

    public void delete() {
        // Acts on the current formFill, so getData must have supplied a record first.
        repository.deleteData(formFill);
    }

    /**
     * Each call creates its own single-thread executor. shutdown lets the queued task finish and
     * then releases the thread. When validationRequired is false, both description checks are
     * skipped.
     */
    public void onSaveClicked(boolean validationRequired) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            if (validationRequired) {
                // && short-circuits, so the stored records are scanned only for a non-blank
                // description. An invalid one reports only ERROR_INVALID_DESCRIPTION.
                if (validateDescription() && !isDescriptionUsed()) {
                    save();
                }
            } else {
                save();
            }
        });
        executor.shutdown();
    }

    /**
     * These updaters copy the values straight onto formFill and do no validation; the checks
     * happen only in onSaveClicked.
     */
    public void updateFieldsProfile(String description, String firstName, String middleName, String lastName,
                                     String username, String ssn) {
        formFill.setDescription(description);
        formFill.setFirstName(firstName);
        formFill.setMiddleName(middleName);
        formFill.setLastName(lastName);
        formFill.setUsername(username);
        formFill.setSsn(ssn);
    }

    public void updateFieldsProfileInfo(String country, String state, String company, String address1,
                                         String address2, String city, String county, String zip) {
        formFill.setCountry(country);
        formFill.setState(state);
        formFill.setCompany(company);
        formFill.setAddress1(address1);
        formFill.setAddress2(address2);
        formFill.setCity(city);
        formFill.setCounty(county);
        formFill.setZip(zip);
    }

    public void updateFieldsContact(String email, String homePhone1, String homePhone2, String homePhone3,
                                     String mobilePhone1, String mobilePhone2, String mobilePhone3,
                                     String workPhone1, String workPhone2, String workPhone3,
                                     String workPhoneExt, String faxPhone1, String faxPhone2, String faxPhone3,
                                     String faxPhoneExt) {
        formFill.setEmail(email);
        formFill.setHomePhone1(homePhone1);
        formFill.setHomePhone2(homePhone2);
        formFill.setHomePhone3(homePhone3);
        formFill.setMobilePhone1(mobilePhone1);
        formFill.setMobilePhone2(mobilePhone2);
        formFill.setMobilePhone3(mobilePhone3);
        formFill.setWorkPhone1(workPhone1);
        formFill.setWorkPhone2(workPhone2);
        formFill.setWorkPhone3(workPhone3);
        formFill.setWorkPhoneExt(workPhoneExt);
        formFill.setWorkPhone1(workPhone1);
        formFill.setWorkPhone2(workPhone2);
        formFill.setWorkPhone3(workPhone3);
        formFill.setWorkPhoneExt(workPhoneExt);
        formFill.setFaxPhone1(faxPhone1);
        formFill.setFaxPhone2(faxPhone2);
        formFill.setFaxPhone3(faxPhone3);
        formFill.setFaxPhoneExt(faxPhoneExt);
    }

    public void updateFieldsCreditCard(String description, String name, String number, String security) {
        formFill.setCcDescription(description);
        formFill.setCcName(name);
        formFill.setCcNumber(number);
        formFill.setCcSecurity(security);
    }

    /**
     * Both name and displayName are set because isDescriptionUsed compares getName while
     * validateDescription checks getDisplayName.
     */
    public void onDescriptionChanged(String description) {
        formFill.setName(description);
        formFill.setDisplayName(description);
        validateDescription();
    }

    public boolean validateDescription() {
        // Whitespace-only text is invalid: "   " trims to length 0.
        boolean isValid = formFill.getDisplayName() != null && formFill.getDisplayName().trim().length() != 0;

        // VALID is reported too, so a description that becomes valid clears an earlier error.
        validation.onValidate(isValid ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_DESCRIPTION);

        return isValid;
    }

    /**
     * Records with the same UUID are skipped so that a record being edited does not clash with its
     * own stored copy. Only the first clash reports ERROR_USED_DESCRIPTION.
     */
    public boolean isDescriptionUsed() {
        // Reads every stored form fill synchronously, which is why callers run it on the executor
        // thread. Names are compared with String.equals, so the match is exact and case-sensitive.
        for (PGObjFormFill item : repository.getFormFills()) {
            if (!item.getObjectId().getUuidAsString().equals(formFill.getObjectId().getUuidAsString()) &&
                    item.getName().equals(formFill.getName())) {
                validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
                return true;
            }
        }

        return false;
    }

    /**
     * The values are stored as given, with no range check. The birth getters below read them back.
     */
    public void onDateChanged(int year, int month, int day) {
        formFill.setBirthYear(year);
        formFill.setBirthMonth(month);
        formFill.setBirthDay(day);
    }

    public void onGenderChanged(int gender) {
        formFill.setGender(gender);
    }

    public PGObjFormFill getFormFill() {
        return formFill;
    }

    public void onCreditCardTypeChanged(int type) {
        formFill.setCcType(type);
    }

    public void updateFieldsBankAccount(String description, String number, String routingNum, String pin, String branch) {
        formFill.setBaDescription(description);
        formFill.setBaNumber(number);
        formFill.setBaRoutingNum(routingNum);
        formFill.setBaPin(pin);
        formFill.setBaBranch(branch);
    }

    public boolean isStateFieldEnabled(Context context, String countryName) {
        // Returns false for a null country. Otherwise the country must match the localized
        // R.string.us text exactly.
        return countryName != null && countryName.equals(context.getString(R.string.us));
    }

    public String getCreditCardTypeText(Context context, int cardType) {
        // cardType is used directly as an array index, so it must lie within
        // array_credit_card_types or the lookup throws.
        return context.getResources().getStringArray(R.array.array_credit_card_types)[cardType];
    }

    public int getBirthYear() {
        // A birth year of 0 means no date is set, and today's date is used instead.
        if (formFill.getBirthYear() == 0) {
            return Calendar.getInstance().get(Calendar.YEAR);
        } else {
            // The stored value is narrowed to int for the date picker.
            return (int)formFill.getBirthYear();
        }
    }

    public int getBirthMonth() {
        // Unset is judged by the birth year in all three getters, so month and day fall back to
        // today together with the year. Calendar.MONTH is zero-based.
        if (formFill.getBirthYear() == 0) {
            return Calendar.getInstance().get(Calendar.MONTH);
        } else {
            return (int)formFill.getBirthMonth();
        }
    }

    public int getBirthDay() {
        if (formFill.getBirthYear() == 0) {
            return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } else {
            return (int)formFill.getBirthDay();
        }
    }

    public String getGender(Context context) {
        // The stored gender is the array index, with the same bounds rule as the card type.
        return context.getResources().getStringArray(R.array.array_gender)[formFill.getGender()];
    }

}
