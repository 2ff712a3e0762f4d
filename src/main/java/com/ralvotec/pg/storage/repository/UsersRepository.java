/*
 * Wraps the backend's account calls behind methods that each return a new MutableLiveData, filled
 * later when the enqueued Retrofit call completes. Each request passes BuildConfig.BUILD_TIME as a
 * string for its first argument. login, installs_login and requestTrial save the returned access
 * and refresh tokens in the ApplicationPreferences singleton. info, register, setToken and
 * notifyReceipt read that stored token back, so one of those logins must have succeeded first.
 * installs_login also stores a subscription product id that notifyReceipt sends later.
 */
package com.ralvotec.pg.storage.repository;

import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.BuildConfig;
import com.ralvotec.pg.storage.api.NetworkUtils;
import com.ralvotec.pg.storage.api.PGRefreshCallBack;
import com.ralvotec.pg.storage.api.customRefreshCallbacks.PGRefreshCallBackNotifyReceipt;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.accounts.Login;
import com.ralvotec.pg.storage.api.model.accounts.RequestTrial;
import com.ralvotec.pg.storage.api.model.accounts.Token;
import com.ralvotec.pg.storage.api.model.accounts.installs.Enable;
import com.ralvotec.pg.storage.api.model.accounts.installs.NotifyReceipt;
import com.ralvotec.pg.storage.api.model.accounts.installs.Register;
import com.ralvotec.pg.storage.api.model.accounts.migration.LegacyLogin;
import com.ralvotec.pg.storage.api.model.accounts.migration.SetCredentials;
import com.ralvotec.pg.utils.ApplicationPreferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no fields, so every value shared between calls goes through ApplicationPreferences.
 */
public class UsersRepository {

