/*
 * Mutable holder for a serialized object's header: its category PGUUID, a version number and a
 * total size. It computes nothing, so each field keeps null or zero until a caller sets it.
 */
package com.ralvotec.pg.pg_objects.base_object;

import com.ralvotec.pg.pg_objects.PGUUID;

public class SerializableObjectHeader {

    private PGUUID categoryId;
    private int objectVersion;
    private int totalObjectSize;

    public PGUUID getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(PGUUID categoryId) {
        this.categoryId = categoryId;
    }

    public int getObjectVersion() {
        return objectVersion;
    }

    public void setObjectVersion(int objectVersion) {
        this.objectVersion = objectVersion;
    }

    public int getTotalObjectSize() {
        return totalObjectSize;
    }

    public void setTotalObjectSize(int totalObjectSize) {
        this.totalObjectSize = totalObjectSize;
    }

}
