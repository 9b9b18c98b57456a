package app.alerts;

import java.util.regex.Pattern;

/**
 * Tests whether the whole input matches a pattern, returning false instead of throwing for a bad
 * pattern or a null argument.
 */
public abstract class RegexUtils {
    public static boolean matchesPattern(String input, String pattern) {
        try {
            return Pattern.compile(pattern).matcher(input).matches();
        } catch(RuntimeException e) {
            return false;
        }
    }
}
