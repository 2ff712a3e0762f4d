/*
 * Two constants, each holding a fixed int code in gender: MALE 0, FEMALE 1.
 */
package com.ralvotec.pg.ui.bindings;

enum Gender {
    MALE(0),
    FEMALE(1);

    int gender;

    Gender(int gender) {
        this.gender = gender;
    }
}
