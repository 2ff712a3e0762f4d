package com.ralvotec.pg.utils.formfill;

/**
 * Class to store credit card information.
 */
public class ProfileDataCreditCard{
    String name;
    String description;
    /**
     * Expiry month and year are kept as two separate strings.
     */
    String cc_exp_month;
    String cc_exp_year;
    String cc_security;
    String cc_type;
    String cc_number;
    String link_db_id;
}
