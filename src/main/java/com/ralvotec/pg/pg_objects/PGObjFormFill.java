/*
 * Holds a form fill profile and converts it between three forms: the full object buffer, a
 * separate private-data buffer and a JSON string. internalSerializeObject and
 * internalDeSerializeObject write and read the parent's data followed by every field, while
 * savePrivateDataToBuffer and loadPrivateDataFromBuffer do the same for the private fields only.
 * Each size method sums the same fields that its matching writer emits. Values are positional with
 * no tags, so every reader must consume fields in exactly the order its writer produced them.
 * clearRedundantDataAfterEncrypt and wipeData blank the fields in place, and saveDataToJson reads
 * the fields as they are at the time of the call.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Form fill profile: name and description are public, all profile, contact, card and bank fields
 * are private. The public layout is name, description, then the private fields in the same order
 * as the private layout. The card and bank link ids point at the wallet items the values were
 * taken from; a fresh random id means "not linked".
 */
public class PGObjFormFill extends PGGenericObject {

    /**
     * Indexed by ccType, so 0 gives Visa, 1 Mastercard, 2 American Express, 3 Discover and 4
     * Other. saveDataToJson uses a name only when the card section is not empty and the index is
     * in range, and writes "" otherwise.
     */
    private static final String[] CARD_TYPE_NAMES = {"Visa", "Mastercard", "American Express", "Discover", "Other"};
    /**
     * Indexed by gender, so 0 gives Male and 1 gives Female. Any other value, negative ones
     * included, becomes "" in the JSON profile.
     */
    private static final String[] GENDER_NAMES = {"Male", "Female"};

    /**
     * name and description are the only fields outside the private buffer.
     * clearRedundantDataAfterEncrypt leaves them in place, while wipeData blanks them.
     */
    private String name;
    private String description;
    /**
     * From firstName down to baLinkId, the declaration order is also the order used by every
     * reader, writer and size sum below. Adding a field means adding it at the same spot in all
     * six methods.
     */
    private String firstName;
    private String middleName;
    private String lastName;
    private String username;
    private String ssn;
    /**
     * Stored and serialized as an int component and used as an index into GENDER_NAMES. It is not
     * range-checked on set or load.
     */
    private int gender;
    /**
     * Birth date parts are longs written with the long component format. A value of 0 is shown as
     * "" in the JSON birthday object.
     */
    private long birthYear;
    private long birthMonth;
    private long birthDay;
    private String company;
    private String country;
    private String state;
    private String address1;
    private String address2;
    private String city;
    private String county;
    private String zip;
    private String email;
    /**
     * The three parts of each phone feed, in order, the first three segments of the JSON phone
     * array built by phone().
     */
    private String homePhone1;
    private String homePhone2;
    private String homePhone3;
    private String mobilePhone1;
    private String mobilePhone2;
    private String mobilePhone3;
    private String workPhone1;
    private String workPhone2;
    private String workPhone3;
    /**
     * Only the work and fax phones store an extension. Home and mobile get a fixed "" in that slot
     * of the JSON output.
     */
    private String workPhoneExt;
    private String faxPhone1;
    private String faxPhone2;
    private String faxPhone3;
    private String faxPhoneExt;
    private String ccDescription;
    private String ccName;
    /**
     * Card type index into CARD_TYPE_NAMES, written as an int component. A value of 0 alone does
     * not make the card section count as filled in.
     */
    private int ccType;
    private String ccNumber;
    private String ccSecurity;
    /**
     * Expiry month and year are longs, and 0 is shown as "" in JSON.
     */
    private long ccExpMonth;
    private long ccExpYear;
    /**
     * Written in both buffers through saveComponentValuePguuid and read back by the PGUUID buffer
     * constructor. The size methods call getComponentSize on it directly, so it must never be
     * null.
     */
    private PGUUID ccLinkId;
    /**
     * Bank account fields. They are all strings, and unlike the card block there is no type or
     * numeric field.
     */
    private String baDescription;
    private String baNumber;
    private String baRoutingNum;
    private String baPin;
    private String baBranch;
    /**
     * Same handling as ccLinkId: written last in both buffers, read last, and it must be non-null
     * for the size and serialize methods.
     */
    private PGUUID baLinkId;

    /**
     * Builds the object from stored bytes. All handling of itemData is left to the parent
     * constructor.
     */
    public PGObjFormFill(ByteBuffer itemData) {
        super(itemData);
    }

    /**
     * Creates a new, empty form fill in the FORM_FILLS category with a newly generated object id.
     */
    public PGObjFormFill(){
        this.getHeader().setCategoryId(new PGUUID(PGGeneralCategories.FORM_FILLS)) ;
        this.setObjectId(new PGUUID());
        // Both link ids are set here because the size methods and the serializers call methods on
        // them. Leaving them null would make those calls throw NullPointerException.
        this.ccLinkId = new PGUUID();
        this.baLinkId = new PGUUID();
    }

    /**
     * The setters store the value as given, with no validation or copying. A null string stays
     * null until saveDataToJson, where text() turns it into "".
     */
    public String getName() { return this.name; }
    public void setName(String value) { this.name = value; }

    public String getDescription() { return this.description; }
    public void setDescription(String value) { this.description = value; }

    public String getFirstName() { return this.firstName; }
    public void setFirstName(String value) { this.firstName = value; }

    public String getMiddleName() { return this.middleName; }
    public void setMiddleName(String value) { this.middleName = value; }

