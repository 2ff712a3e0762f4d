/*
 * Fetches the account's vault list from the server, merges it with the vaults the app holds in
 * RewriteApp, and stores the result both as JSON in ApplicationPreferences and back in RewriteApp.
 * sync makes the request, and on AUTHENTICATION_FAILED it refreshes the tokens and asks once more.
 * compareLocalWithRemote does the merge, calling isVaultOnline for each vault that is not in both
 * lists. Every network call runs synchronously. The work succeeds only after a merge; it fails
 * with "no_internet_connection" set when the host cannot be resolved, and fails plainly otherwise.
 */
package com.ralvotec.pg.sync;

import android.content.Context;
import android.os.Build;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.ralvotec.pg.BuildConfig;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.storage.api.NetworkUtils;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.accounts.vaults.CheckVault;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.utils.ApplicationPreferences;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class GetVaultList extends Worker {

    public GetVaultList(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public Result doWork() {
        return sync();
    }

    private Result sync() {
        try {
            retrofit2.Response<ApiResponse> response = NetworkUtils.getAPIService().getVaults(BuildConfig.BUILD_TIME.toString(), ApplicationPreferences.getInstance().getToken()).execute();

            // A non-2xx answer or a missing body skips every branch and reaches the plain failure
            // at the end.
            if (response.isSuccessful() && response.body() != null) {
                // AUTHENTICATION_FAILED is handled as an expired token: tokens are refreshed once and the list is
                // requested once more.
                if (response.body().getCode() != ApiResponse.AUTHENTICATION_FAILED) {
                    return compareLocalWithRemote(response.body().getDetails().getVaults());
                } else {
                    // The refresh uses the stored refresh token, not the expired access token.
                    retrofit2.Response<ApiResponse> refreshTokensResponse = NetworkUtils.getAPIService().refreshTokens(BuildConfig.BUILD_TIME.toString(), ApplicationPreferences.getInstance().getRefreshToken()).execute();

                    if (refreshTokensResponse.body() != null && refreshTokensResponse.isSuccessful()) {
                        // A refresh that also answers AUTHENTICATION_FAILED ends the work as a failure.
                        if (refreshTokensResponse.body().getCode() == ApiResponse.AUTHENTICATION_FAILED) {
                            return Result.failure();
                        } else {
                            // Both new tokens are saved before the second getVaults, which reads
                            // the token back from preferences.
                            ApplicationPreferences.getInstance().setToken(refreshTokensResponse.body().getDetails().getToken());
                            ApplicationPreferences.getInstance().setRefreshToken(refreshTokensResponse.body().getDetails().getRefreshToken());

                            retrofit2.Response<ApiResponse> refreshedApiResponse = NetworkUtils.getAPIService().getVaults(BuildConfig.BUILD_TIME.toString(), ApplicationPreferences.getInstance().getToken()).execute();

                            // If the repeated request also fails, control falls through to plain
                            // failure; there is no third attempt.
                            if (refreshedApiResponse.isSuccessful() && refreshedApiResponse.body() != null) {
                                return compareLocalWithRemote(refreshedApiResponse.body().getDetails().getVaults());
                            }
                        }
                    }
                }
            }
        } catch (UnknownHostException unknownHostException) {
            // UnknownHostException is a subclass of IOException, so it must be caught first to
            // report the missing connection in the output data.
            return Result.failure(new Data.Builder().putBoolean("no_internet_connection", true).build());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result.failure();
    }

    private Result compareLocalWithRemote(ArrayList<Vault> remoteVaultsList) {
        String installUUID = ApplicationPreferences.getInstance().getInstallUuid();
        ArrayList<Vault> localVaultsList = RewriteApp.getInstance().getVaults();
        // The LinkedHashSet keeps the remote vaults first in server order, then adds local vaults
        // not already present, with duplicates decided by Vault's equals and hashCode.
        Set<Vault> allVaults = new LinkedHashSet<>(remoteVaultsList);
        // With no local list, the remote list stands in for it, so every remote vault counts as
        // present in both lists and needs no online check.
        if (localVaultsList == null) {
            localVaultsList = remoteVaultsList;
        }
        allVaults.addAll(localVaultsList);

        // removeIf needs API 24; older devices do the same filtering with an explicit iterator.
        // Both drop "pg_install" vaults whose install UUID is set and differs from this install's,
        // and keep those with a null UUID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            allVaults.removeIf(vault -> vault.getStorage().getType().equals("pg_install") && vault.getStorage().getDetails().getUuid() != null && !vault.getStorage().getDetails().getUuid().equals(installUUID));
        } else {
            Iterator<Vault> allVaultsIterator = allVaults.iterator();
            while (allVaultsIterator.hasNext()) {
                Vault vault = allVaultsIterator.next();
                if (vault.getStorage().getType().equals("pg_install") && vault.getStorage().getDetails().getUuid() != null && !vault.getStorage().getDetails().getUuid().equals(installUUID)) {
                    allVaultsIterator.remove();
                }
            }
        }

        Iterator<Vault> allVaultsIterator = allVaults.iterator();
        while (allVaultsIterator.hasNext()) {
            Vault vault = allVaultsIterator.next();
            // && binds tighter than ||, so a vault found in both lists is kept without a request;
            // any other vault costs one getVault call and is kept only if the server still returns
            // it.
            if (localVaultsList.contains(vault) && remoteVaultsList.contains(vault) || isVaultOnline(vault.getUuid())) {
                continue;
            }
            allVaultsIterator.remove();
        }

        ApplicationPreferences.getInstance().setVaultsJSON(new Gson().toJson(new ArrayList<>(allVaults)));
        RewriteApp.getInstance().setVaults(new ArrayList<>(allVaults));

        return Result.success();
    }

    /**
     * Returns true only for a successful answer whose details contain a vault; an error status,
     * missing body or I/O error gives false, which drops the vault from the merge.
     */
    private boolean isVaultOnline(String vaultUuid) {
        try {
            retrofit2.Response<ApiResponse> response = NetworkUtils.getAPIService().getVault(BuildConfig.BUILD_TIME.toString(), ApplicationPreferences.getInstance().getToken(), new CheckVault(vaultUuid)).execute();

            if (response.isSuccessful() && response.body() != null) {
                return response.body().getDetails().getVault() != null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
