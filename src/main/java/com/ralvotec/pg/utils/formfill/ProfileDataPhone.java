package com.ralvotec.pg.utils.formfill;

import java.util.List;

/**
 * Class that stores phone information.
 * Phone numbers are stored as a list.
 */
public class ProfileDataPhone {
    /**
     * Several numbers can share the one type stored below.
     */
    List<String> phone;
    String type;
}
