/*
 * Holds a bank account being created or edited and saves it encrypted through
 * WalletDataRepository. getPgObject has to run first: it sets bankAccount, either to a new object
 * or, in edit mode, to the one loaded for the id given to setObjectID, and passes it through
 * BaseViewModel.combine together with the folder list. The form then pushes edits through
 * onDescriptionChanged and updateFields. onSaveClicked validates and saves on a single background
 * thread and reports the outcome through dataSaved.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjBankAccount;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BankAccountViewModel extends BaseViewModel {

    /**
     * Posted true after a successful insert or update and false when saving threw. Nothing is
     * posted when validation stops the save.
     */
    public MutableLiveData<Object> dataSaved = new MutableLiveData<>();
    private PGObjBankAccount bankAccount;
    private final WalletDataRepository repository = new WalletDataRepository();
    /**
     * All saves share one thread, so two quick clicks run their checks and writes one after the
     * other. It is shut down in onCleared.
     */
    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
    private byte[] objectId;

    @Override
    public void setObjectID(byte[] objectId) {
        super.setObjectID(objectId);
        this.objectId = objectId;
    }

    public LiveData<PGGenericObject> getPgObject() {
        MediatorLiveData<PGGenericObject> data = new MediatorLiveData<>();
        List<PGObjFolder> folders = new ArrayList<>();
        // isEditMode has to be set before this call, because it decides whether anything is
        // loaded.
        if (isEditMode) {
            // The loaded object replaces bankAccount, and combine decrypts it before it is
            // published.
            data.addSource(repository.getBankAccount(objectId), value -> {
                bankAccount = value;
                data.setValue(combine(value, folders));
            });
        } else {
            bankAccount = new PGObjBankAccount();
        }
        // The folder source publishes bankAccount as it stands. In edit mode that is still null
        // until the account has loaded, and combine passes null through unchanged.
        data.addSource(getFolders(), value -> {
            folders.clear();
            if (value != null) {
                folders.addAll(value);
            }
            data.setValue(combine(bankAccount, folders));
        });
        // The first value is published at once: a blank account in create mode, or null in edit
        // mode.
        data.setValue(bankAccount);
        return data;
    }

    /**
     * Runs on the save thread. encryptionKeyFromDB is set only by combine; if it is still null,
     * the exception is caught and false is posted.
     */
    private void saveBankAccount() {
        try {
            PGObjFolder groupFolder = folderData.getValue();
            if (groupFolder != null) {
                bankAccount.setParentGroupId(groupFolder.getGroupId());
            }
            // The display name is rewritten from the account name on every save.
            bankAccount.setDisplayName(bankAccount.getBankAccountName());
            bankAccount.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
            bankAccount.encryptObject(encryptionKeyFromDB.getEncryptionKeyData());

            if (isEditMode) {
                repository.updateData(bankAccount);
            } else {
                repository.insertData(bankAccount);
            }
            dataSaved.postValue(true);
        } catch (Exception e) {
            e.printStackTrace();
            dataSaved.postValue(false);
        }
    }

    public void deleteBankAccount() {
        bankAccount.wipeData();
        repository.deleteData(bankAccount);
    }

    /**
     * The six fields go in a fixed order, which has to match the snapshot kept through
     * setInitialSerialize.
     */
    public String serialize() {
        return Utils.serializeTextFields(
                bankAccount.getBankAccountName(),
                bankAccount.getAccountNumber(),
                bankAccount.getPinNumber(),
                bankAccount.getPhoneNumber(),
                bankAccount.getNotes(),
                bankAccount.getBranch());
    }

    public boolean hasValidDataForSave() {
        // True when the current fields serialize to exactly the stored snapshot.
        return getInitialSerialize().equals(serialize());
    }

    public void onDescriptionChanged(String description) {
        bankAccount.setBankAccountName(description);
        validateDescription();
    }

    private boolean validateDescription() {
        // A name made only of spaces fails. validation has to be set before any call here.
        boolean isDescriptionOk = bankAccount.getBankAccountName() != null
                && bankAccount.getBankAccountName().trim().length() != 0;
        validation.onValidate(isDescriptionOk ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_DESCRIPTION);
        return isDescriptionOk;
    }

    public void onSaveClicked() {
        saveExecutor.execute(() -> {
            // Runs on the save thread, so the validation callbacks also arrive off the main
            // thread.
            if (validateDescription() && !isDescriptionUsed()) {
                saveBankAccount();
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        saveExecutor.shutdown();
    }

    /**
     * Checks every stored account except the one with the same UUID. Names are compared exactly,
     * so "Savings" and "savings" do not clash. The first clash reports ERROR_USED_DESCRIPTION.
     */
    private boolean isDescriptionUsed() {
        List<PGObjBankAccount> bankAccounts = repository.getBankAccounts();
        for (PGObjBankAccount bankAccount : bankAccounts) {
            if (!bankAccount.getObjectId().getUuidAsString().equals(this.bankAccount.getObjectId().getUuidAsString())
                    && bankAccount.getBankAccountName().equals(this.bankAccount.getBankAccountName())) {
                validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
                return true;
            }
        }
        return false;
    }

    /**
     * Values, including null, are passed straight to the setters.
     */
    public void updateFields(String account, String pin, String branch, String phone, String notes) {
        bankAccount.setAccountNumber(account);
        bankAccount.setPinNumber(pin);
        bankAccount.setBranch(branch);
        bankAccount.setPhoneNumber(phone);
        bankAccount.setNotes(notes);
    }
}
