/*
 * Accepts or rejects package and class names by comparing them with a stored match name as a whole
 * name, prefix, substring or suffix, with or without regard to case. Both accept methods go
 * through acceptName, which reads the settings via the getters, so subclasses that write the
 * protected fields change every test.
 */
package oracle.jdeveloper.java.filter;

/**
 * A simple package or class name filter.
 *
 */
public class SimpleNameFilter implements PackageNameFilter, ClassNameFilter {
    /**
     * The modes acceptName switches on; any other value makes it throw IllegalStateException
     * unless the tested name is shorter than the match name.
     */
    public static final int MATCH_WHOLE = 1;
    public static final int MATCH_PREFIX = 2;
    public static final int MATCH_SUBSTRING = 3;
    public static final int MATCH_SUFFIX = 4;
    
    protected int _matchType;
    protected boolean _matchCase;
    protected String _matchName;

    public SimpleNameFilter(String matchName,
                            boolean matchCase,
                            int matchType) {
        _matchName = matchName;
        _matchCase = matchCase;
        _matchType = matchType;
    }
    
    public int getMatchType() {
        return _matchType;
    }
    
    public boolean getMatchCase() {
        return _matchCase;
    }
    
    public String getMatchName() {
        return _matchName;
    }
    
    /**
     * Only this setter trims and rejects null; an empty result then matches every name under
     * prefix, substring or suffix matching.
     */
    public void setMatchName(String newName) {
        if (newName == null)
            throw new IllegalArgumentException("The match name cannot be null.");
        _matchName = newName.trim();
    }
    
    // Doesn't examine packageName.
    public boolean acceptClassName(String className, String packageName) {
        // subclasses may override this.
        return acceptName(className);
    }
    
    public boolean acceptPackageName(String pkgName) {
        // subclasses may override this.
        return acceptName(pkgName);
    }

    public boolean acceptName(String testName) {
        String matchName = getMatchName();
        
        int matchNameLength = matchName.length();
        int testNameLength = testName.length();
        // A shorter name cannot contain the match name, so it is rejected before the match type is
        // even checked.
        if (testNameLength < matchNameLength) {
            return false;
        }

        int matchesToPerform; // how many match attempts to make
        int testInitialOffset;
        int testCompareLength; // how many chars to match
        
        int matchType = getMatchType();
        switch (matchType) {
        case MATCH_WHOLE:
            // The test name is at least as long here, and regionMatches fails when the length runs
            // past the end of the match name, so only equal-length names match: "Foo" rejects
            // "FooBar" but accepts "foo" when case is ignored.
            testCompareLength = Math.max(testNameLength, matchNameLength);
            testInitialOffset = 0;
            matchesToPerform = 1;
            break;

        case MATCH_PREFIX:
            testCompareLength = matchNameLength;
            testInitialOffset = 0;
            matchesToPerform = 1;
            break;
        
        case MATCH_SUBSTRING:
            testInitialOffset = 0;
            testCompareLength = matchNameLength;
            // One attempt per start offset: "Bar" in "FooBar" tries offsets 0 to 3 and succeeds at
            // 3.
            matchesToPerform = testNameLength - matchNameLength + 1;
            break;
            
        case MATCH_SUFFIX:
            testCompareLength = matchNameLength;
            testInitialOffset = testNameLength - testCompareLength;
            matchesToPerform = 1;
            break;
            
        default:
            throw new IllegalStateException("unexpected match type");
        }
        
        boolean matchCase = getMatchCase();
        for (int i = 0; i < matchesToPerform; i++) {
            int startOffset = testInitialOffset + i;
            // regionMatches takes an ignore-case flag, hence the negation.
            if (testName.regionMatches(!matchCase,
                                       startOffset,
                                       matchName,
                                       0,
                                       testCompareLength)) {
                return true;
            }
        }
        
        return false;
    }
}
