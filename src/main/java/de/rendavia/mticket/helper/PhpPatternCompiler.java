package de.rendavia.mticket.helper;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PhpPatternCompiler {


    /**
     * creates a compiles java pattern from a phpPattern string
     *
     * @param phpPattern a pattern from the php backend
     * @throws java.util.regex.PatternSyntaxException
     */
    public static Pattern compilePhpPattern(final String phpPattern) {
        // A null pattern raises the same exception type Pattern.compile uses, so callers catch one
        // type.
        if (null == phpPattern) {
            throw new PatternSyntaxException("phpPattern can not be null", "null", 0);
        }

        int p1 = phpPattern.indexOf("/");
        int p2 = phpPattern.lastIndexOf("/");

        String transformed = phpPattern;
        String flags = "";
        // Strips delimiters only when at least two '/' exist and the last is not at index 0. For
        // "/ab+/i" the body is "ab+" and the flags are "i". Without delimiters the string is
        // compiled as is.
        if (p2 > 0 && p1 != p2) {
            // remove delimiters
            transformed = phpPattern.substring(p1 + 1, p2);
            if (phpPattern.length() > p2) {
                flags = phpPattern.substring(p2 + 1);
            }
        }
        int foo = 0;
        // Only the i, m and s modifiers are translated; other flag letters are ignored.
        if (flags.contains("i")) {
            // PHP_REGEX_OPTION_CASELESS
            foo |= Pattern.CASE_INSENSITIVE;
        }
        if (flags.contains("m")) {
            // PHP_REGEX_OPTION_MULTILINE == MULTILINE
            foo |= Pattern.MULTILINE;
        }
        if (flags.contains("s")) {
            // DOTALL in Java
            foo |= Pattern.DOTALL;
        }

        Pattern phpPatternCompiled = Pattern.compile(transformed, foo);

        return phpPatternCompiled;
    }

}
