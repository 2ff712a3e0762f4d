/*
 * Integer ids for settings, grouped in blocks of a hundred per area: vault info below 100,
 * password generator in the 100s, security in the 200s and 300s, browser at 400, logins in the
 * 500s, synchronization at 600 and form fill at 700. Values must stay unique, and the blocks are
 * not declared in numeric order.
 */
package com.ralvotec.pg.pg_objects.settings;

public class SettingsId {
    public static final int NoSetting = 0;
    public static final int DatabaseVersion = 1;
    public static final int CustomSettings = 2;
    public static final int Vaultnfo_Vaultname = 3;
    public static final int VaultInfo_BackendID = 4;
    public static final int VaultInfo_CachedEmail = 5;
    public static final int VaultInfo_LocalVaultID = 6;
    public static final int VaultInfo_PrivateBackendID = 7;
    /**
     * Password generator ids start a new block at 100, leaving 8 to 99 unused.
     */
    public static final int PasswordGenerator_AutoGeneratePasswordsID = 100;
    public static final int PasswordGenerator_PasswordLength = 101;
    public static final int PasswordGenerator_UseLowercaseLetters = 102;
    public static final int PasswordGenerator_UseUppercaseLetters = 103;
    public static final int PasswordGenerator_UseNumbers = 104;
    public static final int PasswordGenerator_UseSpecialChars = 105;
    public static final int PasswordGenerator_ExcludeSimilarCharacters = 106;


    //security category
    public static final int Security_EnableDNS_Validation = 200;
    /**
     * The first security block runs from 200 to 204. The lock and two-step ids continue at 300 and
     * are declared at the end of the class.
     */
    public static final int Security_EnableSecurityAnswersForMultipage = 201;
    public static final int Security_EnablePasswordAlerts = 202;
    public static final int Security_EnableCreditCardAlerts = 203;
    public static final int Security_PasswordResetReminder = 204;

    //logins
    public static final int Logins_SubmitLoginsAutomatically = 500;
    public static final int Logins_AllwaysDisplayCredetials = 501;
    public static final int Logins_EnableKeyboardShortcut = 502;
    public static final int Logins_KeyboardShortcut = 503;
    public static final int Logins_SaveCredetialsAutomatically = 504;
    public static final int Logins_PromptWhenSaveCredentials = 505;
    public static final int Logins_ExcludedWebsites = 506;
    //browser
    public static final int Browser_AllwaysDisplayBrowserButton = 400;
    /**
     * Form fill uses 700 even though it is declared beside the browser id. Synchronization, at
     * 600, follows it.
     */
    public static final int FormFill_Automatic_Save = 700;

    //synchronization
    public static final int Synchronization_Interval = 600;

    /**
     * New ids here must stay within 300 to 399 to avoid clashing with the browser id at 400.
     */
    public static final int Security_LockAfterInactivity = 300;
    public static final int Security_LockWhenEnterSleep = 301;
    public static final int Security_LockWhenScreenSaver = 302;
    public static final int Security_TwoStepVerificationEnable = 303;
    public static final int Security_TwoStepVerificationAtAnyLogin = 304;
    public static final int Security_TwoStepVerificationAtInstall = 305;
    public static final int Security_TwoStepVerificationMaxFailures = 306;
    public static final int Security_TwoStepVerificationBlockTime = 307;

}
