package kd.tsc.recru.business.infra.util;

public class HRStringUtils {

    /**
     * True for null, empty or white space only.
     */
    public static boolean isBlank(String text) {
        return null == text || text.chars().allMatch(Character::isWhitespace);
    }
}
