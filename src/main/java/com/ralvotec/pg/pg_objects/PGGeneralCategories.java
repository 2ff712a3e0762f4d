/*
 * Holds the fixed category identifiers as public string constants in hyphenated UUID text form.
 * The item classes in this document pass one of them to new PGUUID(...) in their no-argument
 * constructors and store the result as the header's category id, so each new object carries the
 * identifier of its kind. There are no methods and no state beyond these constants.
 */
package com.ralvotec.pg.pg_objects;

/**
 * An added entry should follow the same hyphenated form as the others, and it should be distinct
 * from every listed value, since two equal strings would be two names for one category id.
 */
public class PGGeneralCategories {

    public static final String UNKNOWN_CATEGORY = "00000000-0000-0000-0000-000000000000";
    public static final String WEB_LOGINS = "AED8F117-9C18-4E16-BDA4-EC7FD89AB61D";
    public static final String CREDIT_CARDS = "FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC";
    public static final String PASSPORTS = "E74B85BC-8533-4464-8B36-5670287BE3CE";
    public static final String INSURANCES = "BCA2B893-EEE6-4906-B5BA-B9884240D7F1";
    public static final String BANK_ACCOUNTS = "E65A697B-7619-4659-8FF4-0CB8AB973979";
    public static final String HOTELS = "4935C6A2-F798-4DF9-AB19-492995C04D7F";
    public static final String CAR_RENTALS = "973F6580-4984-4291-A959-E228406705CD";
    public static final String PRESCRIPTIONS = "7F635865-CE63-429A-A517-6F204016B6CE";
    public static final String FREQUENT_FLYERS = "D264571A-B2F0-4E89-BD61-E4B32E34CC62";
    public static final String BIRTHDAY = "0330A1D9-5ADA-49BB-BF8B-0A254F992309";
    public static final String PRIVATE_DATA_STORE = "1A53247C-2E8B-4B45-9C4F-6471CF53A538";
    public static final String FORM_FILLS = "EA6FA14D-6295-4B6C-AF12-647FB8621AD4";
    public static final String NOTES = "83F5D891-78FB-49B9-8FB8-4E0F58056C11";
    public static final String PRIVATE_VAULT_INFO = "F28B1865-6232-478C-AE42-5812B9AAF87E";
    public static final String WEB_BOOKMARKS = "736A9B51-2BF8-4D94-9A15-B43D8D3B2C3D";
    public static final String DATA = "76FABB1F-CC78-48C0-8838-66FD5661309A";
    public static final String CUSTOM_ITEMS = "5462A797-BDC1-4F4F-94E2-9F87E9CD6913";
    public static final String CUSTOM_CATEGORIES = "6D36550B-479B-4CE8-9D91-1977204EE3DF";
    public static final String VEHICLES = "C2C3BF25-659E-4FB6-91BB-28ADC4575315";
    public static final String MENTENANCE_ITEMS = "7C9E8E89-9EA1-4B05-AE6A-026119758977";


}
