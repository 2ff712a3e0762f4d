package com.ralvotec.pg.utils.formfill;

/**
 * Class to store address  information data.
 */
public class ProfileDataAddress {
    /**
     * Address line 1, usually the house number and street name.
     */
    String addr1;
    /**
     * Address line 2, apartment, floor, etc
     */
    String addr2;
    /**
     * City name.
     */
    String city;
    /**
     * State or province name.
     */
    String state;
    /**
     * Country name.
     */
    String country;
    /**
     * Zip or postal code.
     */
    String zip;
    /**
     * County/precinct name.
     */
    String county;
    /**
     * Flag that indicates if there are no information stored in this record.
     */
    boolean empty;
}
