/*
 * Publishes the result of a twoFactorGet call to a MutableLiveData. When the server answers with
 * code AUTHENTICATION_FAILED, it first refreshes the token pair, then makes the request once more
 * before publishing. Every path ends in one ApiResponse: either the server's body or a new one
 * with CONNECTION_FAILED for HTTP errors, empty bodies, network failures and failed refreshes. The
 * useVaultsToken flag decides where tokens are read for the refresh and retry, and where new ones
 * are saved: VaultPreferences or the ApplicationPreferences singleton. The last published value is
 * also kept in data for getData.
 */
package com.ralvotec.pg.storage.api.customRefreshCallbacks;

import static java.util.Objects.nonNull;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ralvotec.pg.BuildConfig;
import com.ralvotec.pg.storage.api.NetworkUtils;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.VaultPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PGRefreshCallBackGetTwoFactor implements Callback<ApiResponse>
{
    /**
     * Fixed per instance. It picks the same store for reading the refresh token, reading the
     * retry's access token and saving the new pair, so all three stay on one token pair.
     */
    private final boolean useVaultsToken;
    private final VaultPreferences vaultPreferences;
    /**
     * Receives every result through setValue, which LiveData allows only on the main thread.
     * Observers get CONNECTION_FAILED for every kind of failure, with no separate codes.
     */
    private final MutableLiveData<ApiResponse> dataToSend;
    /**
     * Shared by the outer callback and the nested refresh and retry callbacks, which each
     * overwrite it before posting. It is null until the first result and is what getData returns.
     */
    private ApiResponse data;

    public PGRefreshCallBackGetTwoFactor(boolean useVaultsToken, MutableLiveData<ApiResponse> dataToSend)
    {
        this.useVaultsToken = useVaultsToken;
        this.vaultPreferences = new VaultPreferences();
        this.dataToSend = dataToSend;
    }

    @Override
    public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response)
    {
        // A non-2xx HTTP status, including a 401, goes straight to CONNECTION_FAILED with no
        // refresh. Only a 2xx body carrying code AUTHENTICATION_FAILED (1) starts the refresh.
        if (response.isSuccessful())
        {
            if (nonNull(response.body()))
            {
                // token rejected: refresh the tokens, then repeat the request
                if (response.body().getCode() == ApiResponse.AUTHENTICATION_FAILED)
                {
                    // The refresh token is read when this runs. enqueue returns at once, so the
                    // result of this branch is posted later by the nested callbacks, not by the
                    // code below.
                    NetworkUtils.getAPIService().refreshTokens(BuildConfig.BUILD_TIME.toString(),
                            useVaultsToken ? vaultPreferences.getRefreshVaultToken() : ApplicationPreferences.getInstance().getRefreshToken())
                        .enqueue(new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response)
                            {
                                if (response.isSuccessful())
                                {
                                    // Only a 2xx refresh body with code SUCCESS (0) leads to the
                                    // retry. Any other code falls to the CONNECTION_FAILED branch
                                    // below.
                                    if (nonNull(response.body()) && response.body().getCode() == ApiResponse.SUCCESS)
                                    {
                                        // The new pair is stored before the retry because the
                                        // retry reads its access token back from the store. If
                                        // either token is null, saveTokens stores nothing and the
                                        // retry sends the old access token.
                                        saveTokens(response.body().getDetails().getToken(), response.body().getDetails().getRefreshToken());
                                        // This retry is made only once. Its callback posts
                                        // whatever body comes back, so a second
                                        // AUTHENTICATION_FAILED reaches observers as it is instead
                                        // of starting another refresh.
                                        NetworkUtils.getAPIService().twoFactorGet(BuildConfig.BUILD_TIME.toString(),
                                                useVaultsToken ? vaultPreferences.getVaultToken() : ApplicationPreferences.getInstance().getToken()).enqueue(new Callback<ApiResponse>() {
                                            @Override
                                            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                                                if (response.isSuccessful())
                                                {
                                                    if (nonNull(response.body()))
                                                    {
                                                        data = response.body();
                                                    }
                                                    else
                                                    {
                                                        data = new ApiResponse(ApiResponse.CONNECTION_FAILED);
                                                    }
                                                }
                                                else
                                                {
                                                    data = new ApiResponse(ApiResponse.CONNECTION_FAILED);

                                                }
                                                // Every branch of the retry's onResponse ends here,
                                                // posting either the body or CONNECTION_FAILED.
                                                dataToSend.setValue(data);
                                            }

                                            @Override
                                            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                                                data = new ApiResponse(ApiResponse.CONNECTION_FAILED);
                                                dataToSend.setValue(data);
                                            }
                                        });
                                    }
                                    else
                                    {
                                        // A rejected refresh, like any other answer, is reported
                                        // as CONNECTION_FAILED, so observers get no separate code
                                        // for it.
                                        data = new ApiResponse(ApiResponse.CONNECTION_FAILED);
                                        dataToSend.setValue(data);
                                    }
                                }
                                else
                                {
                                    data = new ApiResponse(ApiResponse.CONNECTION_FAILED);
                                    dataToSend.setValue(data);
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t)
                            {
                                data = new ApiResponse(ApiResponse.CONNECTION_FAILED);
                                dataToSend.setValue(data);
                            }
                        });
                }
                else
                {
                    // Any code other than AUTHENTICATION_FAILED, including error codes such as
                    // INVALID_TWO_FACTOR_CODE, is passed on unchanged for observers to read.
                    data = response.body();
                }
            }
            else
            {
                data = new ApiResponse(ApiResponse.CONNECTION_FAILED);
            }
        }
        else
        {
            data = new ApiResponse(ApiResponse.CONNECTION_FAILED);
        }
        // On the refresh path this call does not assign data. While data is still null, as on a
        // first response, nothing is posted here and the nested callbacks post once the chain
        // ends.
        if (nonNull(data))
        {
            dataToSend.setValue(data);
        }
    }

    @Override
    public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t)
    {
        // Retrofit calls onFailure for network errors and for exceptions raised while building the
        // request or handling the response. All of them become CONNECTION_FAILED.
        data = new ApiResponse(ApiResponse.CONNECTION_FAILED);
        dataToSend.setValue(data);
    }

    /**
     * Returns the last posted value, or null before any result. Results arrive asynchronously, so
     * reading this right after enqueue can give null.
     */
    public ApiResponse getData() {
        return data;
    }

    /**
     * Saves both tokens or neither. If the refresh body lacks either token, the stored pair stays
     * as it was, so the stored access and refresh tokens never come from different refreshes.
     */
    private void saveTokens(String accessToken, String refreshToken)
    {
        if (nonNull(accessToken) && nonNull(refreshToken))
        {
            if (!useVaultsToken) {
                ApplicationPreferences.getInstance().setToken(accessToken);
                ApplicationPreferences.getInstance().setRefreshToken(refreshToken);
            }
            else
            {
                vaultPreferences.setVaultToken(accessToken);
                vaultPreferences.setRefreshVaultToken(refreshToken);
            }
        }
    }
}
