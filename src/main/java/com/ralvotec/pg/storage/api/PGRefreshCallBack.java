/*
 * Wraps a Retrofit callback so that an expired token is renewed and the request replayed without
 * the caller's involvement. The constructor flag selects which refresh token is sent and which
 * preference store receives the new pair. The result lands in one field that up to three nested
 * callbacks may write, and callers read it with getData.
 */
package com.ralvotec.pg.storage.api;

import com.ralvotec.pg.BuildConfig;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.VaultPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retries the original call once after refreshing tokens when the server answers AUTHENTICATION_FAILED. Results
 * arrive asynchronously. data stays null for a null body, a code other than SUCCESS or AUTHENTICATION_FAILED, a refused
 * refresh, or a retry that does not return SUCCESS. CONNECTION_FAILED marks an HTTP error or transport
 * failure.
 */
public abstract class PGRefreshCallBack implements Callback<ApiResponse> {
    /**
     * This stays null until a callback assigns it. So a read before the requests finish looks the
     * same as the outcomes that deliberately leave it null.
     */
    private ApiResponse data;
    private final VaultPreferences vaultPreferences;
    /**
     * This flag is fixed per instance and is used twice: once to pick the refresh token to send,
     * and again in saveTokens to pick where the new pair is written.
     */
    private final boolean useVaultsToken;

    public PGRefreshCallBack(boolean useVaultsToken) {
        this.useVaultsToken = useVaultsToken;
        vaultPreferences = new VaultPreferences();
    }

    @Override
    public void onResponse(final Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // AUTHENTICATION_FAILED: refresh the tokens, then retry the original call
                if (response.body().getCode() == ApiResponse.AUTHENTICATION_FAILED) {
                    // The refresh request uses the build time as the client version path and sends
                    // the chosen refresh token as its Authorization value.
                    NetworkUtils
                            .getAPIService()
                            .refreshTokens(BuildConfig.BUILD_TIME.toString(), useVaultsToken ?
                                    vaultPreferences.getRefreshVaultToken() :
                                    ApplicationPreferences.getInstance().getRefreshToken())
                            .enqueue(new Callback<ApiResponse>() {
                                @Override
                                public void onResponse(Call<ApiResponse> callRefresh, Response<ApiResponse> response) {
                                    // A non-2xx refresh response has no else branch, so in that
                                    // case data stays null rather than becoming CONNECTION_FAILED.
                                    if (response.isSuccessful()) {
                                        if (response.body() != null && response.body().getCode() == ApiResponse.SUCCESS) {
                                            // The new tokens are persisted before the retry is
                                            // enqueued.
                                            saveTokens(response.body().getDetails().getToken(), response.body().getDetails().getRefreshToken());
                                            // A Retrofit Call can be executed only once, and the
                                            // original has already run, so the retry must use a
                                            // clone carrying the same request.
                                            call.clone().enqueue(new Callback<ApiResponse>() {
                                                @Override
                                                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                                    if (response.isSuccessful()) {
                                                        if (response.body() != null && response.body().getCode() == ApiResponse.SUCCESS) {
                                                            // Any code other than SUCCESS, including a second
                                                            // AUTHENTICATION_FAILED, is ignored here. The retry
                                                            // therefore happens at most once and cannot loop.
                                                            data = response.body();
                                                        }
                                                    } else {
                                                        data = new ApiResponse(ApiResponse.CONNECTION_FAILED);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<ApiResponse> call, Throwable t) {
                                                    data = new ApiResponse(ApiResponse.CONNECTION_FAILED);
                                                }
                                            });
                                        } else if (response.body() != null && response.body().getCode() == ApiResponse.AUTHENTICATION_FAILED) {
                                            // AUTHENTICATION_FAILED from the refresh endpoint means the refresh
                                            // token was refused as well. The app returns to the
                                            // splash screen, is marked as not installed, and
                                            // leaves data unset.
                                            new SplashActivity().open(RewriteApp.getInstance().getContext());
                                            ApplicationPreferences.getInstance().setInstaleld(false);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponse> call, Throwable t) {
                                    // If the refresh fails in transport, the original request is
                                    // never retried.
                                    data = new ApiResponse(ApiResponse.CONNECTION_FAILED);
                                }
                            });
                } else if (response.body().getCode() == ApiResponse.SUCCESS) {
                    // Only a first response with code SUCCESS is stored directly. Other codes
                    // leave data untouched.
                    data = response.body();
                }
            }
        } else {
            // A non-2xx status on the first request is recorded the same way as a transport
            // failure.
            data = new ApiResponse(ApiResponse.CONNECTION_FAILED);
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // Retrofit also reports a cancelled call through onFailure, so cancellation is recorded as
        // CONNECTION_FAILED.
        data = new ApiResponse(ApiResponse.CONNECTION_FAILED);
    }

    /**
     * Because every outcome arrives asynchronously, callers must wait or poll until a callback has
     * run before this value means anything.
     */
    public ApiResponse getData() {
        return data;
    }

    /**
     * Nothing is written unless both tokens are non-null, so a half-updated pair is never stored.
     * The retry is still enqueued either way.
     */
    private void saveTokens(final String token, final String refreshToken) {
        if (token != null && refreshToken != null) {
            if (!useVaultsToken) {
                ApplicationPreferences.getInstance().setToken(token);
                ApplicationPreferences.getInstance().setRefreshToken(refreshToken);
            } else {
                vaultPreferences.setVaultToken(token);
                vaultPreferences.setRefreshVaultToken(refreshToken);
            }
        }
    }
}
