/*
 * Carries the light data for one list entry (a plain item, a folder or a custom-category item) and
 * can be passed between Android components as a Parcelable. Each constructor fixes the kind
 * through isFolder and isCustomCategory and leaves the ids it does not take as null. writeToParcel
 * and the Parcel constructor must keep the same field order. equals and hashCode compare the byte
 * arrays by content.
 */
package com.ralvotec.pg.ui.adapters.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Objects;

public class PGObjectLite implements Parcelable {
    private final String name;
    private final String categoryId;
    /**
     * objectId and groupId stay null unless the chosen constructor sets them.
     */
    private byte[] objectId;
    private byte[] groupId;
    private final boolean isFolder;
    private final int folderItemsSize;
    private boolean isCustomCategory;

    // Item Constructor
    public PGObjectLite(String name, byte[] objectId, String categoryId) {
        // groupId stays null, folderItemsSize is 0 and isCustomCategory is false.
        this.name = name;
        this.objectId = objectId;
        isFolder = false;
        folderItemsSize = 0;
        this.categoryId = categoryId;
    }

    // Custom category item Constructor
    public PGObjectLite(String name, int folderItemsSize, String categoryId, byte[] groupId, byte[] objectId) {
        // Not a folder, with both ids set; of the three public constructors, this is the only one
        // that sets isCustomCategory.
        this.name = name;
        isCustomCategory = true;
        isFolder = false;
        this.groupId = groupId;
        this.objectId = objectId;
        this.folderItemsSize = folderItemsSize;
        this.categoryId = categoryId;
    }

    // Folder Constructor
    public PGObjectLite(String name, byte[] groupId, int folderItemsSize, String categoryId) {
        // objectId stays null and isCustomCategory stays false.
        this.name = name;
        this.groupId = groupId;
        isFolder = true;
        this.folderItemsSize = folderItemsSize;
        this.categoryId = categoryId;
    }
    /**
     * Reads in exactly the order writeToParcel writes: name, groupId, objectId, the two flags,
     * folderItemsSize, categoryId. Changing one side without the other misreads every later field.
     */
    protected PGObjectLite(Parcel in) {
        name = in.readString();
        groupId = in.createByteArray();
        objectId = in.createByteArray();
        // Flags travel as single bytes, 1 for true and 0 for false.
        isFolder = in.readByte() != 0;
        isCustomCategory = in.readByte() != 0;
        folderItemsSize = in.readInt();
        categoryId = in.readString();
    }

    public byte[] getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByteArray(groupId);
        dest.writeByteArray(objectId);
        dest.writeByte((byte) (isFolder ? 1 : 0));
        dest.writeByte((byte) (isCustomCategory ? 1 : 0));
        dest.writeInt(folderItemsSize);
        dest.writeString(categoryId);
    }

    /**
     * Required by Parcelable; rebuilds each instance through the Parcel constructor.
     */
    public static final Creator<PGObjectLite> CREATOR = new Creator<PGObjectLite>() {
        @Override
        public PGObjectLite createFromParcel(Parcel in) {
            return new PGObjectLite(in);
        }

        @Override
        public PGObjectLite[] newArray(int size) {
            return new PGObjectLite[size];
        }
    };

    public boolean isFolder() {
        return isFolder;
    }

    public int getFolderItemsSize() {
        return folderItemsSize;
    }

    public byte[] getGroupId() {
        return groupId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public boolean isCustomCategory() {
        return isCustomCategory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PGObjectLite that = (PGObjectLite) o;
        // Arrays.equals compares the id bytes by content, so two instances holding equal bytes in
        // separate arrays still match.
        return isFolder == that.isFolder && isCustomCategory == that.isCustomCategory && folderItemsSize == that.folderItemsSize && Objects.equals(name, that.name) && Arrays.equals(objectId, that.objectId) && Arrays.equals(groupId, that.groupId) && Objects.equals(categoryId, that.categoryId);
    }

    @Override
    public int hashCode() {
        // The arrays are folded in with Arrays.hashCode to stay consistent with equals; an entry
        // with objectId {1} hashes the same as another instance holding its own copy of {1}.
        int result = Objects.hash(name, isFolder, isCustomCategory, folderItemsSize, categoryId);
        result = 31 * result + Arrays.hashCode(objectId);
        result = 31 * result + Arrays.hashCode(groupId);
        return result;
    }
}
