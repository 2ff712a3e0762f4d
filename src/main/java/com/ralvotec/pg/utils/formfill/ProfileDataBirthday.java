package com.ralvotec.pg.utils.formfill;

/**
 * Class to store birthday data.
 * Field values are stored in string format.
 */
public class ProfileDataBirthday {
    /**
     * Day value.
     */
    String day;
    /**
     * Month value.
     */
    String month;
    /**
     * Year value.
     */
    String year;
}
