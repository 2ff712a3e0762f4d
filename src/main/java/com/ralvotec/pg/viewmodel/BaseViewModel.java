/*
 * Shared state and helpers for the item-editing view models. It holds edit mode, the object id,
 * the form's validation callback, the chosen folder, the starting serialization used for change
 * checks, and the key fetched for encryption. Subclasses pass each loaded object and folder list
 * through combine, which decrypts the object once and publishes its folder.
 * checkAndRescheduleAlarms rebuilds birthday alarms on a thread of its own.
 */
package com.ralvotec.pg.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.notifications.AlarmScheduler;
import com.ralvotec.pg.pg_objects.PGObjBirthday;
import com.ralvotec.pg.pg_objects.PGObjEncryptionKey;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.alarms.BirthdayAlarmObject;
import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.storage.repository.DataRepository;
import com.ralvotec.pg.storage.repository.LoginsDataRepository;
import com.ralvotec.pg.ui.listeners.FormValidation;
import com.ralvotec.pg.utils.ApplicationPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BaseViewModel extends ViewModel {

    private final DataRepository repository = new DataRepository();
    private final LoginsDataRepository loginsDataRepository = new LoginsDataRepository();
    /**
     * Package-private. Subclasses call it without null checks, so setValidation has to come first.
     */
    FormValidation validation;
    /**
     * Subclass saves take this folder's group id as the object's parent.
     */
    public MutableLiveData<PGObjFolder> folderData = new MutableLiveData<>();
    public boolean isEditMode;
    public byte[] objectId;
    /**
     * Stays empty until setInitialSerialize is called.
     */
    private String initialSerialize = "";
    /**
     * Set by combine and read by the subclasses' save to encrypt. It is null until combine has
     * run.
     */
    PGObjEncryptionKey encryptionKeyFromDB;
    /**
     * Compared by reference, so the same instance is not decrypted a second time when a folder
     * update calls combine again.
     */
    private PGGenericObject decryptedObject;

    BaseViewModel() {
    }

    public void setValidation(FormValidation validation) {
        this.validation = validation;
    }

    public String getInitialSerialize() {
        return initialSerialize;
    }

    public void setInitialSerialize(String initialSerialize) {
        this.initialSerialize = initialSerialize;
    }

    public void setObjectID(byte[] objectId) {
        this.objectId = objectId;
    }

    public byte[] getObjectId() {
        return objectId;
    }

    public LiveData<List<PGObjFolder>> getFolders() {
        return repository.getFolderListLiveData();
    }

    /**
     * Fetches the decrypt key on every call and keeps it for the subclasses' encryptObject.
     * Decryption happens only in edit mode with a key and an object, once per loaded object, so a
     * later folder list keeps the values being edited. A failure is printed and the object is
     * returned as it is.
     */
    PGGenericObject combine(PGGenericObject pgGenericObject, List<PGObjFolder> folderList) {
        encryptionKeyFromDB = RewriteApp.getInstance().getKeyForDecrypt();
        if (encryptionKeyFromDB != null && isEditMode && pgGenericObject != null && pgGenericObject != decryptedObject) {
            try {
                pgGenericObject.decryptObject(encryptionKeyFromDB.getEncryptionKeyData());
                decryptedObject = pgGenericObject;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Publish the folder the object belongs to.
        if (folderList != null && !folderList.isEmpty() && pgGenericObject != null) {
            // Group ids are compared as UUID strings. If several folders match, each one is
            // posted, and observers end up with the last.
            for (PGObjFolder folder : folderList) {
                if (folder.getGroupId().getUuidAsString().equals(pgGenericObject.getParentGroupId().getUuidAsString())) {
                    folderData.postValue(folder);
                }
            }
        }
        return pgGenericObject;
    }

    public DataRepository getRepository() {
        return repository;
    }

    /**
     * Runs on a new thread because it reads preferences and the database. It first cancels every
     * alarm listed in the stored JSON by request code, then schedules alarms from the current
     * birthday list, and finally marks alarms as scheduled.
     */
    public void checkAndRescheduleAlarms(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The anonymous TypeToken keeps the List element type, which erasure would
                // otherwise lose, so Gson builds BirthdayAlarmObject entries.
                Type type = new TypeToken<List<BirthdayAlarmObject>>() {
                }.getType();
                ArrayList<BirthdayAlarmObject> birthdayAlarmList = new Gson().fromJson(ApplicationPreferences.getInstance().getBirthdayAlarmsJSON(), type);
                if (birthdayAlarmList != null && birthdayAlarmList.size() > 0) {
                    for (BirthdayAlarmObject alarm : birthdayAlarmList) {
                        AlarmScheduler.INSTANCE.cancelAlarm(context, alarm.getRequestCode());
                    }
                }
                List<PGObjBirthday> birthdayList = loginsDataRepository.getBirthdaysList();
                if (birthdayList != null && birthdayList.size() > 0) {
                    AlarmScheduler.INSTANCE.scheduleAlarmNew(context, birthdayList);
                }
                // The flag is set even when there were no birthdays to schedule.
                RewriteApp.getInstance().setAlarmScheduled(true);
            }
        }).start();
    }


}
