package com.ralvotec.pg.utils.formfill;

/**
 * Class that store name or title information.
 */
public class ProfileDataName{
    /**
     * Title such as "Mr.", "Mrs.", etc.
     */
    String title;
    /**
     * First name.
     */
    String first;
    /**
     * Middle name.
     */
    String middle;
    /**
     * Last name.
     */
    String last;
    /**
     * Flag that indicates if there are no information stored in this record.
     */
    boolean empty;
}
