/*
 * Reports a Play Billing purchase to the backend and acknowledges it on success. handlePurchase
 * clears the app-wide purchase data, shows progress, and adds the notifyReceipt LiveData as a
 * source of notifyReceiptData. That source's callback maps the result code to
 * noInternetConnection, an acknowledgement through RewriteApp, forbidden, or genericError. As a
 * subclass of BaseAndroidViewModel it also offers loadLegacy to its screen.
 */
package com.ralvotec.pg.viewmodel.wizard.installation;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.storage.repository.UsersRepository;

public class WizardSubscriptionAgreementViewModel extends BaseAndroidViewModel {
    private final UsersRepository usersRepository = new UsersRepository();
    private final MediatorLiveData<Boolean> notifyReceiptData = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> noInternetConnection = new MutableLiveData<>();
    private final MutableLiveData<Boolean> forbidden = new MutableLiveData<>();
    private final MutableLiveData<Boolean> genericError = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();

    public WizardSubscriptionAgreementViewModel(@NonNull Application application) {
        super(application);
    }

    public void handlePurchase(Purchase purchase) {
        // The shared purchase LiveData is set to null before the request, so it no longer holds
        // this purchase.
        RewriteApp.getInstance().getPurchaseData().setValue(null);
        showProgress.setValue(true);
        notifyReceiptData.addSource(usersRepository.notifyReceipt(purchase.getPurchaseToken()), resultNotifyReceipt -> {
            // A null result only hides progress and ends the callback.
            if (resultNotifyReceipt == null) {
                showProgress.setValue(false);
                return;
            }

            switch (resultNotifyReceipt.getCode()) {
                case -1:
                    noInternetConnection.setValue(true);
                    break;
                case 0:
                    // Only code 0 acknowledges; every other code sets one of the three error
                    // flags, with unlisted codes going to genericError.
                    RewriteApp.getInstance().acknowledgePurchase(purchase);
                    break;
                case 403:
                    forbidden.setValue(true);
                    break;
                default:
                    genericError.setValue(true);
                    break;
            }
        });
    }

    public MediatorLiveData<Boolean> getNotifyReceiptData() {
        return notifyReceiptData;
    }

    public MutableLiveData<Boolean> getNoInternetConnection() {
        return noInternetConnection;
    }

    public MutableLiveData<Boolean> getShowProgress() {
        return showProgress;
    }
}
