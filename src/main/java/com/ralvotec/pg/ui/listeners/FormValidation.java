package com.ralvotec.pg.ui.listeners;

/**
 * Interface for form validation.
 */
@FunctionalInterface
public interface FormValidation {
    /**
     * When form must be validated.
     *
     * @param validationCode - Validation code (see ValidationCodes).
     */
    void onValidate(int validationCode);
}