    public String getLastName() { return this.lastName; }
    public void setLastName(String value) { this.lastName = value; }

    public String getUsername() { return this.username; }
    public void setUsername(String value) { this.username = value; }

    public String getSsn() { return this.ssn; }
    public void setSsn(String value) { this.ssn = value; }

    /**
     * Any int is accepted. Out-of-range values only show up later, as an empty gender string in
     * the JSON.
     */
    public int getGender() { return this.gender; }
    public void setGender(int value) { this.gender = value; }

    public long getBirthYear() { return this.birthYear; }
    public void setBirthYear(long value) { this.birthYear = value; }

    public long getBirthMonth() { return this.birthMonth; }
    public void setBirthMonth(long value) { this.birthMonth = value; }

    public long getBirthDay() { return this.birthDay; }
    public void setBirthDay(long value) { this.birthDay = value; }

    public String getCompany() { return this.company; }
    public void setCompany(String value) { this.company = value; }

    public String getCountry() { return this.country; }
    public void setCountry(String value) { this.country = value; }

    public String getState() { return this.state; }
    public void setState(String value) { this.state = value; }

    public String getAddress1() { return this.address1; }
    public void setAddress1(String value) { this.address1 = value; }

    public String getAddress2() { return this.address2; }
    public void setAddress2(String value) { this.address2 = value; }

    public String getCity() { return this.city; }
    public void setCity(String value) { this.city = value; }

    public String getCounty() { return this.county; }
    public void setCounty(String value) { this.county = value; }

    public String getZip() { return this.zip; }
    public void setZip(String value) { this.zip = value; }

    public String getEmail() { return this.email; }
    public void setEmail(String value) { this.email = value; }

    public String getHomePhone1() { return this.homePhone1; }
    public void setHomePhone1(String value) { this.homePhone1 = value; }

    public String getHomePhone2() { return this.homePhone2; }
    public void setHomePhone2(String value) { this.homePhone2 = value; }

    public String getHomePhone3() { return this.homePhone3; }
    public void setHomePhone3(String value) { this.homePhone3 = value; }

    public String getMobilePhone1() { return this.mobilePhone1; }
    public void setMobilePhone1(String value) { this.mobilePhone1 = value; }

    public String getMobilePhone2() { return this.mobilePhone2; }
    public void setMobilePhone2(String value) { this.mobilePhone2 = value; }

    public String getMobilePhone3() { return this.mobilePhone3; }
    public void setMobilePhone3(String value) { this.mobilePhone3 = value; }

    public String getWorkPhone1() { return this.workPhone1; }
    public void setWorkPhone1(String value) { this.workPhone1 = value; }

    public String getWorkPhone2() { return this.workPhone2; }
    public void setWorkPhone2(String value) { this.workPhone2 = value; }

    public String getWorkPhone3() { return this.workPhone3; }
    public void setWorkPhone3(String value) { this.workPhone3 = value; }

    public String getWorkPhoneExt() { return this.workPhoneExt; }
    public void setWorkPhoneExt(String value) { this.workPhoneExt = value; }

    public String getFaxPhone1() { return this.faxPhone1; }
    public void setFaxPhone1(String value) { this.faxPhone1 = value; }

    public String getFaxPhone2() { return this.faxPhone2; }
    public void setFaxPhone2(String value) { this.faxPhone2 = value; }

    public String getFaxPhone3() { return this.faxPhone3; }
    public void setFaxPhone3(String value) { this.faxPhone3 = value; }

    public String getFaxPhoneExt() { return this.faxPhoneExt; }
    public void setFaxPhoneExt(String value) { this.faxPhoneExt = value; }

    public String getCcDescription() { return this.ccDescription; }
    public void setCcDescription(String value) { this.ccDescription = value; }

    public String getCcName() { return this.ccName; }
    public void setCcName(String value) { this.ccName = value; }

    /**
     * Any int is accepted. saveDataToJson maps only 0 to 4 to a name.
     */
    public int getCcType() { return this.ccType; }
    public void setCcType(int value) { this.ccType = value; }

    public String getCcNumber() { return this.ccNumber; }
    public void setCcNumber(String value) { this.ccNumber = value; }

    public String getCcSecurity() { return this.ccSecurity; }
    public void setCcSecurity(String value) { this.ccSecurity = value; }

    public long getCcExpMonth() { return this.ccExpMonth; }
    public void setCcExpMonth(long value) { this.ccExpMonth = value; }

    public long getCcExpYear() { return this.ccExpYear; }
    public void setCcExpYear(long value) { this.ccExpYear = value; }

    /**
     * Setting null here breaks getPrivateDataBufferSize, internalGetSerializedObjectSize and both
     * serializers, since each calls a method on this id.
     */
    public PGUUID getCcLinkId() { return this.ccLinkId; }
    public void setCcLinkId(PGUUID value) { this.ccLinkId = value; }

    public String getBaDescription() { return this.baDescription; }
    public void setBaDescription(String value) { this.baDescription = value; }

    public String getBaNumber() { return this.baNumber; }
    public void setBaNumber(String value) { this.baNumber = value; }

    public String getBaRoutingNum() { return this.baRoutingNum; }
    public void setBaRoutingNum(String value) { this.baRoutingNum = value; }

    public String getBaPin() { return this.baPin; }
    public void setBaPin(String value) { this.baPin = value; }

    public String getBaBranch() { return this.baBranch; }
    public void setBaBranch(String value) { this.baBranch = value; }

