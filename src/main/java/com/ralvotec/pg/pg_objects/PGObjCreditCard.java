/*
 * Holds one payment card's details and converts them to and from the byte layouts handled by
 * PGGenericObject. There are two streams: the full object stream, written by
 * internalSerializeObject and read by internalDeSerializeObject from getItemData(), and a private
 * stream, written by savePrivateDataToBuffer and read by loadPrivateDataFromBuffer, which carries
 * every card field except cardName. Each writer first lays down the base class's bytes and then
 * appends card fields in a fixed order that its matching reader repeats exactly. Each size method
 * adds up the same fields its writer writes.
 */
package com.ralvotec.pg.pg_objects;

import com.ralvotec.pg.pg_objects.base_object.PGGenericObject;
import com.ralvotec.pg.utils.PGLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PGObjCreditCard extends PGGenericObject
{
    private String cardName;
    //Item private field
    private String customerService;
    private String holderName;
    /**
     * Meant to hold a CREDIT_CARD_TYPE_ code, but setCardType stores any int and nothing in this
     * class checks it against CREDIT_CARD_MIN and CREDIT_CARD_MAX.
     */
    private int cardType;
    /**
     * cardNumber and securityCode are the only fields whose values never appear in the log lines
     * below; only the buffer position is printed for them.
     */
    private String cardNumber;
    private String securityCode;
    private long expMonth;
    private long expYear;


    public static final int CREDIT_CARD_TYPE_VISA                    = 0;
    public static final int CREDIT_CARD_TYPE_MASTER_CARD             = 1;
    public static final int CREDIT_CARD_TYPE_AMERICAN_EXPRESS        = 2;
    public static final int CREDIT_CARD_TYPE_DISCOVER                = 3;
    public static final int CREDIT_CARD_TYPE_OTHER                   = 4;

    /**
     * MIN and MAX bracket the type codes, 0 through 4 inclusive; a new type code placed outside
     * that range would need one of these bounds moved.
     */
    public static final int CREDIT_CARD_MAX = CREDIT_CARD_TYPE_OTHER;

    public static final int CREDIT_CARD_MIN = CREDIT_CARD_TYPE_VISA;

    /**
     * Leaves all reading of r to the PGGenericObject constructor; no card field is set here.
     */
    public PGObjCreditCard(ByteBuffer r)
    {
        super(r);
    }

    /**
     * Gives a new card the fixed credit-card category UUID in its header and a new PGUUID as
     * object id; strings stay null and numbers zero until set.
     */
    public PGObjCreditCard()
    {
        //Set the category for the credit card objects
        getHeader().setCategoryId(new PGUUID("FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC"));
        setObjectId(new PGUUID());
    }

    public String getCardName()
    {
        return cardName;
    }

    public void setCardName(String cardName)
    {
        this.cardName = cardName;
    }

    public String getCustomerService()
    {
        return customerService;
    }

    public void setCustomerService(String customerService)
    {
        this.customerService = customerService;
    }

    public String getHolderName()
    {
        return holderName;
    }

    public void setHolderName(String holderName)
    {
        this.holderName = holderName;
    }

    public int getCardType()
    {
        return cardType;
    }

    public void setCardType(int cardType)
    {
        this.cardType = cardType;
    }

    public String getCardNumber()
    {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber)
    {
        this.cardNumber = cardNumber;
    }

    public String getSecurityCode()
    {
        return securityCode;
    }

    public void setSecurityCode(String securityCode)
    {
        this.securityCode = securityCode;
    }

    public long getExpMonth()
    {
        return expMonth;
    }

    public void setExpMonth(long expMonth)
    {
        this.expMonth = expMonth;
    }

    public long getExpYear()
    {
        return expYear;
    }

    public void setExpYear(long expYear)
    {
        this.expYear = expYear;
    }

    /**
     * Reads the card fields after the base fields in the order cardName, holderName, cardType,
     * cardNumber, securityCode, expMonth, expYear, customerService, which is exactly
     * internalSerializeObject's write order; each load advances getItemData()'s position, the
     * number each log line prints after :::.
     */
    @Override
    protected void internalDeSerializeObject()
    {
        super.internalDeSerializeObject();

        PGLogger.logError("=====>>> OBJECT <<<=====");

        cardName = getUtilityObject().loadComponentValueString(getItemData());
        PGLogger.logError("cardName: " + cardName + " ::: " + getItemData().position());

        holderName = getUtilityObject().loadComponentValueString(getItemData());
        PGLogger.logError("holderName: " + holderName + " ::: " + getItemData().position());

        cardType = getUtilityObject().loadComponentValueInt(getItemData());
        PGLogger.logError("cardType: " + cardType + " ::: " + getItemData().position());

        cardNumber = getUtilityObject().loadComponentValueString(getItemData());
        PGLogger.logError("cardNumber: *** ::: " + getItemData().position());

        securityCode = getUtilityObject().loadComponentValueString(getItemData());
        PGLogger.logError("securityCode: *** ::: " + getItemData().position());

        expMonth = getUtilityObject().loadComponentValueLong(getItemData());
        PGLogger.logError("expMonth: " + expMonth + " ::: " + getItemData().position());

        expYear = getUtilityObject().loadComponentValueLong(getItemData());
        PGLogger.logError("expYear: " + expYear + " ::: " + getItemData().position());

        customerService = getUtilityObject().loadComponentValueString(getItemData());
        PGLogger.logError("customerService: " + customerService + " ::: " + getItemData().position());
    }

    /**
     * bf comes from createBufferForSerialization and receives the base's bytes first; card fields
     * follow in the same order internalDeSerializeObject reads them.
     */
    protected ByteBuffer internalSerializeObject()
    {
        ByteBuffer bf = createBufferForSerialization();
        ByteBuffer buff = super.internalSerializeObject();
        // put(byte[]) copies the base's whole backing array and leaves the position at its length,
        // so the next line rewinds to where the base stopped writing: if the array is 40 bytes but
        // the base wrote 32, the cursor goes from 40 back to 32 and card fields overwrite the
        // unused 8. Calling position through Buffer binds to the method Buffer itself declares.
        // put throws BufferOverflowException if bf has less room left than that array's length.
        bf.put(buff.array());
        ((Buffer) bf).position(buff.position());

        // cardName is written only in this stream; savePrivateDataToBuffer leaves it out.
        getUtilityObject().saveComponentValueString(bf, getCardName());
        PGLogger.log("getCardName: " + getCardName() + " ::: " + bf.position());

        getUtilityObject().saveComponentValueString(bf, getHolderName());
        PGLogger.log("getHolderName: " + getHolderName() + " ::: " + bf.position());

        getUtilityObject().saveComponentValueInt(bf, getCardType());
        PGLogger.log("getCardType: " + getCardType() + " ::: " + bf.position());

        getUtilityObject().saveComponentValueString(bf, getCardNumber());
        PGLogger.log("getCardNumber: *** ::: " + bf.position());

        getUtilityObject().saveComponentValueString(bf, getSecurityCode());
        PGLogger.log("getSecurityCode: *** ::: " + bf.position());

        getUtilityObject().saveComponentValueLong(bf, getExpMonth());
        PGLogger.log("getExpMonth: " + getExpMonth() + " ::: " + bf.position());

        getUtilityObject().saveComponentValueLong(bf, getExpYear());
        PGLogger.log("getExpYear: " + getExpYear() + " ::: " + bf.position());

        // customerService is last here but first in savePrivateDataToBuffer; each reader follows
        // its own writer's order, so reordering one stream means changing only that stream's
        // writer and reader together.
        getUtilityObject().saveComponentValueString(bf, getCustomerService());
        PGLogger.log("getCustomerService: " + getCustomerService() + " ::: " + bf.position());

        return bf;
    }

    /**
     * Reads the private stream after the base's private data, customerService first, then
     * holderName through expYear in savePrivateDataToBuffer's order; cardName is not read, so it
     * keeps whatever value it already had.
     */
    @Override
    protected void loadPrivateDataFromBuffer(ByteBuffer r)
    {
        PGLogger.logError("=====>>> OBJECT DECRYPTED <<<=====");

        super.loadPrivateDataFromBuffer(r);

        customerService = getUtilityObject().loadComponentValueString(r);
        PGLogger.logError("customerService: " + customerService + " ::: " + r.position());

        holderName = getUtilityObject().loadComponentValueString(r);
        PGLogger.logError("holderName: " + holderName + " ::: " + r.position());

        cardType = getUtilityObject().loadComponentValueInt(r);
        PGLogger.logError("cardType: " + cardType + " ::: " + r.position());

        cardNumber = getUtilityObject().loadComponentValueString(r);
        PGLogger.logError("cardNumber: *** ::: " + r.position());

        securityCode = getUtilityObject().loadComponentValueString(r);
        PGLogger.logError("securityCode: *** ::: " + r.position());

        expMonth = getUtilityObject().loadComponentValueLong(r);
        PGLogger.logError("expMonth: " + expMonth + " ::: " + r.position());

        expYear = getUtilityObject().loadComponentValueLong(r);
        PGLogger.logError("expYear: " + expYear + " ::: " + r.position());
    }

    /**
     * Uses a buffer from createInternalPrivateBufferForSerialization and the same copy-then-rewind
     * step as internalSerializeObject; these writes are not logged.
     */
    protected ByteBuffer savePrivateDataToBuffer()
    {
        ByteBuffer bf = createInternalPrivateBufferForSerialization();

        ByteBuffer buff = super.savePrivateDataToBuffer();
        bf.put(buff.array());
        ((Buffer) bf).position(buff.position());

        getUtilityObject().saveComponentValueString(bf, customerService);
        getUtilityObject().saveComponentValueString(bf, holderName);
        getUtilityObject().saveComponentValueInt(bf, cardType);
        getUtilityObject().saveComponentValueString(bf, cardNumber);
        getUtilityObject().saveComponentValueString(bf, securityCode);
        getUtilityObject().saveComponentValueLong(bf, expMonth);
        getUtilityObject().saveComponentValueLong(bf, expYear);

        return bf;
    }

    /**
     * Private size is the base size plus the seven fields savePrivateDataToBuffer writes; cardName
     * is absent because that writer skips it, and the order of the terms does not matter, only
     * that the set of fields matches.
     */
    @Override
    protected int getPrivateDataBufferSize()
    {
        return super.getPrivateDataBufferSize() +
               getUtilityObject().getComponentSize(holderName) +
               getUtilityObject().getComponentSize(cardType) +
               getUtilityObject().getComponentSize(cardNumber) +
               getUtilityObject().getComponentSize(securityCode) +
               getUtilityObject().getComponentSize(expMonth) +
               getUtilityObject().getComponentSize(expYear) +
               //TODO - This is public!
               getUtilityObject().getComponentSize(customerService);
    }

    /**
     * Full-stream size is the base size plus all eight card fields, cardName included, matching
     * what internalSerializeObject writes.
     */
    @Override
    protected int internalGetSerializedObjectSize()
    {
        return  super.internalGetSerializedObjectSize() +
                 getUtilityObject().getComponentSize(cardName) +
                 getUtilityObject().getComponentSize(holderName) +
                 getUtilityObject().getComponentSize(cardType) +
                 getUtilityObject().getComponentSize(cardNumber) +
                 getUtilityObject().getComponentSize(securityCode) +
                 getUtilityObject().getComponentSize(expMonth) +
                 getUtilityObject().getComponentSize(expYear) +
                 //TODO - This is public!
                 getUtilityObject().getComponentSize(customerService);
    }


}
