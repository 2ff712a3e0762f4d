/*
 * Rates a password as WEAK, MODERATE or STRONG. The password must contain at least one ASCII
 * letter and one ASCII digit and be at least six characters long; if it passes, a 1-to-6 score
 * from getStrengthScore picks the level. getStrength maps stored numeric codes back to a level.
 */
package com.ralvotec.pg.utils;

public enum PasswordStrength {

    WEAK,

    MODERATE,

    STRONG;

    public static PasswordStrength calculateStrength(String password) {
        if (!checkMinimumCriteriaPassword(password))
            return WEAK;
        if (password.length() < 6) return WEAK;
        // Because of the minimum criteria, the score here is at least 3. Example: "abc123" scores
        // 1+lower+digit = 3, giving MODERATE. "Abc123!x" scores 1+upper+lower+special+digit+length
        // = 6, giving STRONG.
        switch ((int) getStrengthScore(password)) {
            case 1:
            case 2:
                return WEAK;
            case 3:
            case 4:
            case 5:
                return MODERATE;
            case 6:
                return STRONG;
        }
        return STRONG;
    }

    /**
     * This uses a separate code scale from the score: 3 is MODERATE, 4 is STRONG, and every other
     * value, including 2 or 6, is WEAK.
     */
    public static PasswordStrength getStrength(long passStrength) {
        switch ((int) passStrength) {
            case 1:
            default:
                return WEAK;
            case 3:
                return MODERATE;
            case 4:
                return STRONG;
        }
    }

    public static long getStrengthScore(String password) {
        // base score of 1, plus one per character class found and one for length above 7
        int score = 1;
        boolean upper = false;
        boolean lower = false;
        boolean digit = false;
        boolean specialChar = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // These checks use Unicode classes, unlike the ASCII ranges in
            // checkMinimumCriteriaPassword. A space or an emoji counts as special, and "é" counts
            // as lowercase.
            if (!specialChar && !Character.isLetterOrDigit(c)) {
                specialChar = true;
            }
            if (!digit && Character.isDigit(c)) {
                digit = true;
            }
            // Once both cases are found, the case tests are skipped for the remaining characters.
            if (!upper || !lower) {
                if (Character.isUpperCase(c)) {
                    upper = true;
                } else if (Character.isLowerCase(c)) {
                    lower = true;
                }
            }
        }
        score = upper ? score + 1 : score;
        score = lower ? score + 1 : score;
        score = specialChar ? score + 1 : score;
        score = digit ? score + 1 : score;

        if (password.length() > 7) {
            score++;
        }

        return score;
    }

    private static boolean checkMinimumCriteriaPassword(String password) {
        // Lowercasing folds A–Z into a–z, so one range counts letters of either case.
        String lowercase = password.toLowerCase();
        int numberOfNumbers = 0;
        int numberOfLetters = 0;
        for (int i = 0; i < lowercase.length(); i++) {
            char ch = lowercase.charAt(i);
            if (ch >= '0' && ch <= '9') {
                numberOfNumbers++;
            }
            if (ch >= 'a' && ch <= 'z') {
                numberOfLetters++;
            }
        }
        if (numberOfLetters < 1) {
            return false;
        }
        if (numberOfNumbers < 1) {
            return false;
        }
        return true;
    }
}
