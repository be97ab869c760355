/*
 * Enumerates the comparison operators for filter queries and renders each one as a SQL condition
 * with named bind placeholders through MessageFormat. Each constant's label is both its display
 * text and the SQL operator. BETWEEN, NULL and their negations override the pattern and the
 * argument count. The static sets group the predicates allowed for number, character and date
 * attributes.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.text.MessageFormat;
import java.util.EnumSet;
import java.util.Set;

/**
 * Defines the relationship between an item's property and the value
 * used for filtering in a database query.
 */
public enum Predicate {
    EQ("="), NOT_EQ("<>"), LIKE("LIKE"), NOT_LIKE("NOT LIKE"), LT("<"), GT(">"), LT_EQ("<="), GT_EQ(">="),
    BETWEEN("BETWEEN") {
        protected String getFragmentFormat(boolean insensitive) {
            return PATTERN_BETWEEN;
        }
        public int getArgCount() {
            return 2;
        }
    },
    NOT_BETWEEN("NOT BETWEEN") {
        protected String getFragmentFormat(boolean insensitive) {
            return PATTERN_BETWEEN;
        }
        public int getArgCount() {
            return 2;
        }
    },
    IN("IN"), NOT_IN("NOT IN"), 
    NULL("IS NULL") {
        protected String getFragmentFormat(boolean insensitive) {
            return PATTERN_NULL;
        }
        public int getArgCount() {
            return 0;
        }
    }, 
    NOT_NULL("IS NOT NULL") {
        protected String getFragmentFormat(boolean insensitive) {
            return PATTERN_NULL;
        }
        public int getArgCount() {
            return 0;
        }
    };

    private String _label;
    
    /**
     * For example, GT with column "SAL" and bind "b" gives "SAL > :b". An insensitive LIKE with
     * "NAME" and "n" gives "UPPER(NAME) LIKE UPPER(:n)".
     */
    private static final String PATTERN_STANDARD = "{0} {1} :{2}";
    private static final String PATTERN_STANDARD_INSENSITIVE = "UPPER({0}) {1} UPPER(:{2})";
    /**
     * Derives two binds from one name: BETWEEN with "SAL" and "b" gives "SAL BETWEEN :b_0 AND
     * :b_1", which matches an argument count of 2.
     */
    private static final String PATTERN_BETWEEN = "{0} {1} :{2}_0 AND :{2}_1";
    /**
     * Uses no bind, so both the bind name and the insensitive flag are ignored: NULL with "C"
     * gives "C IS NULL".
     */
    private static final String PATTERN_NULL = "{0} {1}";
    
    public static final Set<Predicate> NUMBER_PREDICATES = EnumSet.of(EQ, NOT_EQ, LT, GT, LT_EQ, GT_EQ, BETWEEN, NOT_BETWEEN);
    public static final Set<Predicate> CHAR_PREDICATES = EnumSet.of(EQ, NOT_EQ, LIKE, NOT_LIKE);
    /**
     * Holds the same members as NUMBER_PREDICATES, in a separate set.
     */
    public static final Set<Predicate> DATE_PREDICATES = EnumSet.copyOf(NUMBER_PREDICATES);

    Predicate(String label) {
        _label = label;
    }

    public String toString() {
        return _label;
    }
    
    /**
     * Used by the single-bind operators, including IN, which renders as "C IN :b".
     */
    protected String getFragmentFormat(boolean insensitive) {
        return insensitive ? PATTERN_STANDARD_INSENSITIVE : PATTERN_STANDARD;
    }
    
    public String getSQLFragment(String colName, String bindName) {
        return getSQLFragment(colName, bindName, false);
    }
    
    public String getSQLFragment(String colName, String bindName, boolean insensitive) {
        return MessageFormat.format(getFragmentFormat(insensitive), colName, _label, bindName);
    }

    /**
     * The number of values the fragment binds; the overrides give 2 for the BETWEEN forms and 0
     * for the NULL forms.
     */
    public int getArgCount() {
        return 1;
    }
}
