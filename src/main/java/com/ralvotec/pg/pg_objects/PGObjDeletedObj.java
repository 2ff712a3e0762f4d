/*
 * Records a deleted object, keeping the category PGUUID of the removed item. Only the full stream
 * carries it: internalSerializeObject appends it after the base fields and
 * internalDeSerializeObject reads it back, while the private-stream methods just delegate to
 * PGGenericObject.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjDeletedObj extends PGGenericObject
{
    private PGUUID categoryOfDeletedItem;

    /**
     * The only constructor reads from bytes, so categoryOfDeletedItem is set only by
     * deserialization or the setter.
     */
    public PGObjDeletedObj(ByteBuffer r)
    {
        super(r);
    }

    public PGUUID getCategoryOfDeletedItem()
    {
        return categoryOfDeletedItem;
    }

    public void setCategoryOfDeletedItem(PGUUID categoryOfDeletedItem)
    {
        this.categoryOfDeletedItem = categoryOfDeletedItem;
    }

    protected void internalDeSerializeObject()
    {
        super.internalDeSerializeObject();
        // Reads the id straight after the base fields through the PGUUID buffer constructor.
        categoryOfDeletedItem = new PGUUID(getItemData());
    }

    /**
     * The private stream holds nothing of this class: load, save and size all delegate unchanged
     * to PGGenericObject.
     */
    protected void loadPrivateDataFromBuffer(ByteBuffer r)
    {
        super.loadPrivateDataFromBuffer(r);
    }

    protected ByteBuffer savePrivateDataToBuffer()
    {
        return super.savePrivateDataToBuffer();
    }

    protected ByteBuffer internalSerializeObject()
    {
        ByteBuffer bf = createBufferForSerialization();

        ByteBuffer buff = super.internalSerializeObject();
        bf.put(buff.array());
        ((Buffer) bf).position(buff.position());

        // categoryOfDeletedItem must be non-null here, and its getComponentSize, used in the size
        // below, has to match what saveComponentValuePguuid writes.
        getUtilityObject().saveComponentValuePguuid(bf, categoryOfDeletedItem.saveObjectToBuffer());

        return bf;
    }

    @Override
    protected int internalGetSerializedObjectSize()
    {
        return  super.internalGetSerializedObjectSize() +
                categoryOfDeletedItem.getComponentSize();
    }

    @Override
    protected int getPrivateDataBufferSize()
    {
        return super.getPrivateDataBufferSize();
    }
}
