/*
 * Describes a user-defined category as a list of named fields, each paired with a PGUUID, and
 * serializes that list through both of PGGenericObject's streams. Both streams store identical
 * data: an int count followed, per entry, by the name string and the id's bytes, so the public and
 * private readers and writers are mirror copies of each other. The size methods walk the list and
 * add the same components the writers emit.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.utils.PGLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PGObjCustomCategory extends PGGenericObject
{
    /**
     * Starts empty; the setter stores the given list itself and the getter returns the live list,
     * so a caller holding it sees entries that later loads append.
     */
    private ArrayList<FieldDescriptor> customCategoryFieldList = new ArrayList<FieldDescriptor>();

    /**
     * Gives a new category the fixed custom-category UUID in its header and a new PGUUID as object
     * id, with no fields yet.
     */
    public PGObjCustomCategory()
    {
        //Set the category for the custom category objects
        getHeader().setCategoryId(new PGUUID("6D36550B-479B-4CE8-9D91-1977204EE3DF"));
        setObjectId(new PGUUID());
    }

    public PGObjCustomCategory(ByteBuffer r)
    {
        super(r);
    }

    public ArrayList<FieldDescriptor> getCustomCategoryFieldList()
    {
        return customCategoryFieldList;
    }

    public void setCustomCategoryFieldList(ArrayList<FieldDescriptor> customCategoryFieldList)
    {
        this.customCategoryFieldList = customCategoryFieldList;
    }

    /**
     * Reads the count, then that many name/id pairs from getItemData(); each PGUUID constructor
     * consumes its bytes from the same buffer, leaving it positioned at the next name. Entries are
     * appended to the existing list without clearing it, a null list is first replaced by a new
     * one, and a count of zero or less reads nothing further.
     */
    protected void internalDeSerializeObject()
    {
        super.internalDeSerializeObject();

        PGLogger.logError("=====>>> CUSTOM CATEGORY OBJECT <<<=====");

        int size = getUtilityObject().loadComponentValueInt(getItemData());
        PGLogger.logError("size: " + size + " ::: " + getItemData().position());
        FieldDescriptor fd;

        for(int i = 0; i < size; i++)
        {
            fd = new FieldDescriptor();
            fd.fieldName = getUtilityObject().loadComponentValueString(getItemData());

            PGLogger.logError("fieldName: " + fd.fieldName + " ::: " + getItemData().position());

            fd.fieldId = new PGUUID(getItemData());
            PGLogger.logError("objectId: " + fd.fieldId.getUuidAsString() + " ::: " + fd.fieldId.isValidData() + " ::: " + getItemData().position());

            if(customCategoryFieldList == null)
            {
                customCategoryFieldList = new ArrayList<FieldDescriptor>();
            }

            customCategoryFieldList.add(fd);
        }

    }

    /**
     * Same reading steps as internalDeSerializeObject but on r after the base's private data;
     * since both append to one list, running both on one object holds every entry twice.
     */
    protected void loadPrivateDataFromBuffer(ByteBuffer r)
    {
        super.loadPrivateDataFromBuffer(r);

        PGLogger.logError("=====>>> CUSTOM CATEGORY OBJECT PRIVATE <<<=====");

        int size = getUtilityObject().loadComponentValueInt(r);
        PGLogger.logError("size: " + size + " ::: " + r.position());
        FieldDescriptor fd;

        for(int i = 0; i < size; i++)
        {
            fd = new FieldDescriptor();
            fd.fieldName = getUtilityObject().loadComponentValueString(r);

            PGLogger.logError("fieldName: " + fd.fieldName + " ::: " + r.position());

            fd.fieldId = new PGUUID(r);
            PGLogger.logError("objectId: " + fd.fieldId.getUuidAsString() + " ::: " + fd.fieldId.isValidData() + " ::: " + r.position());

            if(customCategoryFieldList == null)
            {
                customCategoryFieldList = new ArrayList<FieldDescriptor>();
            }

            customCategoryFieldList.add(fd);
        }
    }

    /**
     * Writes the list size, then each name followed by the raw bytes from saveObjectToBuffer();
     * the id bytes are put directly, not through a utility save call, so the PGUUID(buffer)
     * constructor in the readers has to accept exactly that raw form.
     */
    protected ByteBuffer internalSerializeObject()
    {
        ByteBuffer bf = createBufferForSerialization();

        ByteBuffer buff = super.internalSerializeObject();
        bf.put(buff.array());
        ((Buffer) bf).position(buff.position());

        getUtilityObject().saveComponentValueInt(bf, customCategoryFieldList.size());

        for(FieldDescriptor fd : customCategoryFieldList)
        {
            getUtilityObject().saveComponentValueString(bf, fd.getFieldName());
            bf.put(fd.getFieldId().saveObjectToBuffer().array());
        }

        return bf;
    }

    /**
     * Same layout as internalSerializeObject, appended after the base's private data.
     */
    @Override
    protected ByteBuffer savePrivateDataToBuffer()
    {
        ByteBuffer bf = createInternalPrivateBufferForSerialization();

        ByteBuffer buff = super.savePrivateDataToBuffer();
        bf.put(buff.array());
        ((Buffer) bf).position(buff.position());

        getUtilityObject().saveComponentValueInt(bf, customCategoryFieldList.size());

        for(FieldDescriptor fd : customCategoryFieldList)
        {
            getUtilityObject().saveComponentValueString(bf, fd.getFieldName());
            bf.put(fd.getFieldId().saveObjectToBuffer().array());
        }

        return bf;
    }

    /**
     * For two fields the total is the base size, one int component for the count, two string sizes
     * and two PGUUID component sizes, the same pieces internalSerializeObject writes.
     */
    @Override
    protected int internalGetSerializedObjectSize()
    {
        int size = super.internalGetSerializedObjectSize() +
                    getUtilityObject().getComponentSize(customCategoryFieldList.size());
        for(FieldDescriptor fd : customCategoryFieldList)
        {
            size += getUtilityObject().getComponentSize(fd.fieldName);
            size += fd.fieldId.getComponentSize();
        }
        return size;
    }

    /**
     * Identical sum to internalGetSerializedObjectSize, built on the base's private size instead.
     */
    @Override
    protected int getPrivateDataBufferSize()
    {
        int size = super.getPrivateDataBufferSize() +
                    getUtilityObject().getComponentSize(customCategoryFieldList.size());
        for(FieldDescriptor fd : customCategoryFieldList)
        {
            size += getUtilityObject().getComponentSize(fd.fieldName);
            size += fd.fieldId.getComponentSize();
        }
        return size;
    }
}
