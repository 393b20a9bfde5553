/*
 * Pairs a case-insensitive pattern with the text that replaces its matches; equality and hashing
 * depend on the pattern alone, ignoring case.
 */
package quasalor.com.quasalor.helpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexRule {

    protected final String pattern;
    protected final Pattern compiledPattern;
    protected final String replacement;
    final RegexRules owner;

    protected RegexRule(RegexRules owner, String pattern, String replacement) {
        this.owner = owner;
        this.pattern = pattern;
        // A null replacement becomes empty, so matches are deleted: the pattern \s+oz turns "12
        // OZ" into "12".
        this.replacement = replacement == null ? "" : replacement;
        this.compiledPattern = Pattern.compile(this.pattern, Pattern.CASE_INSENSITIVE);
    }

    protected String applyReplacement(String input) {
        Matcher matcher = compiledPattern.matcher(input);
        if (!matcher.find()) {
            // Null, not the unchanged input, tells the caller that the rule did not apply.
            return null;
        }

        // Every match is replaced, and Matcher reads $ and backslash in the replacement as group
        // references and escapes.
        return matcher.replaceAll(replacement);
    }

    @Override
    public int hashCode() {
        // Case-folded like equalsIgnoreCase, so rules that equal each other hash alike.
        int hash = 0;
        for (char c : pattern.toCharArray()) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(c));
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;

        if (obj != this) {
            if ((obj == null) || obj.getClass() != this.getClass()) {
                result = false;
            } else {
                // object must be a RegexRule at this point
                RegexRule other = (RegexRule) obj;
                // The replacement is not compared, so two rules with the same pattern and
                // different replacements are equal.
                if (!(pattern.equalsIgnoreCase(other.pattern))) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return pattern + ", " + replacement;
    }
}
