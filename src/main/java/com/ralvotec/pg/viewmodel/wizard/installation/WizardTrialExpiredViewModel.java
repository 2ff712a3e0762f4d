/*
 * Sends a Play Billing purchase token to the server from the trial-expired wizard step and maps
 * the reply onto LiveData flags observed by the screen. handlePurchase2 first clears the app-wide
 * restore value and shows progress. It then registers the repository's notifyReceipt result as a
 * source of notifyReceiptData, so the reply is processed only while that mediator has an active
 * observer. Code 0 passes the purchase to the app for acknowledgement, and every other code sets
 * one error flag.
 */
package com.ralvotec.pg.viewmodel.wizard.installation;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.storage.repository.UsersRepository;

public class WizardTrialExpiredViewModel extends BaseAndroidViewModel{

    private final UsersRepository usersRepository = new UsersRepository();

    private final MediatorLiveData<Boolean> notifyReceiptData = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> noInternetConnection = new MutableLiveData<>();
    private final MutableLiveData<Boolean> forbidden = new MutableLiveData<>();
    private final MutableLiveData<Boolean> genericError = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();

    public WizardTrialExpiredViewModel(Application application) {
        super(application);
    }

    public void handlePurchase2(Purchase purchase) {
        // Clears the shared restore LiveData before the request; because setValue is used, this
        // method must be called on the main thread.
        RewriteApp.getInstance().getPurchaseDataRestore().setValue(null);

        showProgress.setValue(true);
        // Only a null response hides the progress; each non-null response leaves showProgress at
        // true whatever its code.
        notifyReceiptData.addSource(usersRepository.notifyReceipt(purchase.getPurchaseToken()), response -> {
            if (response != null) {
                int resultCode = response.getCode();

                // Example: -1 sets noInternetConnection, 403 sets forbidden, and an unlisted code
                // such as 404 reaches default and sets genericError.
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