    public PGUUID getBaLinkId() { return this.baLinkId; }
    public void setBaLinkId(PGUUID value) { this.baLinkId = value; }

    /**
     * Reverses internalSerializeObject. The parent's part is read first because the parent's data
     * comes first in the buffer. After that, each call consumes the next component from the same
     * item buffer.
     */
    @Override
    protected void internalDeSerializeObject() {
        super.internalDeSerializeObject();

        // The public pair comes first, matching the order written in internalSerializeObject.
        // Swapping any two reads here would shift every later value into the wrong field.
        this.name = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.description = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.firstName = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.middleName = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.lastName = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.username = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.ssn = this.getUtilityObject().loadComponentValueString(this.getItemData());
        // The int, long and string readers must line up with the writer used for the same field.
        // Reading gender as a long, for example, would misalign everything after it.
        this.gender = this.getUtilityObject().loadComponentValueInt(this.getItemData());
        this.birthYear = this.getUtilityObject().loadComponentValueLong(this.getItemData());
        this.birthMonth = this.getUtilityObject().loadComponentValueLong(this.getItemData());
        this.birthDay = this.getUtilityObject().loadComponentValueLong(this.getItemData());
        this.company = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.country = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.state = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.address1 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.address2 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.city = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.county = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.zip = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.email = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.homePhone1 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.homePhone2 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.homePhone3 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.mobilePhone1 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.mobilePhone2 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.mobilePhone3 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.workPhone1 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.workPhone2 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.workPhone3 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.workPhoneExt = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.faxPhone1 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.faxPhone2 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.faxPhone3 = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.faxPhoneExt = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.ccDescription = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.ccName = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.ccType = this.getUtilityObject().loadComponentValueInt(this.getItemData());
        this.ccNumber = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.ccSecurity = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.ccExpMonth = this.getUtilityObject().loadComponentValueLong(this.getItemData());
        this.ccExpYear = this.getUtilityObject().loadComponentValueLong(this.getItemData());
        // The link id is read straight from the buffer by the PGUUID constructor rather than
        // through the utility object. It still has to sit between ccExpYear and baDescription.
        this.ccLinkId = new PGUUID(this.getItemData());
        this.baDescription = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.baNumber = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.baRoutingNum = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.baPin = this.getUtilityObject().loadComponentValueString(this.getItemData());
        this.baBranch = this.getUtilityObject().loadComponentValueString(this.getItemData());
        // baLinkId is the last component, so any new field appended to the format goes after this
        // read and after the matching write.
        this.baLinkId = new PGUUID(this.getItemData());
    }

    /**
     * Builds the full object image. The parent's bytes come first, then the public name and
     * description, then every private field in declaration order.
     */
    @Override
    protected ByteBuffer internalSerializeObject() {
        // The buffer is created by a parent helper. It must have room for the parent's backing
        // array plus everything written below.
        ByteBuffer b = this.createBufferForSerialization();
        ByteBuffer oFormFill = super.internalSerializeObject();
        // Copies the parent's whole backing array, then moves the position back to where the
        // parent stopped writing. This way the first field below overwrites any unused tail
        // instead of landing after it. The cast to Buffer calls position(int) on the base class,
        // which avoids the ByteBuffer override that newer Java versions added.
        b.put(oFormFill.array());
        ((Buffer) b).position(oFormFill.position());

        // Name and description are written only in this buffer. savePrivateDataToBuffer starts at
        // firstName.
        this.getUtilityObject().saveComponentValueString(b, this.name);
        this.getUtilityObject().saveComponentValueString(b, this.description);
        this.getUtilityObject().saveComponentValueString(b, this.firstName);
        this.getUtilityObject().saveComponentValueString(b, this.middleName);
        this.getUtilityObject().saveComponentValueString(b, this.lastName);
        this.getUtilityObject().saveComponentValueString(b, this.username);
        this.getUtilityObject().saveComponentValueString(b, this.ssn);
        this.getUtilityObject().saveComponentValueInt(b, this.gender);
        this.getUtilityObject().saveComponentValueLong(b, this.birthYear);
        this.getUtilityObject().saveComponentValueLong(b, this.birthMonth);
        this.getUtilityObject().saveComponentValueLong(b, this.birthDay);
        this.getUtilityObject().saveComponentValueString(b, this.company);
        this.getUtilityObject().saveComponentValueString(b, this.country);
        this.getUtilityObject().saveComponentValueString(b, this.state);
        this.getUtilityObject().saveComponentValueString(b, this.address1);
        this.getUtilityObject().saveComponentValueString(b, this.address2);
        this.getUtilityObject().saveComponentValueString(b, this.city);
        this.getUtilityObject().saveComponentValueString(b, this.county);
        this.getUtilityObject().saveComponentValueString(b, this.zip);
        this.getUtilityObject().saveComponentValueString(b, this.email);
        this.getUtilityObject().saveComponentValueString(b, this.homePhone1);
        this.getUtilityObject().saveComponentValueString(b, this.homePhone2);
        this.getUtilityObject().saveComponentValueString(b, this.homePhone3);
        this.getUtilityObject().saveComponentValueString(b, this.mobilePhone1);
        this.getUtilityObject().saveComponentValueString(b, this.mobilePhone2);
        this.getUtilityObject().saveComponentValueString(b, this.mobilePhone3);
        this.getUtilityObject().saveComponentValueString(b, this.workPhone1);
        this.getUtilityObject().saveComponentValueString(b, this.workPhone2);
        this.getUtilityObject().saveComponentValueString(b, this.workPhone3);
        this.getUtilityObject().saveComponentValueString(b, this.workPhoneExt);
        this.getUtilityObject().saveComponentValueString(b, this.faxPhone1);
        this.getUtilityObject().saveComponentValueString(b, this.faxPhone2);
        this.getUtilityObject().saveComponentValueString(b, this.faxPhone3);
        this.getUtilityObject().saveComponentValueString(b, this.faxPhoneExt);
        this.getUtilityObject().saveComponentValueString(b, this.ccDescription);
        this.getUtilityObject().saveComponentValueString(b, this.ccName);
        this.getUtilityObject().saveComponentValueInt(b, this.ccType);
        this.getUtilityObject().saveComponentValueString(b, this.ccNumber);
        this.getUtilityObject().saveComponentValueString(b, this.ccSecurity);
        this.getUtilityObject().saveComponentValueLong(b, this.ccExpMonth);
        this.getUtilityObject().saveComponentValueLong(b, this.ccExpYear);
        // The link ids are written as their own saved buffers through saveComponentValuePguuid,
        // while the readers rebuild them with new PGUUID(buffer).
        this.getUtilityObject().saveComponentValuePguuid(b, this.ccLinkId.saveObjectToBuffer());
        this.getUtilityObject().saveComponentValueString(b, this.baDescription);
        this.getUtilityObject().saveComponentValueString(b, this.baNumber);
        this.getUtilityObject().saveComponentValueString(b, this.baRoutingNum);
        this.getUtilityObject().saveComponentValueString(b, this.baPin);
        this.getUtilityObject().saveComponentValueString(b, this.baBranch);
        this.getUtilityObject().saveComponentValuePguuid(b, this.baLinkId.saveObjectToBuffer());

        // The buffer is returned with its position at the end of the written data.
        return b;
    }

