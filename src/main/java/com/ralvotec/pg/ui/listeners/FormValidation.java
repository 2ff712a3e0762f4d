package com.ralvotec.pg.ui.listeners;

/**
 * Interface for form validation.
 */
@FunctionalInterface
public interface FormValidation {
    /**
     * When form must be validated.
     *
     * @param optionalParam - Optional param.
     */
    void onValidate(int optionalParam);
}
