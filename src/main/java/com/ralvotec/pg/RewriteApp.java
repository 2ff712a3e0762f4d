/*
 * Holds process-wide state for the app and runs subscription billing. onCreate publishes the
 * static instance, reads the vault list from the preferences JSON with Gson, and starts a
 * background load of the favicon map. It also opens the billing connection. Other screens read and
 * replace the remaining fields through plain getters and setters. Billing results reach observers
 * through three LiveData objects: one for purchase-flow updates, one for restored purchases and
 * one for finished acknowledgements.
 */
package com.ralvotec.pg;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotec.pg.notifications.NotificationHelper;
import com.ralvotec.pg.pg_objects.PGObjEncryptionKey;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.lock.AppLockManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewriteApp extends Application
		implements AcknowledgePurchaseResponseListener, PurchasesUpdatedListener, PurchasesResponseListener {
	/**
	 * Stays null until onCreate runs, so getInstance returns null before the Application is
	 * created.
	 */
	private static RewriteApp instance = null;
	private ArrayList<Vault> vaults;
	private Vault selectedVault;
	private PGObjEncryptionKey keyForDecrypt;
	/**
	 * Public and replaced as a whole by loadIcons on a background thread; saveIcons writes
	 * whichever map the field points to when its thread runs.
	 */
	public Map<String, String> favicons = new HashMap<>();
	private PGUUID hashKey;
	private boolean isOfflineMode = false;
	private Pair<String, Boolean> isWebLoginsCorrected;
	private boolean isAlarmScheduled = false;
	private boolean mayUpdateScreenDisplayed = false;

	/*
	 * InApp Purchase
	 */
	private final MutableLiveData<Purchase> purchaseData = new MutableLiveData<>();
	/**
	 * purchaseData is fed by onPurchasesUpdated (new purchase flows), purchaseDataRestore by
	 * onQueryPurchasesResponse (existing subscriptions), and notifyReceiptData by
	 * onAcknowledgePurchaseResponse.
	 */
	private final MutableLiveData<Purchase> purchaseDataRestore = new MutableLiveData<>();
	private final MediatorLiveData<Boolean> notifyReceiptData = new MediatorLiveData<>();
	private BillingClient billingClient;

	public static RewriteApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned right after super.onCreate so that getInstance already works in the helpers
		// called below.
		instance = this;
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
		AppLockManager.getInstance().enableDefaultAppLockIfAvailable(this);

		Type listType = new TypeToken<List<Vault>>() {
		}.getType();
		Gson gson = new Gson();
		// The result can be null when no usable JSON is stored, which is why the next check tests
		// for null before reading the size.
		vaults = gson.fromJson(ApplicationPreferences.getInstance().getVaultsJSON(), listType);
		// Falls back to the first vault's name only when no vault name is saved yet; an existing
		// choice is never overwritten here.
		if (vaults != null && vaults.size() > 0 && ApplicationPreferences.getInstance().getVaultName().isEmpty()) {
			ApplicationPreferences.getInstance().setVaultName(vaults.get(0).getName());
		}
		// The load runs asynchronously, so until its thread finishes favicons is still the empty
		// HashMap created with the field.
		loadIcons();

		NotificationHelper.INSTANCE.createNotificationChannel(this, NotificationManager.IMPORTANCE_DEFAULT, false, getString(R.string.birthdays), "Birthdays notification channel.");

		// The client built here is also the one used by getProductsForSale, getInventoryTask and
		// acknowledgePurchase.
		startBillingConnection();
	}

	public void saveIcons() {
		// Writes the map with Java serialization to "favicons.ser" in app-private storage, on a
		// new thread each call, so the caller never blocks on file I/O.
		new Thread(() -> {
			FileOutputStream fos = null;
			try {
				fos = openFileOutput("favicons.ser", MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(favicons);
				oos.close();
				fos.close();
			} catch (IOException i) {
				i.printStackTrace();
			}
		}).start();
	}

	public void loadIcons() {
		new Thread(() -> {
			FileInputStream fis = null;
			try {
				fis = openFileInput("favicons.ser");
				ObjectInputStream ois = new ObjectInputStream(fis);
				// Replaces the field with the deserialized map rather than merging, so entries put
				// into the previous map before this line are not carried over.
				favicons = (Map) ois.readObject();
				ois.close();
				fis.close();
			} catch (IOException i) {
				// Covers the first run, when no "favicons.ser" exists yet; favicons then stays the
				// empty map.
				i.printStackTrace();
				return;
			} catch (ClassNotFoundException c) {
				System.out.println("Class not found");
				c.printStackTrace();
				return;
			}
			System.out.println("Deserialized HashMap..");
		}).start();
	}

	public Vault getSelectedVault() {
		return selectedVault;
	}

	public void setSelectedVault(Vault selectedVault) {
		this.selectedVault = selectedVault;
	}

	public Context getContext() {
		return getApplicationContext();
	}

	public PGObjEncryptionKey getKeyForDecrypt() {
		return keyForDecrypt;
	}

	public void setKeyForDecrypt(PGObjEncryptionKey keyForDecrypt) {
		this.keyForDecrypt = keyForDecrypt;
	}

	public void touch() {
		AppLockManager.getInstance().updateTouch();
	}

	public ArrayList<Vault> getVaults() {
		return vaults;
	}

	public void setVaults(ArrayList<Vault> vaults) {
		this.vaults = vaults;
	}

	public void setHashKey(PGUUID hashKey) {
		this.hashKey = hashKey;
	}

	public PGUUID getHashKey() {
		return hashKey;
	}

	public boolean isOfflineMode() {
		return isOfflineMode;
	}

	public void setOfflineMode(boolean offlineMode) {
		isOfflineMode = offlineMode;
	}

	public Pair<String, Boolean> getIsWebLoginsCorrected() {
		return isWebLoginsCorrected;
	}

	public void setIsWebLoginsCorrected(Pair<String, Boolean> isWebLoginsCorrected) {
		this.isWebLoginsCorrected = isWebLoginsCorrected;
	}

	public boolean isAlarmScheduled() {
		return isAlarmScheduled;
	}

	public void setAlarmScheduled(boolean alarmScheduled) {
		isAlarmScheduled = alarmScheduled;
	}

	public boolean isMayUpdateScreenDisplayed() {
		return mayUpdateScreenDisplayed;
	}

	public void setMayUpdateScreenDisplayed(boolean mayUpdateScreenDisplayed) {
		this.mayUpdateScreenDisplayed = mayUpdateScreenDisplayed;
	}

	///
	/// InApp purchase
	///

	public MutableLiveData<Purchase> getPurchaseData() {
		return purchaseData;
	}

	public MutableLiveData<Purchase> getPurchaseDataRestore() {
		return purchaseDataRestore;
	}

	public MediatorLiveData<Boolean> getNotifyReceiptData() {
		return notifyReceiptData;
	}

	private void startBillingConnection() {
		// Registering this as listener routes the results of every launched purchase flow to
		// onPurchasesUpdated.
		billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				billingResult.getResponseCode();
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	/**
	 * Queries the subscription product whose id is stored in preferences and launches the purchase
	 * flow for each returned product. An empty product list shows an error dialog; a non-OK
	 * response code shows nothing.
	 */
	public void getProductsForSale(Activity context) {
		List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

		productList.add(QueryProductDetailsParams.Product.newBuilder()
				.setProductId(ApplicationPreferences.getInstance().getSubscriptionProductId())/* Product ID Defined In The Developer Console */
				.setProductType(BillingClient.ProductType.SUBS)
				.build());

		QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
				.setProductList(productList)
				.build();

		billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
			@Override
			public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
						&& list != null) {
					if (!list.isEmpty()) {
						for (ProductDetails productDetails : list) {
							// Uses the first subscription offer; get(0) needs the product to have
							// at least one offer.
							String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
							List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
							productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
									.setProductDetails(productDetails)
									.setOfferToken(offerToken)
									.build()
							);

							BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
									.setProductDetailsParamsList(productDetailsParamsList)
									.build();
							billingClient.launchBillingFlow(context, billingFlowParams);
						}
					} else {
						new MaterialAlertDialogBuilder(context)
								.setTitle(R.string.error)
								.setMessage(R.string.subscription_error_purchase)
								.setNegativeButton(R.string.close, (dialog, which) ->
								{

								})
								.show();
					}
				}
			}
		});
	}

	/**
	 * Reuses the client built in onCreate when one exists and only builds a new one otherwise.
	 */
	public void getInventoryTask() {
		if (billingClient == null) {
			billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
		}
		getInventory();
	}

	private void getInventory() {
		// The result arrives asynchronously in onQueryPurchasesResponse, because this object is
		// passed as the listener.
		billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), RewriteApp.this);
	}

	/**
	 * Only purchases in the PURCHASED state that are not yet acknowledged are sent; pending or
	 * already acknowledged ones produce no callback, so notifyReceiptData is not posted for them.
	 */
	public void acknowledgePurchase(Purchase purchase) {
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			if (!purchase.isAcknowledged()) {
				final AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchase.getPurchaseToken())
								.build();
				billingClient.acknowledgePurchase(acknowledgePurchaseParams, RewriteApp.this);
			}
		}
	}

	@Override
	public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
		// Posts true whatever the result code, so observers learn that acknowledgement finished,
		// not that it succeeded.
		notifyReceiptData.postValue(true);
	}

	@Override
	public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
		// Each purchase that includes the configured product id is posted. Because postValue
		// coalesces posts made before the main thread runs, two matching purchases may reach
		// observers as only the second one.
		for (Purchase p : list) {
			if (p != null && p.getProducts().contains(ApplicationPreferences.getInstance().getSubscriptionProductId())) {
				purchaseDataRestore.postValue(p);
			}
		}
		// An empty list posts null so observers can tell that no subscription exists; a non-empty
		// list with no matching product posts nothing at all.
		if (list.size() == 0) {
			purchaseDataRestore.postValue(null);
		}
	}

	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
		// setValue delivers each purchase to active observers at once, unlike postValue, so every
		// purchase in the list is seen rather than only the last.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
			for (Purchase purchase : list) {
				purchaseData.setValue(purchase);
			}
		} else {
			billingResult.getResponseCode();
		}
	}
}
