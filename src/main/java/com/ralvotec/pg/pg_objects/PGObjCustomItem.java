/*
 * Stores a custom item's data: a category PGUUID plus a list of id/value pairs. All of it is
 * private, so the full-stream and private-stream methods share one set of private helpers, while
 * the public-only helpers write and read nothing and size to zero. Both readers rebuild categoryId
 * and the list from scratch on each load, replacing what was there.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.utils.PGLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PGObjCustomItem extends PGGenericObject
{
    //Private fields
    private PGUUID categoryId;
    private ArrayList<FieldValue> customItemsFieldValues;

    /**
     * Replaces customItemsFieldValues with a new empty list once super(r) has returned; categoryId
     * is left untouched here.
     */
    public PGObjCustomItem(ByteBuffer r)
    {
        super(r);

        customItemsFieldValues = new ArrayList<FieldValue>();
    }

    /**
     * Leaves categoryId and customItemsFieldValues null; both must be set before any size or save
     * method runs, because those dereference them.
     */
    public PGObjCustomItem()
    {
        //Set the category for the custom items
        getHeader().setCategoryId(new PGUUID("5462A797-BDC1-4F4F-94E2-9F87E9CD6913"));
        setObjectId(new PGUUID());
    }

    public PGUUID getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(PGUUID categoryId)
    {
        this.categoryId = categoryId;
    }

    public ArrayList<FieldValue> getCustomItemsFieldValues()
    {
        return customItemsFieldValues;
    }

    public void setCustomItemsFieldValues(ArrayList<FieldValue> customItemsFieldValues)
    {
        this.customItemsFieldValues = customItemsFieldValues;
    }

    //Serialization concrete implementation
    @Override
    protected void internalDeSerializeObject()
    {
        // The full stream is the base fields, then the private members read from getItemData(),
        // then the empty public part, the same order internalSerializeObject writes.
        super.internalDeSerializeObject();
        loadOnlyLocalPrivateMembers(getItemData());
        loadOnlyLocalPublicMembers();
    }

    /**
     * Reads only the private members, from r after the base's private data.
     */
    @Override
    protected void loadPrivateDataFromBuffer(ByteBuffer r)
    {
        super.loadPrivateDataFromBuffer(r);
        loadOnlyLocalPrivateMembers(r);

    }

    /**
     * Copies the base bytes, rewinds to the base's write position, then appends private and public
     * members in the order internalDeSerializeObject reads them.
     */
    @Override
    protected ByteBuffer internalSerializeObject()
    {
        ByteBuffer bf = createBufferForSerialization();

        ByteBuffer buff = super.internalSerializeObject();
        bf.put(buff.array());
        ((Buffer) bf).position(buff.position());

        //Save the local members
        saveOnlyLocalPrivateMembers(bf);
        saveOnlyLocalPublicMembers(bf);

        return bf;
    }

    /**
     * Adds private and public helper sizes, the same parts internalSerializeObject writes.
     */
    @Override
    protected int internalGetSerializedObjectSize()
    {
        return super.internalGetSerializedObjectSize() +
                getNecessaryBufferSizeOnlyLocalPrivateMembers() +
                getNecessaryBufferSizeOnlyLocalPublicMembers();
    }

    /**
     * Writes base private data followed by the same private members, so this stream's item layout
     * equals the full stream's minus the empty public part.
     */
    @Override
    protected ByteBuffer savePrivateDataToBuffer()
    {
        ByteBuffer bf = createInternalPrivateBufferForSerialization();

        ByteBuffer buff = super.savePrivateDataToBuffer();
        bf.put(buff.array());
        ((Buffer) bf).position(buff.position());

        saveOnlyLocalPrivateMembers(bf);

        return bf;
    }

    /**
     * Omits the public helper, matching savePrivateDataToBuffer.
     */
    @Override
    protected int getPrivateDataBufferSize()
    {
        return super.getPrivateDataBufferSize() + getNecessaryBufferSizeOnlyLocalPrivateMembers();
    }

    //Local merhods for serialization of private data
    private int getNecessaryBufferSizeOnlyLocalPrivateMembers()
    {
        // Sums categoryId's size, one int component for the entry count and, per entry, the id's
        // PGUUID size plus the value string's size; with two entries that is categoryId + int + 2
        // ids + 2 strings.
        int size = categoryId.getComponentSize();
        size += getUtilityObject().getComponentSize(size);
        for(FieldValue fv : customItemsFieldValues)
        {
            size += fv.fieldId.getComponentSize();
            size += getUtilityObject().getComponentSize(fv.fieldValue);
        }
        return size;
    }
    private void saveOnlyLocalPrivateMembers(ByteBuffer bf)
    {
        // categoryId goes through saveComponentValuePguuid while the loader reads it with new
        // PGUUID(bf), so both must agree on the byte form; the count and id-then-value pairs
        // follow.
        getUtilityObject().saveComponentValuePguuid(bf, categoryId.saveObjectToBuffer());
        getUtilityObject().saveComponentValueInt(bf, customItemsFieldValues.size());
        for(FieldValue fv : customItemsFieldValues)
        {
            getUtilityObject().saveComponentValuePguuid(bf, fv.fieldId.saveObjectToBuffer());
            getUtilityObject().saveComponentValueString(bf, fv.fieldValue);
        }
    }

    private void loadOnlyLocalPrivateMembers(ByteBuffer bf)
    {
        int size;
        PGLogger.logError("=====>>> CUSTOM OBJECT ITEM <<<=====");
        categoryId = new PGUUID(bf);

        // A new list replaces the old one on every load, so repeated loads do not accumulate
        // entries; a count of zero leaves it empty.
        customItemsFieldValues = new ArrayList<FieldValue>();

        PGLogger.logError("categoryId: " + categoryId.getUuidAsString() + " ::: " + bf.position());

        FieldValue fv;
        size = getUtilityObject().loadComponentValueInt(bf);

        for(int i = 0 ; i < size ; i++)
        {
            fv = new FieldValue();
            fv.fieldId = new PGUUID(bf);
            PGLogger.logError("fieldId: " + fv.fieldId.getUuidAsString() + " ::: " + bf.position());
            fv.fieldValue = getUtilityObject().loadComponentValueString(bf);
            PGLogger.logError("fieldValue: " + fv.fieldValue + " ::: " + bf.position());
            customItemsFieldValues.add(fv);
        }
    }

    //Local methods for serialization of public data
    private int getNecessaryBufferSizeOnlyLocalPublicMembers()
    {
        // No public-only members exist, so the size is zero and the save and load hooks below do
        // nothing; adding one would need all three changed together.
        return 0;
    }
    private void saveOnlyLocalPublicMembers(ByteBuffer bf)
    {

    }
    private void loadOnlyLocalPublicMembers()
    {

    }

    /**
     * Pairs a PGUUID with a string; both fields are package-private, so the loaders in this class
     * set them directly without the setters.
     */
    public static class FieldValue
    {
        PGUUID fieldId;
        String fieldValue;

        public FieldValue()
        {

        }

        public PGUUID getFieldId()
        {
            return fieldId;
        }

        public void setFieldId(PGUUID fieldId)
        {
            this.fieldId = fieldId;
        }

        public String getFieldValue()
        {
            return fieldValue;
        }

        public void setFieldValue(String fieldValue)
        {
            this.fieldValue = fieldValue;
        }
    }
}
