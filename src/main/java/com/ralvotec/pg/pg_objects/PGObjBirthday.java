/*
 * Models a birthday item with these fields: a name, a date held as separate year, month and day
 * ints, a long age, an int reminder and three boolean reminder flags. The full object layout
 * writes the name and then the other eight fields after the base class's data. The private-data
 * layout writes only the eight non-name fields after the base class's private bytes. For each
 * layout, the load, save and size methods must walk the same fields in the same order and with the
 * same types, because values are read back purely by position. Every read and write is logged
 * along with the buffer position it leaves.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.utils.PGLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjBirthday extends PGGenericObject {

    private String name;
    private int year;
    private int month;
    private int day;
    /**
     * Held as a long, so it goes through the long overloads of the load, save and size helpers,
     * unlike the int date parts.
     */
    private long age;
    private int reminder;
    private boolean isDisplayReminder;
    private boolean isEmailReminder;
    private boolean isDisplayAgeReminder;

    /**
     * Passes stored bytes to the base class; no field is set here.
     */
    public PGObjBirthday(ByteBuffer itemData) {
        super(itemData);
    }

    /**
     * A new birthday gets the BIRTHDAY category and a fresh object id. The ints and age start at 0
     * and the three flags at false until set.
     */
    public PGObjBirthday(){
        this.getHeader().setCategoryId(new PGUUID(PGGeneralCategories.BIRTHDAY)) ;
        this.setObjectId(new PGUUID());
    }

    public String getName() { return this.name; }
    public void setName(String value) { this.name = value; }

    public int getYear() { return this.year; }
    public void setYear(int value) { this.year = value; }

    public int getMonth() { return this.month; }
    public void setMonth(int value) { this.month = value; }

    public int getDay() { return this.day; }
    public void setDay(int value) { this.day = value; }

    public long getAge() { return this.age; }
    public void setAge(long value) { this.age = value; }

    public int getReminder() { return this.reminder; }
    public void setReminder(int value) { this.reminder = value; }

    public boolean isDisplayReminder() { return this.isDisplayReminder; }
    public void setDisplayReminder(boolean value) { this.isDisplayReminder = value; }

    public boolean isEmailReminder() { return this.isEmailReminder; }
    public void setEmailReminder(boolean value) { this.isEmailReminder = value; }

    public boolean isDisplayAgeReminder() { return this.isDisplayAgeReminder; }
    public void setDisplayAgeReminder(boolean value) { this.isDisplayAgeReminder = value; }

    /**
     * Reads name, year, month, day, age, reminder and the three flags from the item buffer in the
     * order internalSerializeObject writes them. Because the position after each field is logged,
     * the offsets printed here can be set beside those printed on save; the first field whose
     * offset differs is where the two orders part.
     */
    @Override
    protected void internalDeSerializeObject() {
        PGLogger.logError("=====>>> OBJECT <<<=====");
        super.internalDeSerializeObject();
        this.name = this.getUtilityObject().loadComponentValueString(this.getItemData());
        PGLogger.logError("name: " + this.name + " ::: " + this.getItemData().position());

        this.year = this.getUtilityObject().loadComponentValueInt(this.getItemData());
        PGLogger.logError("year: " + this.year + " ::: " + this.getItemData().position());

        this.month = this.getUtilityObject().loadComponentValueInt(this.getItemData());
        PGLogger.logError("month: " + this.month + " ::: " + this.getItemData().position());

        this.day = this.getUtilityObject().loadComponentValueInt(this.getItemData());
        PGLogger.logError("day: " + this.day + " ::: " + this.getItemData().position());

        this.age = this.getUtilityObject().loadComponentValueLong(this.getItemData());
        PGLogger.logError("age: " + this.age + " ::: " + this.getItemData().position());

        this.reminder = this.getUtilityObject().loadComponentValueInt(this.getItemData());
        PGLogger.logError("reminder: " + this.reminder + " ::: " + this.getItemData().position());

        this.isDisplayReminder = this.getUtilityObject().loadComponentValueBoolean(this.getItemData());
        PGLogger.logError("isDisplayReminder: " + this.isDisplayReminder + " ::: " + this.getItemData().position());

        this.isEmailReminder = this.getUtilityObject().loadComponentValueBoolean(this.getItemData());
        PGLogger.logError("isEmailReminder: " + this.isEmailReminder + " ::: " + this.getItemData().position());

        this.isDisplayAgeReminder = this.getUtilityObject().loadComponentValueBoolean(this.getItemData());
        PGLogger.logError("isDisplayAgeReminder: " + this.isDisplayAgeReminder + " ::: " + this.getItemData().position());

    }

    @Override
    protected ByteBuffer internalSerializeObject() {
        ByteBuffer b = this.createBufferForSerialization();
        ByteBuffer baseClassBuffer = super.internalSerializeObject();
        // Copies the base bytes, then moves back to where the base class stopped writing. The cast
        // makes the call bind to Buffer.position(int), which exists on every Java version, instead
        // of the ByteBuffer override that returns ByteBuffer from Java 9 on.
        b.put(baseClassBuffer.array());
        ((Buffer) b).position(baseClassBuffer.position());

        // Save-side logs go through PGLogger.log, while the load methods use PGLogger.logError;
        // both sides print the same field-and-position format.
        PGLogger.log("=====>>> OBJECT <<<=====");
        this.getUtilityObject().saveComponentValueString(b, this.name);
        PGLogger.log("name: " + this.name + " ::: " + b.position());

        this.getUtilityObject().saveComponentValueInt(b, this.year);
        PGLogger.log("year: " + this.year + " ::: " + b.position());

        this.getUtilityObject().saveComponentValueInt(b, this.month);
        PGLogger.log("month: " + this.month + " ::: " + b.position());

        this.getUtilityObject().saveComponentValueInt(b, this.day);
        PGLogger.log("day: " + this.day + " ::: " + b.position());

        // Written with the long variant, and internalDeSerializeObject reads it back with the long
        // variant. Changing one side without the other breaks the positional match for every field
        // after age.
        this.getUtilityObject().saveComponentValueLong(b, this.age);
        PGLogger.log("age: " + this.age + " ::: " + b.position());

        this.getUtilityObject().saveComponentValueInt(b, this.reminder);
        PGLogger.log("reminder: " + this.reminder + " ::: " + b.position());

        this.getUtilityObject().saveComponentValueBoolean(b, this.isDisplayReminder);
        PGLogger.log("isDisplayReminder: " + this.isDisplayReminder + " ::: " + b.position());

        this.getUtilityObject().saveComponentValueBoolean(b, this.isEmailReminder);
        PGLogger.log("isEmailReminder: " + this.isEmailReminder + " ::: " + b.position());

        this.getUtilityObject().saveComponentValueBoolean(b, this.isDisplayAgeReminder);
        PGLogger.log("isDisplayAgeReminder: " + this.isDisplayAgeReminder + " ::: " + b.position());

        return b;
    }

    /**
     * Reads the eight non-name fields from the given buffer after the base class's private data,
     * in the order savePrivateDataToBuffer writes them. The name is not read here and keeps its
     * current value.
     */
    @Override
    protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
        super.loadPrivateDataFromBuffer(byteBuffer);

        this.year = this.getUtilityObject().loadComponentValueInt(byteBuffer);
        PGLogger.logError("year: " + this.year + " ::: " + byteBuffer.position());

        this.month = this.getUtilityObject().loadComponentValueInt(byteBuffer);
        PGLogger.logError("month: " + this.month + " ::: " + byteBuffer.position());

        this.day = this.getUtilityObject().loadComponentValueInt(byteBuffer);
        PGLogger.logError("day: " + this.day + " ::: " + byteBuffer.position());

        this.age = this.getUtilityObject().loadComponentValueLong(byteBuffer);
        PGLogger.logError("age: " + this.age + " ::: " + byteBuffer.position());

        this.reminder = this.getUtilityObject().loadComponentValueInt(byteBuffer);
        PGLogger.logError("reminder: " + this.reminder + " ::: " + byteBuffer.position());

        this.isDisplayReminder = this.getUtilityObject().loadComponentValueBoolean(byteBuffer);
        PGLogger.logError("isDisplayReminder: " + this.isDisplayReminder + " ::: " + byteBuffer.position());

        this.isEmailReminder = this.getUtilityObject().loadComponentValueBoolean(byteBuffer);
        PGLogger.logError("isEmailReminder: " + this.isEmailReminder + " ::: " + byteBuffer.position());

        this.isDisplayAgeReminder = this.getUtilityObject().loadComponentValueBoolean(byteBuffer);
        PGLogger.logError("isDisplayAgeReminder: " + this.isDisplayAgeReminder + " ::: " + byteBuffer.position());

    }

    /**
     * Builds the private layout: base private bytes first, then the date parts, age, reminder and
     * the three flags, with no name.
     */
    @Override
    protected ByteBuffer savePrivateDataToBuffer() {

        ByteBuffer b = this.createInternalPrivateBufferForSerialization();

        ByteBuffer baseClassBuffer = super.savePrivateDataToBuffer();
        b.put(baseClassBuffer.array());
        ((Buffer) b).position(baseClassBuffer.position());


        this.getUtilityObject().saveComponentValueInt(b, this.year);
        this.getUtilityObject().saveComponentValueInt(b, this.month);
        this.getUtilityObject().saveComponentValueInt(b, this.day);
        this.getUtilityObject().saveComponentValueLong(b, this.age);
        this.getUtilityObject().saveComponentValueInt(b, this.reminder);
        this.getUtilityObject().saveComponentValueBoolean(b, this.isDisplayReminder);
        this.getUtilityObject().saveComponentValueBoolean(b, this.isEmailReminder);
        this.getUtilityObject().saveComponentValueBoolean(b, this.isDisplayAgeReminder);

        return b;
    }

    /**
     * Sums the sizes of the same eight fields that savePrivateDataToBuffer writes. Java picks the
     * getComponentSize overload from each field's declared type, so age is sized by the long
     * version and the flags by the boolean one. Changing a field's type updates its size here on
     * its own, but the load and save calls have to be switched by hand.
     */
    @Override
    protected int getPrivateDataBufferSize() {
        int size;
        size = super.getPrivateDataBufferSize();
        size += this.getUtilityObject().getComponentSize(this.year);
        size += this.getUtilityObject().getComponentSize(this.month);
        size += this.getUtilityObject().getComponentSize(this.day);
        size += this.getUtilityObject().getComponentSize(this.age);
        size += this.getUtilityObject().getComponentSize(this.reminder);
        size += this.getUtilityObject().getComponentSize(this.isDisplayReminder);
        size += this.getUtilityObject().getComponentSize(this.isEmailReminder);
        size += this.getUtilityObject().getComponentSize(this.isDisplayAgeReminder);
        return size;
    }

    /**
     * Only runs the base class's step; none of this class's own fields are cleared.
     */
    @Override
    protected void clearRedundantDataAfterEncrypt() {
        super.clearRedundantDataAfterEncrypt();

    }

    /**
     * Counts the name plus the eight private fields, matching what internalSerializeObject writes.
     */
    @Override
    protected int internalGetSerializedObjectSize() {
        int size;
        size = super.internalGetSerializedObjectSize();
        size += this.getUtilityObject().getComponentSize(this.name);
        size += this.getUtilityObject().getComponentSize(this.year);
        size += this.getUtilityObject().getComponentSize(this.month);
        size += this.getUtilityObject().getComponentSize(this.day);
        size += this.getUtilityObject().getComponentSize(this.age);
        size += this.getUtilityObject().getComponentSize(this.reminder);
        size += this.getUtilityObject().getComponentSize(this.isDisplayReminder);
        size += this.getUtilityObject().getComponentSize(this.isEmailReminder);
        size += this.getUtilityObject().getComponentSize(this.isDisplayAgeReminder);
        return size;
    }

}