    /**
     * Reads the private block in the order savePrivateDataToBuffer writes it. The parent's private
     * data comes first, then firstName through baLinkId. Name and description are not here because
     * they live only in the public layout.
     */
    @Override
    protected void loadPrivateDataFromBuffer(ByteBuffer byteBuffer) {
        super.loadPrivateDataFromBuffer(byteBuffer);
        // Reads from the byteBuffer argument, not from getItemData(), so this can run on a
        // separately decrypted buffer without touching the item data.
        this.firstName = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.middleName = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.lastName = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.username = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.ssn = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.gender = this.getUtilityObject().loadComponentValueInt(byteBuffer);
        this.birthYear = this.getUtilityObject().loadComponentValueLong(byteBuffer);
        this.birthMonth = this.getUtilityObject().loadComponentValueLong(byteBuffer);
        this.birthDay = this.getUtilityObject().loadComponentValueLong(byteBuffer);
        this.company = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.country = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.state = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.address1 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.address2 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.city = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.county = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.zip = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.email = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.homePhone1 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.homePhone2 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.homePhone3 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.mobilePhone1 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.mobilePhone2 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.mobilePhone3 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.workPhone1 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.workPhone2 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.workPhone3 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.workPhoneExt = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.faxPhone1 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.faxPhone2 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.faxPhone3 = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.faxPhoneExt = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.ccDescription = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.ccName = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.ccType = this.getUtilityObject().loadComponentValueInt(byteBuffer);
        this.ccNumber = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.ccSecurity = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.ccExpMonth = this.getUtilityObject().loadComponentValueLong(byteBuffer);
        this.ccExpYear = this.getUtilityObject().loadComponentValueLong(byteBuffer);
        // The link id is read in place between the card expiry and the bank fields, as in the full
        // layout.
        this.ccLinkId = new PGUUID(byteBuffer);
        this.baDescription = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.baNumber = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.baRoutingNum = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.baPin = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.baBranch = this.getUtilityObject().loadComponentValueString(byteBuffer);
        this.baLinkId = new PGUUID(byteBuffer);
    }

