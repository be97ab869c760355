package oracle.javatools.db.sql;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBUtil;
import oracle.javatools.parser.plsql.data.PlsqlError;

/** Container for errors returned by the parser */
public class SQLParseException extends SQLQueryException
{
    /**
     * Filled in by initialize(), which both constructors call first. AT and NEAR are the localized
     * words placed around the offset and the quoted query text.
     */
    protected String NEWLINE;
    protected String SPACE;
    protected String AT;
    protected String NEAR;
    
    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////
    private void initialize()
    {
        NEWLINE = "\n";
        SPACE = " ";
        AT = DBArb.getString(DBArb.SQL_PARSE_AT);
        NEAR = DBArb.getString(DBArb.SQL_PARSE_NEAR);
    }
    
    /** Create exception from errors */
    public SQLParseException(PlsqlError[] errors)
    {
        initialize();
        m_errors = errors;
    }

    /** Create exception from errors and query
     *  @param errors Errors thrown from parser
     *  @param query Query that could not be parsed
     */
    public SQLParseException(PlsqlError[] errors, String query)
    {
        initialize();
        m_errors = errors;
        m_query = query;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////
    private void createMessage()
    {
        // A null or empty error array leaves m_message null. getMessage() then returns null, and
        // it retries on every call.
        if(m_errors != null &&  m_errors.length > 0)
        {
            StringBuffer messages = new StringBuffer();
            messages.append(DBArb.getString(DBArb.SQL_PARSE_ERR));
            messages.append(" ");
            for(int i = 0; i < m_errors.length; i++)
            {
                String message = m_errors[i].getErrorMessage();
                // The offset is a character position in m_query. Text near it is quoted only when
                // 0 <= offset < m_query.length(). Any other offset is only logged.
                int offset = m_errors[i].getStartOffset();
                messages.append(message);
                messages.append(" ").append(AT).append(" ");
                messages.append(String.valueOf(offset));
                if(m_query != null)
                {
                    if(0 <= offset && offset < m_query.length())
                    {
                        // Quote from the offset up to the next space or newline. Example: for
                        // "SELECT a FROM t" with offset 9, the space is at 13 and there is no
                        // newline, so "FROM" is quoted.
                        int off = m_query.indexOf(" ", offset);
                        int off2 = m_query.indexOf("\n", offset);
                        // nearest of the next space or newline, ignoring one that is absent
                        off = (off2 > -1 && (off < 0 || off2 < off)) ? off2 : off;
                        // A negative result means neither a space nor a newline follows. The rest
                        // of the query is quoted.
                        if(off < 0)
                        {
                            messages.append(" ").append(NEAR).append(" ");
                            messages.append(m_query.substring(offset));
                        }
                        else
                        {
                            messages.append(" ").append(NEAR).append(" ");
                            messages.append(m_query.substring(offset, off));
                        }
                    }
                    else
                    {
                        //shouldn't happen?
                        DBUtil.getLogger().info(
                        "SQLParseException: parser has returned an invalid offset " + offset);
                    }
                }
                // Each error ends with a period and a newline, so several errors appear one per
                // line.
                messages.append(".  \n");
            }
            m_message = messages.toString();
        }
    }

    /** @return error message */
    public String getMessage()
    {
        // The message is built once and cached. It stays null, and is rebuilt on each call, when
        // there are no errors.
        if(m_message == null) { createMessage(); }
        return m_message;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data Members
    ///////////////////////////////////////////////////////////////////////////

    private String m_message;
    private PlsqlError[] m_errors;
    private String m_query;
}
