/*
 * User profile record holding an id, a display name, an email and password, a license key, master
 * account login details and a PIN. It implements both Parcelable and Serializable. writeToParcel
 * and the Parcel constructor must handle the same eight fields in the same order: one long, then
 * seven strings. Changing the order on only one side would put values into the wrong fields.
 */
package com.ralvotec.pg.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserProfile implements Parcelable, Serializable {

    private long id;
    private String displayUserTitleName;
    private String userEmail;
    private String userPassword;
    private String licenseKey;
    private String masterAccountEmail;
    private String masterAccountPassword;
    private String profileNamePIN;

    /**
     * Serialized data stays compatible only while this value and the field layout stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    public UserProfile() {

    }

    /**
     * Sets only the display name, email and password. The id stays 0 and the other strings stay
     * null.
     */
    public UserProfile(String displayProfileName, String userEmail, String userPassword) {
        super();
        this.displayUserTitleName = displayProfileName;
        this.userEmail = userEmail;
        this.userPassword = userPassword;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The display name is stored in the field displayUserTitleName.
     */
    public String getDisplayProfileName() {
        return displayUserTitleName;
    }

    public void setDisplayProfileName(String displayUserTitleName) {
        this.displayUserTitleName = displayUserTitleName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }


    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getMasterAccountEmail() {
        return masterAccountEmail;
    }

    public void setMasterAccountEmail(String masterAccountEmail) {
        this.masterAccountEmail = masterAccountEmail;
    }

    public String getMasterAccountPassword() {
        return masterAccountPassword;
    }

    public void setMasterAccountPassword(String masterAccountPassword) {
        this.masterAccountPassword = masterAccountPassword;
    }

    public String getProfileNamePIN() {
        return profileNamePIN;
    }

    public void setProfileNamePIN(String profileNamePIN) {
        this.profileNamePIN = profileNamePIN;
    }

    /**
     * The Android framework finds this static field by reflection to rebuild profiles from a
     * Parcel. It is declared with the raw Creator type, so it carries no generic type.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    /**
     * Reads the fields in the exact order writeToParcel writes them, starting with the long id.
     */
    public UserProfile(Parcel in) {
        id = in.readLong();
        displayUserTitleName = in.readString();
        userEmail = in.readString();
        userPassword = in.readString();
        licenseKey = in.readString();
        masterAccountEmail = in.readString();
        masterAccountPassword = in.readString();
        profileNamePIN = in.readString();
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the id first and then the seven strings in a fixed order; flags is not used. Null
     * strings are written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeLong(id);
        out.writeString(displayUserTitleName);
        out.writeString(userEmail);
        out.writeString(userPassword);
        out.writeString(licenseKey);
        out.writeString(masterAccountEmail);
        out.writeString(masterAccountPassword);
        out.writeString(profileNamePIN);

    }

}
