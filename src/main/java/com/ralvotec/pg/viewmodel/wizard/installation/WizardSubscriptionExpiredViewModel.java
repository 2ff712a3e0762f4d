/*
 * Sends a Play Billing purchase token to the server from the subscription-expired wizard step and
 * turns the reply into LiveData flags for the screen. handlePurchase2 clears the app-wide restore
 * value and shows progress. It then adds the repository's notifyReceipt LiveData as a source of
 * notifyReceiptData, so the reply is handled only while something observes that mediator. Code 0
 * hands the purchase to the app for acknowledgement, and other codes raise one of three error
 * flags.
 */
package com.ralvotec.pg.viewmodel.wizard.installation;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.storage.repository.UsersRepository;

public class WizardSubscriptionExpiredViewModel extends BaseAndroidViewModel {

    private final UsersRepository usersRepository = new UsersRepository();

    private final MediatorLiveData<Boolean> notifyReceiptData = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> noInternetConnection = new MutableLiveData<>();
    private final MutableLiveData<Boolean> forbidden = new MutableLiveData<>();
    private final MutableLiveData<Boolean> genericError = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();

    public WizardSubscriptionExpiredViewModel(Application application) {
        super(application);
    }

    public void handlePurchase2(Purchase purchase) {
        // Resets the app-wide restore LiveData to null before the request starts; setValue here
        // and below must run on the main thread.
        RewriteApp.getInstance().getPurchaseDataRestore().setValue(null);

        showProgress.setValue(true);
        // Progress is hidden only when the response is null; a non-null response of any code
        // leaves showProgress set to true.
        notifyReceiptData.addSource(usersRepository.notifyReceipt(purchase.getPurchaseToken()), response -> {
            if (response != null) {
                int resultCode = response.getCode();

                // Example: code 403 sets forbidden to true, while code 500 matches no case, falls
                // to default and sets genericError.
                switch (resultCode) {
                    case 0:
                        RewriteApp.getInstance().acknowledgePurchase(purchase);
                        break;
                    case -1:
                        noInternetConnection.setValue(true);
                        break;
                    case 403:
                        forbidden.setValue(true);
                        break;
                    default:
                        genericError.setValue(true);
                        break;
                }
            } else {
                showProgress.setValue(false);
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
