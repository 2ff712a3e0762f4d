/*
 * Holds one credit card being created or edited and serves it to the UI as LiveData merged with
 * the folder list. It writes the card back encrypted through WalletDataRepository. getPgObject
 * must run first, because it is the only place that sets the card every other method reads and
 * changes. onSaveClicked checks the name on a worker thread: it must be non-blank and not used by
 * another card. Only then does save set the folder, display name and key, encrypt, insert or
 * update, and post dataSaved.
 */
package com.ralvotec.pg.viewmodel;

import android.content.Context;
import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjCreditCard;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.time.Year;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CreditCardViewModel extends BaseViewModel {

    /**
     * Set only by getPgObject: a new object in create mode, or each object the repository emits in
     * edit mode; other methods dereference it without a null check.
     */
    private PGObjCreditCard creditCard;
    /**
     * Posted true after a successful save; nothing is posted when save throws.
     */
    public MutableLiveData<Object> dataSaved = new MutableLiveData<>();
    private final WalletDataRepository repository = new WalletDataRepository();

    /**
     * Retrieves data about a credit card object.
     *
     * @return A LiveData object containing the PGObjCreditCard data.
     */
    public LiveData<PGObjCreditCard> getPgObject() {
        MediatorLiveData<PGObjCreditCard> data = new MediatorLiveData<>();
        // Shared by both observers: the folder observer refills it in place, so the card
        // observer's combine call always sees the latest folders.
        List<PGObjFolder> folders = new ArrayList<>();
        if (isEditMode) {
            data.addSource(repository.getCreditCard(getObjectId()), new Observer<PGObjCreditCard>() {
                @Override
                public void onChanged(PGObjCreditCard creditCardObject) {
                    // Each repository emission replaces the field, so later edits and save act on
                    // the most recently loaded instance.
                    creditCard = creditCardObject;
                    data.setValue((PGObjCreditCard) combine(creditCard, folders));
                }
            });
        } else {
           creditCard = new PGObjCreditCard();
        }

        data.addSource(getFolders(), new Observer<List<PGObjFolder>>() {
            @Override
            public void onChanged(List<PGObjFolder> folderList) {
                folders.clear();
                if (folderList != null) {
                    folders.addAll(folderList);
                }
                data.setValue((PGObjCreditCard) combine(creditCard, folders));
            }
        });
        // Gives observers an immediate value; in edit mode on the first call this is the field's
        // previous value, which is still null because the sources only emit once the mediator is
        // observed.
        data.setValue(creditCard);

        return data;
    }

    public void onDescriptionChanged(String description) {
        creditCard.setCardName(description);
        validateDescription();
    }

    /**
     * Copies form values into the card without validating them; name, expiry month and year are
     * set elsewhere.
     */
    public void updateFields(String holderName, int cardType, String number, String securityCode, String notes) {
        creditCard.setHolderName(holderName);
        creditCard.setCardType(cardType);
        creditCard.setCardNumber(number);
        creditCard.setSecurityCode(securityCode);
        creditCard.setNotes(notes);
    }

    /**
     * Runs on onSaveClicked's worker thread, which is why dataSaved uses postValue; any exception,
     * including from encryption, is only printed and leaves dataSaved unposted.
     */
    public void save() {
        try {
            PGObjFolder selectedFolder = folderData.getValue();
            if (selectedFolder != null) {
                creditCard.setParentGroupId(selectedFolder.getGroupId());
            }
            creditCard.setDisplayName(creditCard.getCardName());
            creditCard.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
            // Encrypts with the key held by BaseViewModel, after the key id has been stamped on
            // the object.
            creditCard.encryptObject(encryptionKeyFromDB.getEncryptionKeyData());
            if (isEditMode) {
                repository.updateData(creditCard);
            } else {
                repository.insertData(creditCard);
            }
            dataSaved.postValue(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete() {
        repository.deleteData(creditCard);
    }

    /**
     * Creates a single-thread executor per click; shutdown lets the queued task finish. The
     * duplicate check runs only when the name is valid, because && short-circuits.
     */
    public void onSaveClicked() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            boolean isValid =  validateDescription();
            if(isValid && !isDescriptionUsed()) {
                save();
            }
        });
        executor.shutdown();

    }

    private boolean validateDescription() {
        // A null name, or one that is blank after trimming, gives ERROR_INVALID_DESCRIPTION.
        boolean isValidDescription = creditCard.getCardName() != null && creditCard.getCardName().trim().length() != 0;
        validation.onValidate(isValidDescription ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_DESCRIPTION);
        return isValidDescription;
    }

    /**
     * Fields joined in a fixed order, with type, month and year turned into strings so changes to
     * them also alter the result.
     */
    private String serialize() {
        return Utils.serializeTextFields(creditCard.getCardName(), creditCard.getHolderName(),
                String.valueOf(creditCard.getCardType()), creditCard.getCardNumber(),
                String.valueOf(creditCard.getExpMonth()), String.valueOf(creditCard.getExpYear()),
                creditCard.getSecurityCode(), creditCard.getNotes());
    }
    /**
     * Returns true only when the current serialization equals the initial snapshot, i.e. when no
     * field has changed.
     */
    public boolean hasValidDataForSave(){
        return getInitialSerialize().equals(serialize());
    }

    private boolean isDescriptionUsed() {
        List<PGObjCreditCard> creditCards = repository.getCreditCards();
        for (PGObjCreditCard creditCard : creditCards) {
            // Skips the card itself by comparing UUID strings; the name match is exact and
            // case-sensitive, and the first clash posts ERROR_USED_DESCRIPTION.
            if (!creditCard.getObjectId().getUuidAsString().equals(this.creditCard.getObjectId().getUuidAsString()) && creditCard.getCardName().equals(this.creditCard.getCardName())) {
                validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
                return true;
            }
        }
        return false;
    }

    public PGObjCreditCard getCreditCard() {
        return creditCard;
    }

    public String getCreditCardTypeText(Context context, int creditCardType) {
        // creditCardType indexes the resource array directly; a value outside its range throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.array_credit_card_types)[creditCardType];
    }

    /**
     * Returns 20 consecutive years starting at the current one, e.g. Y, Y+1 … Y+19; java.time.Year
     * is used only on API 26 and up, with Calendar as the fallback.
     */
    public String[] getCCYearsArray() {
        String[] years = new String[20];
        int year;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            year = Year.now().getValue();
        }else{
            Calendar calendar = Calendar.getInstance();
             year = calendar.get(Calendar.YEAR);
        }

        years[0] = String.valueOf(year);
        for (int i = 0; i < 20; i++) {
            years[i] = String.valueOf(year + i);
        }

        return years;
    }
}
