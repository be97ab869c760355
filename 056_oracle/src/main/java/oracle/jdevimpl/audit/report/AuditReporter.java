package oracle.jdevimpl.audit.report;

import java.lang.reflect.InvocationTargetException;

import java.net.URL;

import oracle.jdeveloper.audit.service.AuditModel;

/**
 * Writes the results of an audit to a file, or to standard output when no file is set.
 */
public interface AuditReporter {
    /**
     * Gets the short name of this reporting interface.
     */
    public String getName();

    /**
     * Gets the human readable description of this reporting interface.
     */
    public String getDescription();

    /**
     * Provides the character encoding to be used in exported reports.
     */
    public void setEncoding(String encoding);

    /**
     * Gets the character encoding to be used in exported reports.
     */
    public String getEncoding();

    /**
     * Assigns the destination file; null writes to standard output.
     */
    public void setFile(URL file);

    public URL getFile();

    public String getTitle();

    public void setTitle(String title);

    /**
     * Generates the report.
     * 
     * @param model the audit model.
     * @throws InvocationTargetException if any exception occurs.
     */
    public void report(AuditModel model) throws InvocationTargetException;
}