    /**
     * Builds the private block: the parent's private data followed by the same field sequence as
     * the full layout, minus name and description.
     */
    @Override
    protected ByteBuffer savePrivateDataToBuffer() {

        // The size of this buffer has to cover what getPrivateDataBufferSize counts.
        ByteBuffer b = this.createInternalPrivateBufferForSerialization();

        ByteBuffer oFormFill = super.savePrivateDataToBuffer();
        // Same copy-then-reposition step as in internalSerializeObject, so the fields below start
        // right after the bytes the parent actually wrote.
        b.put(oFormFill.array());
        ((Buffer) b).position(oFormFill.position());

        // The field order from here on must match loadPrivateDataFromBuffer exactly.
        this.getUtilityObject().saveComponentValueString(b, this.firstName);
        this.getUtilityObject().saveComponentValueString(b, this.middleName);
        this.getUtilityObject().saveComponentValueString(b, this.lastName);
        this.getUtilityObject().saveComponentValueString(b, this.username);
        this.getUtilityObject().saveComponentValueString(b, this.ssn);
        this.getUtilityObject().saveComponentValueInt(b, this.gender);
        this.getUtilityObject().saveComponentValueLong(b, this.birthYear);
        this.getUtilityObject().saveComponentValueLong(b, this.birthMonth);
        this.getUtilityObject().saveComponentValueLong(b, this.birthDay);
        this.getUtilityObject().saveComponentValueString(b, this.company);
        this.getUtilityObject().saveComponentValueString(b, this.country);
        this.getUtilityObject().saveComponentValueString(b, this.state);
        this.getUtilityObject().saveComponentValueString(b, this.address1);
        this.getUtilityObject().saveComponentValueString(b, this.address2);
        this.getUtilityObject().saveComponentValueString(b, this.city);
        this.getUtilityObject().saveComponentValueString(b, this.county);
        this.getUtilityObject().saveComponentValueString(b, this.zip);
        this.getUtilityObject().saveComponentValueString(b, this.email);
        this.getUtilityObject().saveComponentValueString(b, this.homePhone1);
        this.getUtilityObject().saveComponentValueString(b, this.homePhone2);
        this.getUtilityObject().saveComponentValueString(b, this.homePhone3);
        this.getUtilityObject().saveComponentValueString(b, this.mobilePhone1);
        this.getUtilityObject().saveComponentValueString(b, this.mobilePhone2);
        this.getUtilityObject().saveComponentValueString(b, this.mobilePhone3);
        this.getUtilityObject().saveComponentValueString(b, this.workPhone1);
        this.getUtilityObject().saveComponentValueString(b, this.workPhone2);
        this.getUtilityObject().saveComponentValueString(b, this.workPhone3);
        this.getUtilityObject().saveComponentValueString(b, this.workPhoneExt);
        this.getUtilityObject().saveComponentValueString(b, this.faxPhone1);
        this.getUtilityObject().saveComponentValueString(b, this.faxPhone2);
        this.getUtilityObject().saveComponentValueString(b, this.faxPhone3);
        this.getUtilityObject().saveComponentValueString(b, this.faxPhoneExt);
        this.getUtilityObject().saveComponentValueString(b, this.ccDescription);
        this.getUtilityObject().saveComponentValueString(b, this.ccName);
        this.getUtilityObject().saveComponentValueInt(b, this.ccType);
        this.getUtilityObject().saveComponentValueString(b, this.ccNumber);
        this.getUtilityObject().saveComponentValueString(b, this.ccSecurity);
        this.getUtilityObject().saveComponentValueLong(b, this.ccExpMonth);
        this.getUtilityObject().saveComponentValueLong(b, this.ccExpYear);
        this.getUtilityObject().saveComponentValuePguuid(b, this.ccLinkId.saveObjectToBuffer());
        this.getUtilityObject().saveComponentValueString(b, this.baDescription);
        this.getUtilityObject().saveComponentValueString(b, this.baNumber);
        this.getUtilityObject().saveComponentValueString(b, this.baRoutingNum);
        this.getUtilityObject().saveComponentValueString(b, this.baPin);
        this.getUtilityObject().saveComponentValueString(b, this.baBranch);
        this.getUtilityObject().saveComponentValuePguuid(b, this.baLinkId.saveObjectToBuffer());

        // The position is left at the end of the private data.
        return b;
    }

    /**
     * Sums the encoded size of the parent's private data and of each private field. The fields
     * counted here must be the same set, one for one, that savePrivateDataToBuffer writes.
     */
    @Override
    protected int getPrivateDataBufferSize() {
        int size;
        size = super.getPrivateDataBufferSize();
        // Each getComponentSize overload is chosen by the field's Java type, so String, int and
        // long fields are each sized to match the writer used for them.
        size += this.getUtilityObject().getComponentSize(this.firstName);
        size += this.getUtilityObject().getComponentSize(this.middleName);
        size += this.getUtilityObject().getComponentSize(this.lastName);
        size += this.getUtilityObject().getComponentSize(this.username);
        size += this.getUtilityObject().getComponentSize(this.ssn);
        size += this.getUtilityObject().getComponentSize(this.gender);
        size += this.getUtilityObject().getComponentSize(this.birthYear);
        size += this.getUtilityObject().getComponentSize(this.birthMonth);
        size += this.getUtilityObject().getComponentSize(this.birthDay);
        size += this.getUtilityObject().getComponentSize(this.company);
        size += this.getUtilityObject().getComponentSize(this.country);
        size += this.getUtilityObject().getComponentSize(this.state);
        size += this.getUtilityObject().getComponentSize(this.address1);
        size += this.getUtilityObject().getComponentSize(this.address2);
        size += this.getUtilityObject().getComponentSize(this.city);
        size += this.getUtilityObject().getComponentSize(this.county);
        size += this.getUtilityObject().getComponentSize(this.zip);
        size += this.getUtilityObject().getComponentSize(this.email);
        size += this.getUtilityObject().getComponentSize(this.homePhone1);
        size += this.getUtilityObject().getComponentSize(this.homePhone2);
        size += this.getUtilityObject().getComponentSize(this.homePhone3);
        size += this.getUtilityObject().getComponentSize(this.mobilePhone1);
        size += this.getUtilityObject().getComponentSize(this.mobilePhone2);
        size += this.getUtilityObject().getComponentSize(this.mobilePhone3);
        size += this.getUtilityObject().getComponentSize(this.workPhone1);
        size += this.getUtilityObject().getComponentSize(this.workPhone2);
        size += this.getUtilityObject().getComponentSize(this.workPhone3);
        size += this.getUtilityObject().getComponentSize(this.workPhoneExt);
        size += this.getUtilityObject().getComponentSize(this.faxPhone1);
        size += this.getUtilityObject().getComponentSize(this.faxPhone2);
        size += this.getUtilityObject().getComponentSize(this.faxPhone3);
        size += this.getUtilityObject().getComponentSize(this.faxPhoneExt);
        size += this.getUtilityObject().getComponentSize(this.ccDescription);
        size += this.getUtilityObject().getComponentSize(this.ccName);
        size += this.getUtilityObject().getComponentSize(this.ccType);
        size += this.getUtilityObject().getComponentSize(this.ccNumber);
        size += this.getUtilityObject().getComponentSize(this.ccSecurity);
        size += this.getUtilityObject().getComponentSize(this.ccExpMonth);
        size += this.getUtilityObject().getComponentSize(this.ccExpYear);
        // Link ids report their own size through PGUUID.getComponentSize, just as they are written
        // through their own saveObjectToBuffer.
        size += this.ccLinkId.getComponentSize();
        size += this.getUtilityObject().getComponentSize(this.baDescription);
        size += this.getUtilityObject().getComponentSize(this.baNumber);
        size += this.getUtilityObject().getComponentSize(this.baRoutingNum);
        size += this.getUtilityObject().getComponentSize(this.baPin);
        size += this.getUtilityObject().getComponentSize(this.baBranch);
        size += this.baLinkId.getComponentSize();
        return size;
    }

