/*
 * Builds the dashboard's alert switches and four reminder lists from vault data. The constructor
 * sets each public LiveData as a Transformations.map over a repository source, so a list is
 * rebuilt each time its source emits while it is observed. Birthdays, credit cards and the
 * weak-password logins are decrypted with the application's current key before they are checked.
 * The expired-password list reads the stored timestamp and interval without decrypting. Each
 * matching object becomes a PGObjectLite holding its display name, object id bytes and a fixed
 * type string. checkAndCorrectWebLoginsAndSettings is a separate migration step, recorded per
 * vault on the application object.
 */
package com.ralvotec.pg.viewmodel;

import android.text.format.DateFormat;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjBirthday;
import com.ralvotec.pg.pg_objects.PGObjCreditCard;
import com.ralvotec.pg.pg_objects.PGObjSettings;
import com.ralvotec.pg.pg_objects.PGObjWebLogin;
import com.ralvotec.pg.pg_objects.settings.SettingsId;
import com.ralvotec.pg.storage.repository.DataRepository;
import com.ralvotec.pg.storage.repository.LoginsDataRepository;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;
import com.ralvotec.pg.utils.PasswordStrength;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DashboardViewModel extends BaseViewModel {


    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, which the expired-password check
     * multiplies by an interval counted in days.
     */
    private final static int MILIS_IN_DAY = 24 * 60 * 60 * 1000;

    private final VaultRepository repository;

    private final LoginsDataRepository loginsDataRepository;

    public LiveData<Boolean> passwordAlertsLiveData;
    public LiveData<Boolean> creditCardsAlertsLiveData;
    public LiveData<List<PGObjectLite>> getBirthdayWarnings;
    public LiveData<List<PGObjectLite>> getExpiredCreditCards;
    public LiveData<List<PGObjectLite>> getWeakPassWebLogins;
    public LiveData<List<PGObjectLite>> getExpiredPassWebLogins;


    public DashboardViewModel() {
        loginsDataRepository = new LoginsDataRepository();
        repository = new VaultRepository();
        // A throwaway PGObjSettings exists here only to produce the unique id of the
        // password-alert switch; its value 0 is not read.
        LiveData<PGObjSettings> settings = repository.getSettingData(new PGObjSettings(SettingsId.Security_EnablePasswordAlerts, 0).getUniqueId());
        // Only a stored long of exactly 1 turns alerts on; 0 or any other value maps to false.
        passwordAlertsLiveData = Transformations.map(settings, input -> (input.getLongValue() == 1));
        LiveData<PGObjSettings> settingsCC = repository.getSettingData(new PGObjSettings(SettingsId.Security_EnableCreditCardAlerts, 0).getUniqueId());
        creditCardsAlertsLiveData = Transformations.map(settingsCC, input -> (input.getLongValue() == 1));

        //birthdays
        LiveData<List<PGObjBirthday>> birthdays = loginsDataRepository.getBirthdays();
        // A birthday is listed from (day - reminder) through the birthday itself. Example: day 10
        // with reminder 3 is listed on days 7 to 10, and 2 January with reminder 3 from 30 December.
        getBirthdayWarnings = Transformations.map(birthdays, input -> {
            List<PGObjectLite> reminders = new ArrayList<>();
            if (input != null) {
                for (PGObjBirthday birthday : input) {
                    try {
                        // A failed decryption only prints the stack trace, and the birthday is
                        // still checked with whatever fields it holds.
                        birthday.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (birthday.isDisplayReminder()) {
                        // Month and day come from the device clock when the source list emits, so
                        // the list is not recomputed as days pass on their own.
                        // Days until the next birthday, so a notice window may start in the year before.
                        java.util.Calendar now = java.util.Calendar.getInstance();
                        // next starts as the current date, then takes the birthday's month (stored
                        // 1-based, Calendar is 0-based) and day within the current year.
                        java.util.Calendar next = java.util.Calendar.getInstance();
                        next.set(java.util.Calendar.MONTH, birthday.getMonth() - 1);
                        next.set(java.util.Calendar.DAY_OF_MONTH, birthday.getDay());
                        // Example: today is day 360 of a 365-day year and the birthday falls on
                        // day 2, giving 2 − 360 = −358.
                        int daysUntil = next.get(java.util.Calendar.DAY_OF_YEAR) - now.get(java.util.Calendar.DAY_OF_YEAR);
                        // Wraps negative gaps into the next year using the current year's length,
                        // so −358 + 365 = 7 days away.
                        if (daysUntil < 0) daysUntil += now.getActualMaximum(java.util.Calendar.DAY_OF_YEAR);
                        // With reminder 0 a birthday is listed only on the day itself; the window
                        // includes the birthday's own day.
                        if (daysUntil <= birthday.getReminder()) {
                            // Every birthday reminder carries the same fixed type string as its
                            // third argument.
                            PGObjectLite temp = new PGObjectLite(
                                    birthday.getDisplayName(),
                                    birthday.getObjectId().getAsBytes(),
                                    "0330A1D9-5ADA-49BB-BF8B-0A254F992309");
                            reminders.add(temp);
                        }
                    }
                }
            }
            return reminders;
        });

        //credit cards
        LiveData<List<PGObjCreditCard>> creditCards = loginsDataRepository.getCreditCars();
        getExpiredCreditCards = Transformations.map(creditCards, input -> {
            List<PGObjectLite> reminders = new ArrayList<>();
            if (input != null) {
                for (PGObjCreditCard card : input) {
                    try {
                        card.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike the other lists, a card that fails to decrypt is skipped here
                        // rather than checked.
                        continue;
                    }
                    int month = (int) card.getExpMonth();
                    int year = (int) card.getExpYear();
                    // The current month and year are formatted from the clock as text ("MM",
                    // "yyyy") and parsed back to ints for the comparison.
                    int currentMonth = Integer.parseInt((String) android.text.format.DateFormat.format("MM", System.currentTimeMillis()));
                    int currentYear = Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", System.currentTimeMillis()));
                    // A card counts as expired only after its expiry month has passed: with
                    // current month 5, expiry month 4 of this year is listed but month 5 is not.
                    if (year < currentYear || (year == currentYear && month < currentMonth)) {
                        PGObjectLite temp = new PGObjectLite(
                                card.getDisplayName(),
                                card.getObjectId().getAsBytes(),
                                "FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC");
                        reminders.add(temp);
                    }
                }
            }
            return reminders;
        });
        // The same web-login source feeds the weak-password list; the expired-password list below
        // requests its own source.
        LiveData<List<PGObjWebLogin>> webLogins = loginsDataRepository.getWebLoginsLiveData();
        getWeakPassWebLogins = Transformations.map(webLogins, input -> {
            List<PGObjectLite> reminders = new ArrayList<>();
            if (input != null) {
                for (PGObjWebLogin webLogin : input) {
                    try {
                        webLogin.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Logins with no base password are not rated and never appear in this list.
                    if(webLogin.getBasePassword() != null){
                        // Only the WEAK rating is listed; any other strength level is left out.
                        if (PasswordStrength.calculateStrength(webLogin.getBasePassword()) == PasswordStrength.WEAK) {
                            PGObjectLite temp = new PGObjectLite(
                                    webLogin.getDisplayName(),
                                    webLogin.getObjectId().getAsBytes(),
                                    "AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");
                            reminders.add(temp);
                        }
                    }
                }
            }
            return reminders;
        });
        // Entries are not decrypted here; only the password timestamp and change interval are
        // read.
        getExpiredPassWebLogins = Transformations.map(loginsDataRepository.getWebLoginsLiveData(), input -> {
            List<PGObjectLite> reminders = new ArrayList<>();
            if (input != null) {
                for (PGObjWebLogin webLogin : input) {
                    // Logins with no recorded change time (0 or below) or an interval of 0 are
                    // skipped.
                    if (webLogin.getLastModifiedPasswordTimeStamp() > 0 &&
                            webLogin.getChangePassNotificationInterval() != 0) {
                        // Warning time is the last change plus the interval in days converted to
                        // milliseconds; an interval of 1 adds 86,400,000.
                        long timestampMSecWarn = webLogin.getLastModifiedPasswordTimeStamp() +
                                (webLogin.getChangePassNotificationInterval() * MILIS_IN_DAY);
                        // Listed once the warning time is strictly earlier than now; items share
                        // the weak-password type string.
                        if (timestampMSecWarn < System.currentTimeMillis()) {
                            PGObjectLite temp = new PGObjectLite(
                                    webLogin.getDisplayName(),
                                    webLogin.getObjectId().getAsBytes(),
                                    "AED8F117-9C18-4E16-BDA4-EC7FD89AB61D");
                            reminders.add(temp);
                        }
                    }
                }
            }
            return reminders;
        });
    }

    /**
     * Maps stored password-change intervals from the old values to day counts and brings password
     * timestamps to 13 digits. It then maps setting Security_PasswordResetReminder the same way.
     * This is skipped while the recorded pair names the current vault with true.
     */
    public void checkAndCorrectWebLoginsAndSettings() {
        // The recorded pair holds a vault name and whether the migration finished for it.
        Pair<String, Boolean> values = RewriteApp.getInstance().getIsWebLoginsCorrected();
        String currentVault = RewriteApp.getInstance().getSelectedVault().getName();

        // Runs when nothing is recorded, when another vault was recorded, or when the flag is
        // false.
        if (values == null || !values.first.equals(currentVault) || !values.second) {
            DataRepository dataRepository = new DataRepository();

            List<PGObjWebLogin> webLogins = loginsDataRepository.getWebLogins();


            // Parallel tables: the old value at index i becomes the day count at the same index,
            // so 5184000 becomes 60.
            long[] prevSettings = {2592000, 5184000, 7776000, 15778458, 31556926};
            int[] currSettings = {30, 60, 90, 180, 365};

            for (PGObjWebLogin webLogin : webLogins) {
                long currInterval = webLogin.getChangePassNotificationInterval();
                long lastPasswordModified = webLogin.getLastModifiedPasswordTimeStamp();

                boolean needUpdate = false;
                // The first match wins and stops the search; a value not in the table is left as
                // it is.
                for (int i = 0; i < prevSettings.length; i++) {
                    if (currInterval == prevSettings[i]) {
                        webLogin.setChangePassNotificationInterval(currSettings[i]);
                        needUpdate = true;
                        break;
                    }
                }

                // normalize the timestamp to 13 digits (milliseconds)
                if (lastPasswordModified != 0) {
                    // Scales one digit at a time until the number has 13 digits: 1600000000 (10
                    // digits) is multiplied by 10 three times to give 1600000000000.
                    while (true) {
                        if (String.valueOf(lastPasswordModified).length() == 13) break;
                        int count = String.valueOf(lastPasswordModified).length();
                        if (count < 13) lastPasswordModified *= 10;
                        else if (count > 13) lastPasswordModified /= 10;
                        needUpdate = true;
                    }
                }

                // A login is written back only when its interval or timestamp changed; the
                // timestamp set here is the scaled or unchanged value.
                if (needUpdate) {
                    webLogin.setLastModifiedPasswordTimeStamp(lastPasswordModified);
                    dataRepository.updateData(webLogin);
                }
            }


            // The reminder setting is read at once through getSettingsOld and mapped with the same
            // two tables as the logins.
            long monthSettings = repository.getSettingsOld(new PGObjSettings(SettingsId.Security_PasswordResetReminder, 0).getUniqueId()).getLongValue();
            for (int i = 0; i < prevSettings.length; i++) {
                if (monthSettings == prevSettings[i]) {
                    repository.updateSettings(currSettings[i]);
                    break;
                }
            }

            // Marks this vault as done so later calls skip the migration until another vault is
            // selected.
            RewriteApp.getInstance().setIsWebLoginsCorrected(new Pair<>(currentVault, true));
        }
    }
}
