/*
 * Links a form-fill profile to a stored credit card and supplies its expiry years. Setting
 * creditCardObjectId makes switchMap build a MediatorLiveData over that card and the encryption
 * keys. Each non-null card is remembered, sets the profile's link id, is republished through
 * combine, and also copies its type and expiry into the profile. compareCreditCard keeps the link
 * only while the profile's card fields still match the remembered card.
 */
package com.ralvotec.pg.viewmodel;

import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.ralvotec.pg.pg_objects.PGObjCreditCard;
import com.ralvotec.pg.pg_objects.PGObjFormFill;
import com.ralvotec.pg.pg_objects.PGUUID;

import java.time.Year;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FormFillCreditCardViewModel extends FormFillEditViewModel {

    public  LiveData<PGObjCreditCard> creditCardLiveData;

    private PGObjCreditCard creditCard;
    public MutableLiveData<byte[]> creditCardObjectId;

    public FormFillCreditCardViewModel() {
        creditCardObjectId = new MutableLiveData<>();
        // switchMap's id argument is unused; getCreditCard reads creditCardObjectId's current
        // value, and each new id swaps in a new mediator.
        creditCardLiveData = Transformations.switchMap(creditCardObjectId, id -> getCreditCard());
    }


    public List<PGObjCreditCard> creditCards() {
        return repository.getCreditCards();
    }


    /**
     * The four text fields are compared with equals and the card type with ==; all five must
     * match. No remembered card or any mismatch sets a fresh PGUUID link and returns false.
     */
    public boolean compareCreditCard() {
        PGObjFormFill pgObjFormFill = getFormFill();
        if (creditCard != null) {
            if (creditCard.getCardName().equals(pgObjFormFill.getCcDescription())) {
                if (creditCard.getHolderName().equals(pgObjFormFill.getCcName())) {
                    if (creditCard.getCardNumber().equals(pgObjFormFill.getCcNumber())) {
                        if (creditCard.getSecurityCode().equals(pgObjFormFill.getCcSecurity())) {
                            if (creditCard.getCardType() == pgObjFormFill.getCcType()) {
                                getFormFill().setCcLinkId(creditCard.getObjectId());
                                return true;
                            }
                        }
                    }
                }
            }
        }
        getFormFill().setCcLinkId(new PGUUID());
        return false;
    }


    private LiveData<PGObjCreditCard> getCreditCard() {
        MediatorLiveData<PGObjCreditCard> ccLiveData = new MediatorLiveData<>();
        final List<Object> keys = new ArrayList<>();
        final LiveData<PGObjCreditCard> ccSource = repository.getCreditCard(creditCardObjectId.getValue());
        ccLiveData.addSource(ccSource, new Observer<PGObjCreditCard>() {
            @Override
            public void onChanged(PGObjCreditCard data) {
                if (data != null) {
                    // The card is remembered and linked before it is published, so
                    // compareCreditCard and observers see the same card.
                    creditCard = data;
                    getFormFill().setCcLinkId(creditCard.getObjectId());
                    ccLiveData.setValue((PGObjCreditCard) combine(creditCard, null));
                    // The screen shows the card's type and expiry; the profile takes them too
                    // (the text fields are copied on save, these are not).
                    getFormFill().setCcType(creditCard.getCardType());
                    getFormFill().setCcExpMonth(creditCard.getExpMonth());
                    getFormFill().setCcExpYear(creditCard.getExpYear());
                }
            }
        });
        // Key changes republish combine's result for the last remembered card without touching the
        // profile.
        ccLiveData.addSource(repository.getEncryptionKeys(), new Observer<List<?>>() {
            @Override
            public void onChanged(List<?> keysEncryption) {
                keys.clear();
                if (keysEncryption != null) {
                    keys.addAll(keysEncryption);
                }
                ccLiveData.setValue((PGObjCreditCard) combine(creditCard, null));
            }
        });

        // Starts the mediator with the card remembered earlier, null on first use, before either
        // source emits.
        ccLiveData.setValue(creditCard);
        return ccLiveData;
    }

    public String[] getCCYearsArray() {
        final Calendar calendar = Calendar.getInstance();
        int year;
        // java.time.Year is used from API 26 (O) on; older devices read the year from Calendar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            year = Year.now().getValue();
        } else {
            year = calendar.get(Calendar.YEAR);
        }

        // Twenty entries, index i holding the current year plus i, so the current year Y gives Y
        // through Y + 19.
        String[] years = new String[20];
        int i;
        String yearText = String.valueOf(year);
        years[0] = yearText;
        for (i = 0; i < years.length; i++) {
            yearText = String.valueOf(year + i);
            years[i] = yearText;
        }
        return years;
    }

}
