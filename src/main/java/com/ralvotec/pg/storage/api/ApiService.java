/*
 * Declares a Retrofit interface whose every endpoint is a POST to the same relative path, the
 * caller's client version, under a fixed base URL. The real server route travels in a static
 * SC_ROUTE header built at compile time from a route constant. Callers supply the version and, for
 * protected routes, an Authorization value. Vault metadata goes in SC_VAULT_* headers, request
 * objects go as @Body, and vault files go as one multipart part. Every method returns
 * Call<ApiResponse> except download, which returns a raw ResponseBody.
 */
package com.ralvotec.pg.storage.api;

import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.accounts.Login;
import com.ralvotec.pg.storage.api.model.accounts.RequestTrial;
import com.ralvotec.pg.storage.api.model.accounts.Token;
import com.ralvotec.pg.storage.api.model.accounts.installs.NotifyReceipt;
import com.ralvotec.pg.storage.api.model.accounts.installs.Register;
import com.ralvotec.pg.storage.api.model.accounts.migration.LegacyLogin;
import com.ralvotec.pg.storage.api.model.accounts.migration.SetCredentials;
import com.ralvotec.pg.storage.api.model.accounts.vaults.CheckVault;
import com.ralvotec.pg.storage.api.model.accounts.vaults.Delete;
import com.ralvotec.pg.storage.api.model.accounts.vaults.Download;
import com.ralvotec.pg.storage.api.model.auth.TwoFactorConfirm;
import com.ralvotec.pg.storage.api.model.auth.TwoFactorSettings;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiService {
    /**
     * Retrofit requires a base URL to end in "/", so when this is the base, the relative
     * "{clientVersion}" template is appended after "Android/". For example, version "123" resolves
     * to ".../Android/123".
     */
    String BASE_URL = "https://backend.example/api/pg/Android/";
    String CLIENT_VERSION = "clientVersion";
    String HEADER_ACCEPT = "accept: application/json";
    String HEADER_ACCEPT_SQL = "accept: application/x-sqlite3";
    String HEADER_AUTHORIZATION = "Authorization";
    String HEADER_SC_PG_ACCOUNT_TOKEN = "SC_PG_ACCOUNT_TOKEN";
    /**
     * The prefix already ends with "/", so the route constants are appended without a leading
     * slash. For example, with URL_ACCOUNTS_VAULTS_DELETE the header becomes "SC_ROUTE:
     * /accounts/vaults/delete".
     */
    String HEADER_SC_ROUTE = "SC_ROUTE: /";
    String HEADER_SC_VAULT_API_UUID = "SC_VAULT_API_UUID";
    String HEADER_SC_VAULT_CLIENT_ID = "SC_VAULT_CLIENT_ID";
    String HEADER_SC_VAULT_EMAIL = "SC_VAULT_EMAIL";
    String HEADER_SC_VAULT_LOCAL_VERSION = "SC_VAULT_LOCAL_VERSION";
    String HEADER_SC_VAULT_NAME = "SC_VAULT_NAME";
    String HEADER_SC_VAULT_SERVER_VERSION = "SC_VAULT_SERVER_VERSION";
    String HEADER_SC_VAULT_STORAGE_TYPE = "SC_VAULT_STORAGE_TYPE";
    String HEADER_SC_VAULT_UUID = "SC_VAULT_UUID";
    /**
     * These strings are never used as Retrofit paths; they only complete the SC_ROUTE header. They
     * must stay compile-time constants because annotation values are built from them.
     */
    String URL_ACCOUNTS_INSTALLS_INFO = "accounts/installs/info";
    String URL_ACCOUNTS_INSTALLS_LOGIN = "accounts/installs/login";
    String URL_ACCOUNTS_INSTALLS_REGISTER = "accounts/installs/register";
    String URL_ACCOUNTS_LEGACY_LOGIN = "accounts/installs/legacy-login";
    String URL_ACCOUNTS_LOGIN = "accounts/login";
    String URL_ACCOUNTS_REQUEST = "accounts/request";
    String URL_ACCOUNTS_SET_CREDENTIALS = "accounts/installs/set-credentials";
    String URL_ACCOUNTS_SET_TOKEN = "accounts/set-token";
    String URL_ACCOUNTS_VAULTS_BREAKING_CHANGE = "accounts/vaults/breaking-change";
    String URL_ACCOUNTS_VAULTS_BY_UUID = "accounts/vaults/by-uuid";
    String URL_ACCOUNTS_VAULTS_CREATE = "accounts/vaults/create";
    String URL_ACCOUNTS_VAULTS_DELETE = "accounts/vaults/delete";
    String URL_ACCOUNTS_VAULTS_DOWNLOAD = "accounts/vaults/download";
    String URL_ACCOUNTS_VAULTS_GENERATE_CREDENTIALS = "accounts/vaults/generate-credentials";
    String URL_ACCOUNTS_VAULTS_LIST = "accounts/vaults/list";
    String URL_ACCOUNTS_VAULTS_LOGIN = "accounts/vaults/login";
    String URL_ACCOUNTS_VAULTS_UPLOAD = "accounts/vaults/upload";
    String URL_AUTH_REFRESH_TOKENS = "auth/refresh-tokens";
    String URL_AUTH_TWO_FACTOR_CONFIRM = "auth/two-factor-settings/confirm";
    String URL_AUTH_TWO_FACTOR_GET = "auth/two-factor-settings/get";
    String URL_AUTH_TWO_FACTOR_SET = "auth/two-factor-settings/set";
    String URL_NOTIFY_RECEIPT = "accounts/install/notify-receipt";

    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_VAULTS_BREAKING_CHANGE})
    Call<ApiResponse> breakingChange(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization,
            @Header(HEADER_SC_VAULT_STORAGE_TYPE) String SC_VAULT_STORAGE_TYPE,
            @Header(HEADER_SC_VAULT_UUID) String SC_VAULT_UUID,
            @Header(HEADER_SC_VAULT_API_UUID) String SC_VAULT_API_UUID,
            @Header(HEADER_SC_VAULT_SERVER_VERSION) String SC_VAULT_SERVER_VERSION,
            @Header(HEADER_SC_VAULT_LOCAL_VERSION) String SC_VAULT_LOCAL_VERSION,
            @Header(HEADER_SC_VAULT_CLIENT_ID) String SC_VAULT_CLIENT_ID
    );

    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_VAULTS_BREAKING_CHANGE})
    @Multipart
    Call<ApiResponse> breakingChange(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization,
            @Header(HEADER_SC_VAULT_STORAGE_TYPE) String SC_VAULT_STORAGE_TYPE,
            @Header(HEADER_SC_VAULT_UUID) String SC_VAULT_UUID,
            @Header(HEADER_SC_VAULT_API_UUID) String SC_VAULT_API_UUID,
            @Header(HEADER_SC_VAULT_SERVER_VERSION) String SC_VAULT_SERVER_VERSION,
            @Header(HEADER_SC_VAULT_LOCAL_VERSION) String SC_VAULT_LOCAL_VERSION,
            @Header(HEADER_SC_VAULT_CLIENT_ID) String SC_VAULT_CLIENT_ID,
            @Part MultipartBody.Part md
    );

    /**
     * Unlike breakingChange, the vault is described by email, client id and name headers instead
     * of server and local versions. The vault file goes in the single multipart part.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_VAULTS_CREATE})
    @Multipart
    Call<ApiResponse> createVault(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization,
            @Header(HEADER_SC_VAULT_STORAGE_TYPE) String SC_VAULT_STORAGE_TYPE,
            @Header(HEADER_SC_VAULT_UUID) String SC_VAULT_UUID,
            @Header(HEADER_SC_VAULT_API_UUID) String SC_VAULT_API_UUID,
            @Header(HEADER_SC_VAULT_EMAIL) String SC_VAULT_EMAIL,
            @Header(HEADER_SC_VAULT_CLIENT_ID) String SC_VAULT_CLIENT_ID,
            @Header(HEADER_SC_VAULT_NAME) String SC_VAULT_NAME,
            @Part MultipartBody.Part md
    );

    /**
     * This uses the same create route and header set as createVault but sends no body, so the
     * server receives the vault description in headers only.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_VAULTS_CREATE})
    Call<ApiResponse> createVaultLocal(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization,
            @Header(HEADER_SC_VAULT_STORAGE_TYPE) String SC_VAULT_STORAGE_TYPE,
            @Header(HEADER_SC_VAULT_UUID) String SC_VAULT_UUID,
            @Header(HEADER_SC_VAULT_API_UUID) String SC_VAULT_API_UUID,
            @Header(HEADER_SC_VAULT_EMAIL) String SC_VAULT_EMAIL,
            @Header(HEADER_SC_VAULT_CLIENT_ID) String SC_VAULT_CLIENT_ID,
            @Header(HEADER_SC_VAULT_NAME) String SC_VAULT_NAME
    );

    /**
     * The vault to delete is identified by the Delete object in the JSON body rather than by
     * SC_VAULT_* headers. The body is serialized by whatever converter the Retrofit instance
     * registers.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_VAULTS_DELETE})
    Call<ApiResponse> deleteVault(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization,
            @Body Delete body
    );

    /**
     * This requests application/x-sqlite3 and returns ResponseBody, so the bytes bypass the JSON
     * converter. As with any OkHttp ResponseBody, the caller must read or close it to release the
     * connection.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT_SQL, HEADER_SC_ROUTE + URL_ACCOUNTS_VAULTS_DOWNLOAD})
    Call<ResponseBody> download(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization,
            @Body Download body
    );

    /**
     * Only the version path and Authorization header are sent; the request has no body.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_VAULTS_GENERATE_CREDENTIALS})
    Call<ApiResponse> generateCredentials(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization
    );

    /**
     * The vault to look up is passed in the CheckVault body, and the route is
     * accounts/vaults/by-uuid.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_VAULTS_BY_UUID})
    Call<ApiResponse> getVault(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization,
            @Body CheckVault body
    );

    /**
     * This lists vaults using only the Authorization header.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_VAULTS_LIST})
    Call<ApiResponse> getVaults(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization
    );

    /**
     * Only the version and Authorization are sent, to the accounts/installs/info route.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_INSTALLS_INFO})
    Call<ApiResponse> info(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization
    );

    /**
     * No Authorization header is sent; the credentials are carried entirely in the LegacyLogin
     * body.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_LEGACY_LOGIN})
    Call<ApiResponse> legacyLogin(
            @Path(CLIENT_VERSION) String clientVersion,
            @Body LegacyLogin body
    );

    /**
     * These three login overloads share a name and differ only in body type, and each is bound to
     * a different route. Java selects the overload from the argument's static type, so passing a
     * bare null body would not compile because the call is ambiguous.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_LOGIN})
    Call<ApiResponse> login(
            @Path(CLIENT_VERSION) String clientVersion,
            @Body Login body
    );

    /**
     * Selected when the body is the installs Login type, and sent to accounts/installs/login.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_INSTALLS_LOGIN})
    Call<ApiResponse> login(
            @Path(CLIENT_VERSION) String clientVersion,
            @Body com.ralvotec.pg.storage.api.model.accounts.installs.Login body
    );

    /**
     * Selected when the body is the vaults Login type, and sent to accounts/vaults/login.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_VAULTS_LOGIN})
    Call<ApiResponse> login(
            @Path(CLIENT_VERSION) String clientVersion,
            @Body com.ralvotec.pg.storage.api.model.accounts.vaults.Login body
    );

    /**
     * This sends the NotifyReceipt body with Authorization, to the accounts/install/notify-receipt
     * route.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT_SQL, HEADER_SC_ROUTE + URL_NOTIFY_RECEIPT})
    Call<ApiResponse> notifyReceipt(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization,
            @Body NotifyReceipt body
    );

    /**
     * PGRefreshCallBack passes the stored refresh token, not the access token, as the
     * Authorization value here. The response details carry the new token pair.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_AUTH_REFRESH_TOKENS})
    Call<ApiResponse> refreshTokens(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization
    );

    /**
     * The Register body is sent together with an Authorization header.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_INSTALLS_REGISTER})
    Call<ApiResponse> register(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization,
            @Body Register body
    );

    /**
     * Like legacyLogin and setCredentials, this route sends no Authorization header.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_REQUEST})
    Call<ApiResponse> requestTrial(
            @Path(CLIENT_VERSION) String clientVersion,
            @Body RequestTrial body
    );

    /**
     * Only the version and the SetCredentials body are sent.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_SET_CREDENTIALS})
    Call<ApiResponse> setCredentials(
            @Path(CLIENT_VERSION) String clientVersion,
            @Body SetCredentials body
    );

    /**
     * The Token body is sent with Authorization, to accounts/set-token.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_SET_TOKEN})
    Call<ApiResponse> setToken(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization,
            @Body Token body
    );

    /**
     * The TwoFactorConfirm body is sent with Authorization, to the confirm route.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_AUTH_TWO_FACTOR_CONFIRM})
    Call<ApiResponse> twoFactorConfirm(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization,
            @Body TwoFactorConfirm body
    );

    /**
     * Reads the two-factor settings; only Authorization is sent.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_AUTH_TWO_FACTOR_GET})
    Call<ApiResponse> twoFactorGet(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization
    );

    /**
     * Writes the settings held in the TwoFactorSettings body.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_AUTH_TWO_FACTOR_SET})
    Call<ApiResponse> twoFactorSet(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization,
            @Body TwoFactorSettings body
    );

    /**
     * Unlike breakingChange and createVault, this sends no vault UUID, client id or storage type
     * headers. It sends only the two version headers and the file part.
     */
    @POST("{" + CLIENT_VERSION + "}")
    @Headers({HEADER_ACCEPT, HEADER_SC_ROUTE + URL_ACCOUNTS_VAULTS_UPLOAD})
    @Multipart
    Call<ApiResponse> upload(
            @Path(CLIENT_VERSION) String clientVersion,
            @Header(HEADER_AUTHORIZATION) String Authorization,
            @Header(HEADER_SC_VAULT_SERVER_VERSION) String SC_VAULT_SERVER_VERSION,
            @Header(HEADER_SC_VAULT_LOCAL_VERSION) String SC_VAULT_LOCAL_VERSION,
            @Part MultipartBody.Part md
    );
}
