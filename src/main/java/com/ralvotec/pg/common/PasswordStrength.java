/*
 * Grades a password into four levels from a score of one base point plus one point each for an
 * uppercase letter, a symbol and a length above six.
 */
package com.ralvotec.pg.common;

public enum PasswordStrength {
    POOR, WEAK, MODERATE, STRONG;

    public static PasswordStrength calculateStrength(String password) {
        // Requires at least one ASCII letter of either case and one ASCII digit; otherwise the
        // result is POOR.
        if (!checkMinimumCriteriaPassword(password)) {
            return PasswordStrength.POOR;
        }
        if (password.length() < 6) {
            return PasswordStrength.POOR;
        }

        boolean hasUpper = false, hasLower = false, hasDigit = false,
                hasSymbol = false;

        for (int i = 0; i < password.length(); i++) {
            char ch = password.charAt(i);
            // Each character sets at most one flag, checked in the order symbol, digit, letter
            // case; any character that is not a letter or digit counts as a symbol.
            if (!hasSymbol && !Character.isLetterOrDigit(ch)) {
                hasSymbol = true;
            } else if (!hasDigit && Character.isDigit(ch)) {
                hasDigit = true;
            } else if (!hasUpper || !hasLower) {
                if (Character.isUpperCase(ch)) {
                    hasUpper = true;
                } else {
                    hasLower = true;
                }
            }
        }

        // "Abc12!x" scores 1 plus uppercase, symbol and a length of 7, giving 4 and STRONG;
        // "abc1234" scores 2, which is WEAK; a six-character password with neither an uppercase
        // letter nor a symbol scores 1, which is POOR.
        int count = 1;

        if (hasUpper) count++;
        if (hasSymbol) count++;

        if (password.length() > 6) count++;

        switch (count) {
            case 4:
                return PasswordStrength.STRONG;
            case 3:
                return PasswordStrength.MODERATE;
            case 2:
                return PasswordStrength.WEAK;
            default:
                return PasswordStrength.POOR;
        }
    }

    private static boolean checkMinimumCriteriaPassword(String password) {
        int lenNum = 0;
        int lenAlpha = 0;

        // Lowercasing first lets uppercase letters count toward the letter requirement.
        String lowerePassword = password.toLowerCase();

        for (int i = 0; i < lowerePassword.length(); i++) {
            char cc = lowerePassword.charAt(i);

            if (cc >= '0' && cc <= '9') {
                lenNum++;
            }

            if (cc >= 'a' && cc <= 'z') {
                lenAlpha++;
            }
        }

        if (lenAlpha < 1) {
            return false;
        }

        if (lenNum < 1) {
            return false;
        }

        return true;
    }
}