    /**
     * Tokens are saved before the LiveData is set, so observers that read preferences when
     * notified already see the new token.
     */
    public MutableLiveData<ApiResponse> login(final String emailAddress, final String password) {
        final MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        NetworkUtils.getAPIService().login(BuildConfig.BUILD_TIME.toString(), new Login(emailAddress, password)).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // getDetails() is dereferenced without a check, so a 2xx body without
                        // details throws inside the callback.
                        saveTokens(response.body().getDetails().getToken(), response.body().getDetails().getRefreshToken());
                    }
                    // A 2xx response with no body delivers null to observers rather than an error
                    // ApiResponse.
                    data.setValue(response.body());
                } else {
                    // A non-2xx status collapses to ApiResponse(CONNECTION_FAILED) and the error body is not
                    // read.
                    data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
                data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
            }
        });
        return data;
    }

    /**
     * The installs Login type is fully qualified because the imported top-level Login has the same
     * simple name. Unlike login, errors here are reported with code -1 instead of
     * CONNECTION_FAILED.
     */
    public MutableLiveData<ApiResponse> installs_login(final String uuid, final String apiuuid) {
        final MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        com.ralvotec.pg.storage.api.model.accounts.installs.Login installsLogin = new com.ralvotec.pg.storage.api.model.accounts.installs.Login(uuid, apiuuid);
        NetworkUtils.getAPIService().login(BuildConfig.BUILD_TIME.toString(), installsLogin).enqueue(new PGRefreshCallBack(false) {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The PGRefreshCallBack handling runs before anything is saved or published.
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    // A body whose code is 1 is still delivered, but it neither saves tokens nor
                    // touches the stored product id.
                    if (response.body() != null && response.body().getCode() != 1) {
                        saveTokens(response.body().getDetails().getToken(), response.body().getDetails().getRefreshToken());
                        // The profile, general and features chain has no null checks, so any
                        // missing level throws here.
                        saveSubscriptionProductId(response.body().getDetails().getProfile().getGeneral().getFeatures().getEnabled());
                    }
                    data.setValue(response.body());
                } else {
                    data.setValue(new ApiResponse(-1));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
                data.setValue(new ApiResponse(-1));
            }
        });
        return data;
    }

    // Stores the first subscription level of the app store feature, or an empty id when it is absent.
    private void saveSubscriptionProductId(ArrayList<Enable> enableds) {
        String productId = "";
        for (Enable enabled : enableds) {
            // Every matching entry overwrites productId, so with duplicate ids the last one wins.
            if (enabled.getId().equals("sc_pg_show_app_store")) {
                // Only the first category and its first level are used; an empty list at either
                // step throws IndexOutOfBoundsException.
                productId = enabled.getDetails().getSubscriptionCategories().get(0).getAvailableSubscriptionLevels().get(0).getId();
            }
        }
        // Always written, so a login without the matching feature replaces a previously stored id
        // with the empty string.
        ApplicationPreferences.getInstance().setSubscriptionProductId(productId);
    }

    /**
     * Authorized with the stored access token, so it depends on a previous successful login.
     */
    public MutableLiveData<ApiResponse> info() {
        final MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        NetworkUtils.getAPIService().info(BuildConfig.BUILD_TIME.toString(), ApplicationPreferences.getInstance().getToken()).enqueue(new PGRefreshCallBack(false) {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
                // There is no isSuccessful check: for a non-2xx response Retrofit's body() is
                // null, so observers get null here and not CONNECTION_FAILED.
                data.setValue(response.body());
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
                data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
            }
        });
        return data;
    }

    /**
     * Unlike info, a non-2xx status is mapped to CONNECTION_FAILED instead of passing a null body
     * through.
     */
    public MutableLiveData<ApiResponse> register(String deviceName) {
        final MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        NetworkUtils.getAPIService().register(BuildConfig.BUILD_TIME.toString(), ApplicationPreferences.getInstance().getToken(), new Register(deviceName)).enqueue(new PGRefreshCallBack(false) {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
                data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
            }
        });
        return data;
    }

    /**
     * Saves tokens as login does, but with a plain Callback instead of PGRefreshCallBack, and it
     * reports errors with code -1.
     */
    public MutableLiveData<ApiResponse> requestTrial(RequestTrial params) {
        final MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        NetworkUtils.getAPIService().requestTrial(BuildConfig.BUILD_TIME.toString(), params).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        saveTokens(response.body().getDetails().getToken(), response.body().getDetails().getRefreshToken());
                    }
                    data.setValue(response.body());
                } else {
                    data.setValue(new ApiResponse(-1));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
                data.setValue(new ApiResponse(-1));
            }
        });
        return data;
    }

    /**
     * Sends deviceToken wrapped in Token, authorized with the stored access token; as in info, a
     * non-2xx response publishes null.
     */
    public MutableLiveData<ApiResponse> setToken(String deviceToken) {
        final MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        NetworkUtils.getAPIService().setToken(BuildConfig.BUILD_TIME.toString(), ApplicationPreferences.getInstance().getToken(), new Token(deviceToken)).enqueue(new PGRefreshCallBack(false) {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
                data.setValue(response.body());
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
                data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
            }
        });
        return data;
    }

    /**
     * The product id comes from preferences, so it is whatever installs_login last stored,
     * possibly the empty string.
     */
    public MutableLiveData<ApiResponse> notifyReceipt(String purchaseToken) {
        NotifyReceipt params = new NotifyReceipt();
        params.setProductId(ApplicationPreferences.getInstance().getSubscriptionProductId());
        params.setPurchaseToken(purchaseToken);
        final MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        // params and data are handed to PGRefreshCallBackNotifyReceipt, which must set the
        // LiveData itself because nothing in this method does; the override only delegates to
        // super.
        NetworkUtils.getAPIService().notifyReceipt(BuildConfig.BUILD_TIME.toString(), ApplicationPreferences.getInstance().getToken(), params).enqueue(new PGRefreshCallBackNotifyReceipt(false, params, data) {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
            }
        });
        return data;
    }

    /**
     * Writes the pair only when both values are non-null, so the stored access token and refresh
     * token are always replaced together.
     */
    void saveTokens(String token, String refresh) {
        if (token != null && refresh != null) {
            ApplicationPreferences.getInstance().setToken(token);
            ApplicationPreferences.getInstance().setRefreshToken(refresh);
        }
    }

    /**
     * Sends skey and pid in a LegacyLogin body; no token is stored, so later authorized calls
     * still need one of the token-saving logins.
     */
    public MutableLiveData<ApiResponse> legacy_login(String skey, String pid) {
        final MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        NetworkUtils.getAPIService().legacyLogin(BuildConfig.BUILD_TIME.toString(), new LegacyLogin(skey, pid)).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
                data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
            }
        });
        return data;
    }

    /**
     * Sends skey and pid together with apiUuid in one SetCredentials body; like legacy_login it
     * stores nothing and only maps errors to CONNECTION_FAILED.
     */
    public MutableLiveData<ApiResponse> set_credentials(final String skey, final String pid, final String apiUuid) {
        final MutableLiveData<ApiResponse> data = new MutableLiveData<>();
        SetCredentials params = new SetCredentials(skey, pid, apiUuid);
        NetworkUtils.getAPIService().setCredentials(BuildConfig.BUILD_TIME.toString(), params).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
                data.setValue(new ApiResponse(ApiResponse.CONNECTION_FAILED));
            }
        });
        return data;
    }
}