    /**
     * The link ids stay: they only name other vault objects.
     */
    @Override
    protected void clearRedundantDataAfterEncrypt() {
        // The parent clears its own data first. After that, every private string becomes "" and
        // every private number becomes 0, which are the same values that number() and isEmpty
        // treat as unset. Name and description stay, since they are public.
        super.clearRedundantDataAfterEncrypt();
        this.firstName = "";
        this.middleName = "";
        this.lastName = "";
        this.username = "";
        this.ssn = "";
        this.gender = 0;
        this.birthYear = 0;
        this.birthMonth = 0;
        this.birthDay = 0;
        this.company = "";
        this.country = "";
        this.state = "";
        this.address1 = "";
        this.address2 = "";
        this.city = "";
        this.county = "";
        this.zip = "";
        this.email = "";
        this.homePhone1 = "";
        this.homePhone2 = "";
        this.homePhone3 = "";
        this.mobilePhone1 = "";
        this.mobilePhone2 = "";
        this.mobilePhone3 = "";
        this.workPhone1 = "";
        this.workPhone2 = "";
        this.workPhone3 = "";
        this.workPhoneExt = "";
        this.faxPhone1 = "";
        this.faxPhone2 = "";
        this.faxPhone3 = "";
        this.faxPhoneExt = "";
        this.ccDescription = "";
        this.ccName = "";
        this.ccType = 0;
        this.ccNumber = "";
        this.ccSecurity = "";
        this.ccExpMonth = 0;
        this.ccExpYear = 0;
        this.baDescription = "";
        this.baNumber = "";
        this.baRoutingNum = "";
        this.baPin = "";
        this.baBranch = "";
    }

    /**
     * Full-object size: the parent's part, plus name and description, plus every private field. It
     * must stay in step with what internalSerializeObject writes.
     */
    @Override
    protected int internalGetSerializedObjectSize() {
        int size;
        size = super.internalGetSerializedObjectSize();
        // These two lines are what make this sum larger than getPrivateDataBufferSize by exactly
        // the public pair.
        size += this.getUtilityObject().getComponentSize(this.name);
        size += this.getUtilityObject().getComponentSize(this.description);
        size += this.getUtilityObject().getComponentSize(this.firstName);
        size += this.getUtilityObject().getComponentSize(this.middleName);
        size += this.getUtilityObject().getComponentSize(this.lastName);
        size += this.getUtilityObject().getComponentSize(this.username);
        size += this.getUtilityObject().getComponentSize(this.ssn);
        size += this.getUtilityObject().getComponentSize(this.gender);
        size += this.getUtilityObject().getComponentSize(this.birthYear);
        size += this.getUtilityObject().getComponentSize(this.birthMonth);
        size += this.getUtilityObject().getComponentSize(this.birthDay);
        size += this.getUtilityObject().getComponentSize(this.company);
        size += this.getUtilityObject().getComponentSize(this.country);
        size += this.getUtilityObject().getComponentSize(this.state);
        size += this.getUtilityObject().getComponentSize(this.address1);
        size += this.getUtilityObject().getComponentSize(this.address2);
        size += this.getUtilityObject().getComponentSize(this.city);
        size += this.getUtilityObject().getComponentSize(this.county);
        size += this.getUtilityObject().getComponentSize(this.zip);
        size += this.getUtilityObject().getComponentSize(this.email);
        size += this.getUtilityObject().getComponentSize(this.homePhone1);
        size += this.getUtilityObject().getComponentSize(this.homePhone2);
        size += this.getUtilityObject().getComponentSize(this.homePhone3);
        size += this.getUtilityObject().getComponentSize(this.mobilePhone1);
        size += this.getUtilityObject().getComponentSize(this.mobilePhone2);
        size += this.getUtilityObject().getComponentSize(this.mobilePhone3);
        size += this.getUtilityObject().getComponentSize(this.workPhone1);
        size += this.getUtilityObject().getComponentSize(this.workPhone2);
        size += this.getUtilityObject().getComponentSize(this.workPhone3);
        size += this.getUtilityObject().getComponentSize(this.workPhoneExt);
        size += this.getUtilityObject().getComponentSize(this.faxPhone1);
        size += this.getUtilityObject().getComponentSize(this.faxPhone2);
        size += this.getUtilityObject().getComponentSize(this.faxPhone3);
        size += this.getUtilityObject().getComponentSize(this.faxPhoneExt);
        size += this.getUtilityObject().getComponentSize(this.ccDescription);
        size += this.getUtilityObject().getComponentSize(this.ccName);
        size += this.getUtilityObject().getComponentSize(this.ccType);
        size += this.getUtilityObject().getComponentSize(this.ccNumber);
        size += this.getUtilityObject().getComponentSize(this.ccSecurity);
        size += this.getUtilityObject().getComponentSize(this.ccExpMonth);
        size += this.getUtilityObject().getComponentSize(this.ccExpYear);
        // The link ids are counted through PGUUID itself, matching the way they are written.
        size += this.ccLinkId.getComponentSize();
        size += this.getUtilityObject().getComponentSize(this.baDescription);
        size += this.getUtilityObject().getComponentSize(this.baNumber);
        size += this.getUtilityObject().getComponentSize(this.baRoutingNum);
        size += this.getUtilityObject().getComponentSize(this.baPin);
        size += this.getUtilityObject().getComponentSize(this.baBranch);
        size += this.baLinkId.getComponentSize();
        return size;
    }

