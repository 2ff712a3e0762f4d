/*
 * Holds a birthday being created or edited, checks its name, saves it encrypted through
 * WalletDataRepository and then rebuilds birthday alarms. As in BankAccountViewModel, getPgObject
 * has to run first: it sets birthday and, through combine, the encryption key. The form fills the
 * object through onDescriptionChanged, updateFields and setReminder. onSaveClicked validates and
 * saves on a new single-thread executor; the save queues checkAndRescheduleAlarms behind the
 * repository write and then posts to birthdaySavedLivaData.
 */
package com.ralvotec.pg.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjBirthday;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.storage.repository.WalletDataRepository;
import com.ralvotec.pg.sync.NotifyWorker;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.ValidationCodes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BirthdayViewModel extends BaseViewModel {
    private final MutableLiveData<Boolean> validDescriptionData = new MutableLiveData<>();
    /**
     * Posted true after a successful save. A failed save is only printed, and no value is posted.
     */
    private final MutableLiveData<Boolean> birthdaySavedLivaData = new MutableLiveData<>();
    private final WalletDataRepository repository = new WalletDataRepository();
    private PGObjBirthday birthday;

    public static final long MIN_PERIODIC_INTERVAL_MILLIS = 60000;

    public static final long MIN_PERIODIC_FLEX_MILLIS = 60000;

    public LiveData<PGObjBirthday> getPgObject() {
        MediatorLiveData<PGObjBirthday> data = new MediatorLiveData<>();
        List<PGObjFolder> folders = new ArrayList<>();
        if (isEditMode) {
            // getObjectId returns the id set through setObjectID.
            data.addSource(repository.getBirthday(getObjectId()), value -> {
                birthday = value;
                data.setValue((PGObjBirthday) combine(value, folders));
            });
        } else {
            birthday = new PGObjBirthday();
        }
        data.addSource(getFolders(), value -> {
            folders.clear();
            if (value != null) {
                folders.addAll(value);
            }
            // combine returns the same instance it was given, so the cast gets birthday back.
            data.setValue((PGObjBirthday) combine(birthday, folders));
        });
        // Published at once: a new birthday in create mode, or null in edit mode until loading
        // finishes.
        data.setValue(birthday);
        return data;
    }

    public void onDescriptionChanged(String description) {
        birthday.setName(description);
        validateDescription();
    }

    private boolean validateDescription() {
        // Only emptiness is tested, so a name made only of spaces passes here, unlike the bank
        // account check.
        boolean isDescriptionOk = birthday.getName() != null && !birthday.getName().isEmpty();
        validation.onValidate(isDescriptionOk ? ValidationCodes.VALID : ValidationCodes.ERROR_INVALID_DESCRIPTION);
        return isDescriptionOk;
    }

    public void onSaveClicked(final Context context) {
        // Each click gets its own executor, and shutdown lets the queued task finish while
        // refusing new ones. Saves from separate clicks therefore run on separate threads, not in
        // a queue.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            if (validateDescription() && !isDescriptionUsed()) {
                save(context);
            }
        });
        executor.shutdown();
    }

    public void updateFields(String notes, boolean displayReminder,
                             boolean displayAgeReminder, boolean emailReminder) {
        birthday.setNotes(notes);
        birthday.setDisplayReminder(displayReminder);
        birthday.setDisplayAgeReminder(displayAgeReminder);
        birthday.setEmailReminder(emailReminder);
    }

    private void save(final Context context) {
        try {
            PGObjFolder groupFolder = folderData.getValue();
            if (groupFolder != null) {
                birthday.setParentGroupId(groupFolder.getGroupId());
            }
            // isDescriptionUsed compares other records' stored display names, which is why the
            // display name is kept equal to the name.
            birthday.setDisplayName(birthday.getName());
            birthday.setEncryptionKeyId(RewriteApp.getInstance().getHashKey());
            // A null encryptionKeyFromDB throws here. The exception is printed, nothing is written
            // and no saved event is posted.
            birthday.encryptObject(encryptionKeyFromDB.getEncryptionKeyData());
            if (isEditMode) {
                repository.updateData(birthday);
            } else {
                repository.insertData(birthday);
            }
            // Queued behind the write, so the alarms are worked out with this birthday stored.
            repository.afterWrites(() -> checkAndRescheduleAlarms(context));
            birthdaySavedLivaData.postValue(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete() {
        repository.deleteData(birthday);
    }

    /**
     * Subtracts birth year from current year and removes one if this year's birthday is still
     * ahead. Example: months set 34 years apart, birth month September, current month March; March
     * comes first, so the result is 33. In the same month, an earlier current day also subtracts
     * one, and on the birthday itself nothing is subtracted. Someone born on February 29 counts as
     * a year older only from March 1 in a non-leap year.
     */
    public int calculateAge(long milliseconds) {
        Calendar birthdayCalendar = Calendar.getInstance();
        birthdayCalendar.setTimeInMillis(milliseconds);
        Calendar today = Calendar.getInstance();

        int diff = today.get(Calendar.YEAR) - birthdayCalendar.get(Calendar.YEAR);
        // Not yet had this year's birthday
        if (today.get(Calendar.MONTH) < birthdayCalendar.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birthdayCalendar.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birthdayCalendar.get(Calendar.DAY_OF_MONTH))) {
            diff--;
        }

        return diff;
    }

    public LiveData<Boolean> getValidDescriptionData() {
        return validDescriptionData;
    }

    public LiveData<Boolean> getBirthdaySavedLivaData() {
        return birthdaySavedLivaData;
    }

    /**
     * Six values in a fixed order, with the age and the three flags turned into text. The order
     * has to match the snapshot kept through setInitialSerialize.
     */
    public String serialize() {
        return Utils.serializeTextFields(
                birthday.getName(),
                String.valueOf(birthday.getAge()),
                String.valueOf(birthday.isDisplayReminder()),
                String.valueOf(birthday.isEmailReminder()),
                String.valueOf(birthday.isDisplayAgeReminder()),
                birthday.getNotes());
    }

    public boolean hasValidDataForSave() {
        return getInitialSerialize().equals(serialize());
    }

    public PGObjBirthday getBirthday() {
        return birthday;
    }

    /**
     * Runs on the save thread and reads every stored birthday. The first clash reports
     * ERROR_USED_DESCRIPTION and stops the save.
     */
    private boolean isDescriptionUsed() {
        List<PGObjBirthday> birthdays = repository.getBirthdays();
        for (PGObjBirthday b : birthdays) {
            // Excludes the record itself by UUID. Stored display names are compared exactly and
            // case-sensitively with the name being saved (the display name follows it in save).
            if (!b.getObjectId().getUuidAsString().equals(birthday.getObjectId().getUuidAsString())
                    && b.getDisplayName().equals(birthday.getName())) {
                validation.onValidate(ValidationCodes.ERROR_USED_DESCRIPTION);
                return true;
            }
        }
        return false;
    }

    private void setNotification() {
        PeriodicWorkRequest.Builder periodicWorkRequestBuilder =
                new PeriodicWorkRequest.Builder(NotifyWorker.class, 365,
                        TimeUnit.DAYS, 1, TimeUnit.MINUTES);
        WorkManager.getInstance().enqueue(periodicWorkRequestBuilder.build());
    }

    public void setReminder(int reminderPosition) {
        birthday.setReminder(reminderPosition);
    }
}
