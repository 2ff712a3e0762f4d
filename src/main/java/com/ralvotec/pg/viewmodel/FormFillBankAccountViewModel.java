/*
 * Links a form-fill profile to a stored bank account. Setting bankAccountObjectId makes switchMap
 * build a MediatorLiveData that watches that account and the encryption keys. Each non-null
 * account is remembered, its object id becomes the profile's link id, and combine's result is
 * published. compareBankAccounts later keeps the link only while the profile's bank fields still
 * equal the remembered account.
 */
package com.ralvotec.pg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.ralvotec.pg.pg_objects.PGObjBankAccount;
import com.ralvotec.pg.pg_objects.PGObjFormFill;
import com.ralvotec.pg.pg_objects.PGUUID;

import java.util.ArrayList;
import java.util.List;

public class FormFillBankAccountViewModel extends FormFillEditViewModel {

    public  LiveData<PGObjBankAccount> bankAccountLiveData;

    private PGObjBankAccount bankAccount;
    public MutableLiveData<byte[]> bankAccountObjectId;

    public FormFillBankAccountViewModel() {
        bankAccountObjectId = new MutableLiveData<>();
        // The id passed to switchMap is ignored; getBankAccount reads bankAccountObjectId's
        // current value itself, and each new id replaces the previous mediator.
        bankAccountLiveData = Transformations.switchMap(bankAccountObjectId, id -> getBankAccount());
    }


    public List<PGObjBankAccount> bankAccounts() {
        return repository.getBankAccounts();
    }


    /**
     * Five field pairs must all be equal for the link to stay; no remembered account or any
     * mismatch replaces the link with a fresh PGUUID and returns false.
     */
    public boolean compareBankAccounts() {
        PGObjFormFill pgObjFormFill = getFormFill();
        if (bankAccount != null) {
            if (bankAccount.getBankAccountName().equals(pgObjFormFill.getBaDescription())) {
                if (bankAccount.getAccountNumber().equals(pgObjFormFill.getBaNumber())) {
                    if (bankAccount.getPhoneNumber().equals(pgObjFormFill.getBaRoutingNum())) {
                        if (bankAccount.getPinNumber().equals(pgObjFormFill.getBaPin())) {
                            if (bankAccount.getBranch().equals(pgObjFormFill.getBaBranch())) {
                                getFormFill().setBaLinkId(bankAccount.getObjectId());
                                return true;
                            }
                        }
                    }
                }
            }
        }
        getFormFill().setBaLinkId(new PGUUID());
        return false;
    }




    private LiveData<PGObjBankAccount> getBankAccount() {
        MediatorLiveData<PGObjBankAccount> baLiveData = new MediatorLiveData<>();
        final List<Object> keys = new ArrayList<>();
        final LiveData<PGObjBankAccount> baSource = repository.getBankAccount(bankAccountObjectId.getValue());
        baLiveData.addSource(baSource, new Observer<PGObjBankAccount>() {
            @Override
            public void onChanged(PGObjBankAccount data) {
                // Null emissions are ignored, so the previously remembered account and link stay
                // in place.
                if (data != null) {
                    bankAccount = data;
                    getFormFill().setBaLinkId(bankAccount.getObjectId());
                    baLiveData.setValue((PGObjBankAccount) combine(bankAccount, null));
                }
            }
        });
        // A change in the encryption keys republishes combine's result for the last remembered
        // account.
        baLiveData.addSource(repository.getEncryptionKeys(), new Observer<List<?>>() {
            @Override
            public void onChanged(List<?> keysEncryption) {
                keys.clear();
                if (keysEncryption != null) {
                    keys.addAll(keysEncryption);
                }
                baLiveData.setValue((PGObjBankAccount) combine(bankAccount, null));
            }
        });

        // Seeds the mediator with the account remembered earlier, which is null on first use,
        // before either source emits.
        baLiveData.setValue(bankAccount);
        return baLiveData;
    }





}
