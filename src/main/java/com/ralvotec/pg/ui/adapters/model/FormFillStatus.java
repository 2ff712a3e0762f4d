package com.ralvotec.pg.ui.adapters.model;

/**
 * A model class to represent the status of a form fill.
 * It can be validated or not and have a name.
 */
public class FormFillStatus {
    
    /**
     * Both fields are final, so a status never changes after it is built.
     */
    private final String name;
    private final boolean isValidated;

    public FormFillStatus(String name, boolean isValidated) {
        this.name = name;
        this.isValidated = isValidated;
    }

    public String getName() {
        return name;
    }

    public boolean isValidated() {
        return isValidated;
    }
    
}
