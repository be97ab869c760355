package oracle.jdeveloper.java.filter;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import oracle.ide.net.WildcardURLFilter;

/**
 * A package or class name filter that implements the filtering logic by
 * applying wildcard pattern matching against the candidate name.
 *
 */
public class PatternMatchNameFilter extends SimpleNameFilter {
    /**
     * Null when the match name holds neither a wildcard nor a camel-case form, or its regexp
     * failed to compile. Matching then falls back to the plain SimpleNameFilter comparison.
     */
    private Pattern _pattern;

    /**
     * Constructs a filter that matches entities whose name prefix matches
     * the supplied name.
     */
    public PatternMatchNameFilter() {
        this(false);
    }

    public PatternMatchNameFilter(boolean isContainingOnly) {
        // Starts case-insensitive with an empty name, so the prefix fallback accepts every name
        // until setMatchName is called.
        super("", false, isContainingOnly? MATCH_SUBSTRING : MATCH_PREFIX);
    }

    /**
     * Builds the regular expression pattern for the new name.
     * @param matchName the new name to match against
     */
    public void setMatchName(String matchName) {
        // The superclass rejects null and trims first, so buildPattern always sees the stored,
        // trimmed name.
        super.setMatchName(matchName);
        buildPattern();
    }

    public void setMatchSubstring(boolean matchSubstring) {
        // The current pattern is kept. The new type shapes wildcard and camel-case patterns only
        // from the next setMatchName.
        _matchType = matchSubstring ? MATCH_SUBSTRING : MATCH_PREFIX;
    }

    public boolean acceptPackageName(String pkgName) {
        if (_pattern != null) {
            // matches() needs the whole name to match. The trailing '*' added by
            // adjustFilterExpression is what allows longer names.
            return _pattern.matcher(pkgName).matches();
        }
        else {
            return super.acceptPackageName(pkgName);
        }
    }

    public boolean acceptClassName(String className,
                                   String packageName) {
        String qualName = packageName + "." + className;
        // A dot in the match name means it is compared against the qualified name. For example,
        // prefix "java.util.L" accepts List in java.util.
        boolean qualifyName =( -1 != _matchName.indexOf('.'));
        if (_pattern != null) {
            String targetText = qualifyName ? qualName : className;
            return _pattern.matcher(targetText).matches();
        }
        else if (qualifyName) {
            return super.acceptName(qualName);
        }
        else {
            return super.acceptClassName(className, packageName);
        }
    }

    private void buildPattern() {
        Pattern pattern = null;
        boolean isCaseSensitive = false;
        String matchText = null;

        // Wildcards take precedence over camel case. A name with '*' or '?' is never camelized.
        if (containsWildcard()) {
            matchText = adjustFilterExpression(_matchName);
        }
        else if (isCamelCased()) {
            // Camel-case patterns compare case-sensitively so "StBu" cannot match "stbu". Wildcard
            // patterns ignore case.
            isCaseSensitive = true;
            matchText = camelize();
            if (matchText != null) {
                matchText = adjustFilterExpression(matchText);
            }
        }
        if (matchText != null) {
            String wildMatch = WildcardURLFilter.wildcard2Regexp(matchText);
            try {
                pattern =
                        isCaseSensitive ? Pattern.compile(wildMatch) : Pattern.compile(wildMatch, Pattern.CASE_INSENSITIVE);
            }
            catch (PatternSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Always assigned, so a previous pattern is dropped when the new name is plain.
        _pattern = pattern;
    }

    private boolean containsWildcard() {
        return _matchName.indexOf('*') >= 0 || _matchName.indexOf('?') >= 0;
    }

    /**
     * filterText must be non-empty: charAt(0) and charAt(length - 1) are read. Both callers pass
     * at least one character. Examples: substring "Li?t" gives "*Li?t*", prefix "Li?t" gives
     * "Li?t*".
     */
    private String adjustFilterExpression(String filterText) {
        // Insert leading wildcard for a MATCH_SUBSTRING search if needed
        String retVal;
        if (MATCH_SUBSTRING == _matchType) {
            char startChar = filterText.charAt(0);
            retVal = ('*' == startChar) ? filterText : '*' + filterText;
        }
        else {
            retVal = filterText;
        }

        // Append trailing wildcard if user hasn't supplied their own.
        int lastIndex = retVal.length() - 1;
        char lastChar = retVal.charAt(lastIndex);
        if ('*' != lastChar) {
            retVal = retVal + '*';
        }

        return retVal;
    }

    /* ===============================================================
     * Optional approach to meting out the same treatment when the
     * user filter is camel case.
     * ===============================================================*/

    private boolean isCamelCased() {
        // Accepts only an even number of characters forming upper-then-lower pairs. "StBu" passes;
        // "SBu" (odd) and "String" fail. An even length keeps parts[i] in range after the second
        // increment.
        if (_matchName.length() == 0 || _matchName.length() % 2 != 0)
            return false;
        char[] parts = _matchName.toCharArray();
        for (int i = 0; i < parts.length; i++) {
            if (!(Character.isUpperCase(parts[i++]) &&
                  Character.isLowerCase(parts[i])))
                return false;
        }
        return true;
    }

    /**
     * Transforms a camelCased expression into a wildcard expression by placing
     * a wildcard character after each camelCased word.  Consequently, the 
     * wildcard expression for "StBu" is "St*Bu*".
     * 
     * @return String A wildcard expression in which each camelCased word is 
     * delimited by a wildcard character.
     */
    private String camelize() {
        char[] parts = _matchName.toCharArray();
        int length = parts.length;
        StringBuffer exp = new StringBuffer(length * 2);
        
        // i advances twice per pass, one pair at a time. isCamelCased guarantees the length is
        // even.
        for (int i = 0; i < length; i++) {
            char first = parts[i++];
            char second = parts[i];
            exp.append(first).append(second).append('*');
        }
        return exp.toString();
    }

}
