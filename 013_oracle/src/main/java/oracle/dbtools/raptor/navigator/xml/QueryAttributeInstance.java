/*
 * Holds one filter condition on a query parameter: its predicate, its values and a
 * case-sensitivity flag. getSQLFragment renders the condition through the Predicate.
 */
package oracle.dbtools.raptor.navigator.xml;

import oracle.dbtools.raptor.query.QueryParameter;

public class QueryAttributeInstance {
    private QueryParameter m_param;
    private Predicate m_pred;
    private String[] m_values;
    private boolean m_caseSensitive;

    /**
     * Defaults: types named exactly "NUMBER" or "DATE" get EQ and every other type gets LIKE. The
     * instance starts with a single empty value and is not case sensitive.
     */
    public QueryAttributeInstance(QueryParameter param) {
        this(param, 
             !("NUMBER".equals(param.getType()) || "DATE".equals(param.getType())) ? Predicate.LIKE : Predicate.EQ, 
             new String[]{ "" }, false);
    }

    public QueryAttributeInstance(QueryParameter param, Predicate pred, String[] values, boolean caseSensitive) {
        m_param = param;
        m_pred = pred;
        m_values = values;
        m_caseSensitive = caseSensitive;
    }
    
    public String getSQLFragment(String bindName) {
        String type = m_param.getType();
        
        // Number and date attributes always use the plain pattern, whatever the flag says. Other
        // types are wrapped in UPPER unless the flag is set; for example, NAME with LIKE and bind
        // "n" gives "UPPER(NAME) LIKE UPPER(:n)".
        if("NUMBER".equals(type) || "DATE".equals(type)) {
            return m_pred.getSQLFragment(m_param.getName(), bindName);
        } else {
            return m_pred.getSQLFragment(m_param.getName(), bindName, !m_caseSensitive);
        }
    }

    public QueryParameter getAttribute() {
        return m_param;
    }

    public void setAttribute(QueryParameter param) {
        m_param = param;
    }
    
    public String getType() {
        return m_param.getType();
    }
    
    public String[] getValues() {
        // Returns the stored array itself, so changes the caller makes to it affect this instance.
        return m_values;
    }

    public void setValues(String[] values) {
        m_values = values;
    }

    public Predicate getPredicate() {
        return m_pred;
    }

    public void setPredicate(Predicate pred) {
        m_pred = pred;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        m_caseSensitive = caseSensitive;
    }

    public boolean isCaseSensitive() {
        return m_caseSensitive;
    }
}