    /**
     * After the parent's wipe, every String field, public and private, is reset to "".
     */
    @Override
    public void wipeData() {
        super.wipeData();

        this.name = "";
        this.description = "";
        this.firstName = "";
        this.middleName = "";
        this.lastName = "";
        this.username = "";
        this.ssn = "";
        this.company = "";
        this.country = "";
        this.state = "";
        this.address1 = "";
        this.address2 = "";
        this.city = "";
        this.county = "";
        this.zip = "";
        this.email = "";
        this.homePhone1 = "";
        this.homePhone2 = "";
        this.homePhone3 = "";
        this.mobilePhone1 = "";
        this.mobilePhone2 = "";
        this.mobilePhone3 = "";
        this.workPhone1 = "";
        this.workPhone2 = "";
        this.workPhone3 = "";
        this.workPhoneExt = "";
        this.faxPhone1 = "";
        this.faxPhone2 = "";
        this.faxPhone3 = "";
        this.faxPhoneExt = "";
        this.ccDescription = "";
        this.ccName = "";
        this.ccNumber = "";
        this.ccSecurity = "";
        this.baDescription = "";
        this.baNumber = "";
        this.baRoutingNum = "";
        this.baPin = "";
        this.baBranch = "";
    }

    /**
     * The profile in the form fill JSON the page script reads: name, description and the sections
     * profile, contact, cc and banks, each with id, name, empty and data. Call it on a decrypted
     * object. Unset numbers are written as "".
     */
    public String saveDataToJson() {
        // Builds the profile from the bottom up: the name, address and birthday objects go into
        // profile, then four sections are wrapped and placed under the top-level object.
        try {
            JSONObject fullName = new JSONObject();
            // The title key is always present and always "", since no field holds a title.
            fullName.put("title", "");
            fullName.put("first", text(this.firstName));
            fullName.put("middle", text(this.middleName));
            fullName.put("last", text(this.lastName));
            // nameEmpty is true only when all three name parts are null or whitespace. For
            // example, a first name of " " and no other parts still counts as empty.
            boolean nameEmpty = isEmpty(this.firstName, this.middleName, this.lastName);
            fullName.put("empty", nameEmpty);

            JSONObject address = new JSONObject();
            address.put("addr1", text(this.address1));
            address.put("addr2", text(this.address2));
            address.put("city", text(this.city));
            address.put("county", text(this.county));
            address.put("country", text(this.country));
            address.put("state", text(this.state));
            address.put("zip", text(this.zip));
            // The address counts as empty only when all seven parts are blank after trimming.
            boolean addressEmpty = isEmpty(this.address1, this.address2, this.city, this.county, this.country, this.state, this.zip);
            address.put("empty", addressEmpty);

            JSONObject birthday = new JSONObject();
            // The birthday object has no empty flag of its own. A year of 0 is written as "",
            // while 1990 is written as "1990".
            birthday.put("year", number(this.birthYear));
            birthday.put("month", number(this.birthMonth));
            birthday.put("day", number(this.birthDay));

            // Maps the gender index to text. gender 1 gives "Female", while gender 5 or -1 gives
            // "".
            String genderText = this.gender >= 0 && this.gender < GENDER_NAMES.length ? GENDER_NAMES[this.gender] : "";
            JSONObject profile = new JSONObject();
            profile.put("name", fullName);
            profile.put("address", address);
            profile.put("birthday", birthday);
            profile.put("username", text(this.username));
            profile.put("ssn", text(this.ssn));
            profile.put("gender", genderText);
            profile.put("company", text(this.company));
            // Profile emptiness needs the name and address to be empty and the four remaining
            // values to be blank. The gender text is included, so a gender of 1 gives "Female",
            // and the profile is reported as not empty even when every other field is blank.
            boolean profileEmpty = nameEmpty && addressEmpty && isEmpty(this.username, this.ssn, genderText, this.company);

            JSONObject contact = new JSONObject();
            // The email value is always a two-element array: the stored address first, then a
            // fixed "".
            contact.put("email", new JSONArray().put(text(this.email)).put(""));
            JSONArray phones = new JSONArray();
            // Home and mobile get "" for the extension because only work and fax store one.
            phones.put(phone("home", this.homePhone1, this.homePhone2, this.homePhone3, ""));
            phones.put(phone("mobile", this.mobilePhone1, this.mobilePhone2, this.mobilePhone3, ""));
            phones.put(phone("work", this.workPhone1, this.workPhone2, this.workPhone3, this.workPhoneExt));
            phones.put(phone("fax", this.faxPhone1, this.faxPhone2, this.faxPhone3, this.faxPhoneExt));
            contact.put("phone", phones);
            // The contact section is empty only if the email and all fourteen phone parts are
            // blank.
            boolean contactEmpty = isEmpty(this.email, this.homePhone1, this.homePhone2, this.homePhone3,
                    this.mobilePhone1, this.mobilePhone2, this.mobilePhone3,
                    this.workPhone1, this.workPhone2, this.workPhone3, this.workPhoneExt,
                    this.faxPhone1, this.faxPhone2, this.faxPhone3, this.faxPhoneExt);

            // Type 0 is also the default, so like the editor it only counts as data next to other
            // card values.
            boolean cardEmpty = isEmpty(this.ccDescription, this.ccName, this.ccNumber, this.ccSecurity,
                    number(this.ccExpMonth), number(this.ccExpYear), this.ccType == 0 ? "" : String.valueOf(this.ccType));
            // Worked cases: with ccType 2 and everything else blank, "2" is not blank, so the card
            // is not empty and the type is American Express. With ccType 0 alone the card is empty
            // and the type is "". With ccType 9 the card is not empty, but the type is "" because
            // 9 is out of range.
            String cardType = "";
            if (!cardEmpty && this.ccType >= 0 && this.ccType < CARD_TYPE_NAMES.length) {
                cardType = CARD_TYPE_NAMES[this.ccType];
            }
            JSONObject card = new JSONObject();
            // link_db_id is written as a constant 0 for both card and bank. The stored link ids
            // are not included in the JSON.
            card.put("link_db_id", 0);
            card.put("description", text(this.ccDescription));
            card.put("name", text(this.ccName));
            card.put("cc_type", cardType);
            card.put("cc_number", text(this.ccNumber));
            card.put("cc_security", text(this.ccSecurity));
            // The expiry values go through number(), so a month of 0 becomes "" and a month of 7
            // becomes "7".
            card.put("cc_exp_month", number(this.ccExpMonth));
            card.put("cc_exp_year", number(this.ccExpYear));

            // The bank object has no type field, so its emptiness depends only on the five string
            // values.
            JSONObject bank = new JSONObject();
            bank.put("link_db_id", 0);
            bank.put("description", text(this.baDescription));
            bank.put("number", text(this.baNumber));
            bank.put("routing_number", text(this.baRoutingNum));
            bank.put("pin", text(this.baPin));
            bank.put("branch", text(this.baBranch));
            boolean bankEmpty = isEmpty(this.baDescription, this.baNumber, this.baRoutingNum, this.baPin, this.baBranch);

            // Sections are always emitted in this order: profile, contact, cc, then banks. Card
            // and bank data are each wrapped as a one-element array under "list", while profile
            // and contact data are plain objects.
            JSONArray sections = new JSONArray();
            sections.put(section("profile", "Profile Information", profileEmpty, profile));
            sections.put(section("contact", "Contact Information", contactEmpty, contact));
            sections.put(section("cc", "Credit Card", cardEmpty, new JSONObject().put("list", new JSONArray().put(card))));
            sections.put(section("banks", "Bank Account", bankEmpty, new JSONObject().put("list", new JSONArray().put(bank))));

            // Name and description sit at the top level next to the sections.
            JSONObject formFill = new JSONObject();
            formFill.put("name", text(this.name));
            formFill.put("description", text(this.description));
            formFill.put("sections", sections);
            // toString gives a compact JSON string with no indentation.
            return formFill.toString();
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the caller gets "{}" instead of an
            // exception. The caller therefore cannot tell a failure from an empty result by
            // catching.
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * Wraps one section's data with its id, display name and empty flag. The empty flag is passed
     * in and is not computed from data.
     */
    private static JSONObject section(String id, String name, boolean empty, JSONObject data) throws JSONException {
        JSONObject section = new JSONObject();
        section.put("id", id);
        section.put("name", name);
        section.put("empty", empty);
        section.put("data", data);
        return section;
    }

    /**
     * The phone segments are country code, area code, number and extension.
     */
    private static JSONObject phone(String type, String country, String area, String number, String ext) throws JSONException {
        // Each phone becomes a type label plus a four-slot array. Null parts are written as "", so
        // the array always has exactly four strings.
        JSONObject phone = new JSONObject();
        phone.put("type", type);
        phone.put("phone", new JSONArray().put(text(country)).put(text(area)).put(text(number)).put(text(ext)));
        return phone;
    }

    /**
     * Turns null into "" so that no JSON value is null. Any other string, blanks included, is
     * returned unchanged.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Only exactly 0 is treated as unset. 12 gives "12", and a negative value such as -1 gives
     * "-1".
     */
    private static String number(long value) {
        return value == 0 ? "" : String.valueOf(value);
    }

    /**
     * Returns true when every value is null or whitespace-only, and also when called with no
     * values. It stops at the first value that has visible text.
     */
    private static boolean isEmpty(String... values) {
        for (String value : values) {
            // Trimming means a value of "  " counts as empty, while " a " does not.
            if (value != null && value.trim().length() > 0) {
                return false;
            }
        }
        return true;
    }
}
