package oracle.jdevimpl.audit.report;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdevimpl.audit.AuditBundle;

/**
 * Produces a report in two steps. XMLAuditReporter first writes the audit XML to a temporary file,
 * and then a stylesheet transforms that file into the destination.
 */
public class XSLTAuditReporter implements AuditReporter {
    public XSLTAuditReporter() {
        super();
        this.initialize();
    }

    private void initialize() {
        this.encoding = IdeUtil.getIdeIanaEncoding();
    }

    /**
     * Gets the short name of this reporting interface.
     * 
     * @return the short name.
     */
    public String getName() {
        return "xslt";
    }

    /**
     * Gets the human readable description of this reporting interface.
     * 
     * @return the description.
     */
    public String getDescription() {
        return bundle.get("report.xslt.description");
    }

    /**
     * Provides the character encoding to be used in exported reports.
     * 
     * @param encoding the character encoding.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Gets the character encoding to be used in exported reports.
     * 
     * @return the character encoding.
     */
    public String getEncoding() {
        return this.encoding;
    }

    /**
     * Returns the file URL of the reporting stream.
     * 
     * @return the URL of the reporting stream, or <code>null</code> if the
     *         reporting stream is the standard output stream.
     */
    public URL getFile() {
        return file;
    }

    /**
     * Assigns a reporting stream URL.
     * 
     * @param file the URL of the reporting stream, or <code>null</code> to
     *            specify the standard output stream.
     */
    public void setFile(URL file) {
        this.file = file;
    }

    /**
     * Returns the stylesheet to be used for transforming the report.
     * 
     * @return the stylesheet.
     */
    public StyleSheet getStylesheet() {
        return stylesheet;
    }

    /**
     * Assigns the stylesheet to be used for transforming the report.
     * 
     * @param stylesheet the stylesheet.
     */
    public void setStyleSheet(StyleSheet stylesheet) {
        this.stylesheet = stylesheet;
    }

    /**
     * Returns the title.
     * 
     * @return the title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Assigns the title.
     * 
     * @param title the title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Generates the report.
     * 
     * @param model the audit model.
     * 
     * @throws InvocationTargetException if any exception occurs.
     */
    public void report(AuditModel model) throws InvocationTargetException {
        XMLAuditReporter xmlReporter;
        InputStream input;
        OutputStream output;
        InputStream transform;

        try {
            this.temporary = URLFileSystem.createTempFile("audit", ".tmp", null);
        } catch (Throwable e) {
            throw new InvocationTargetException(e);
        }

        xmlReporter = new XMLAuditReporter();

        xmlReporter.setTitle(title);
        xmlReporter.setFile(this.temporary);
        // The same encoding is passed to the XML step and to the transform output, so both files
        // declare one encoding.
        xmlReporter.setEncoding(this.encoding);
        boolean written = false;

        try {
            xmlReporter.report(model);
            written = true;
        } finally {
            if (!written)
                URLFileSystem.delete(this.temporary);
        }

        input = transform = null;
        output = null;

        try {
            input = new BufferedInputStream(URLFileSystem.openInputStream(this.temporary));
            // A stylesheet must have been set first; its URL supplies the transform.
            transform = new BufferedInputStream(URLFileSystem.openInputStream(this.stylesheet.getUrl()));

            if (this.file != null)
                output = new BufferedOutputStream(URLFileSystem.openOutputStream(this.file));
            else
                output = new BufferedOutputStream(new StandardOutputStream());

            TransformerFactory factory = TransformerFactory.newInstance();
            Source xsl = new StreamSource(transform);
            Transformer transformer = factory.newTransformer(xsl);

            // Warnings are rethrown as well as errors, so any stylesheet warning aborts the
            // report.
            transformer.setErrorListener(new XSLTAuditReporter.ThrowingErrorListener());

            Source source = new StreamSource(input);

            // The system id gives the stylesheet a base for resolving relative URIs against the
            // temporary file.
            source.setSystemId(this.temporary.toString());

            Result result = new StreamResult(output);

            // Set only for a real file; standard output has no URL to use as a base.
            if (this.file != null)
                result.setSystemId(this.file.toString());

            transformer.setOutputProperty("encoding", this.encoding);
            // Passes the IDE line break sequence to the stylesheet as the "newline" parameter.
            transformer.setParameter("newline", getLineBreakSequence());
            transformer.transform(source, result);
        } catch (Throwable e) {
            log.trace("unexpected exception creating report {0}: {1}", this.file, e);

            throw new InvocationTargetException(e);
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
                throw new InvocationTargetException(e);
            }

            try {
                if (transform != null)
                    transform.close();
            } catch (IOException e) {
                throw new InvocationTargetException(e);
            }

            try {
                if (output != null)
                    output.close();
            } catch (IOException e) {
                throw new InvocationTargetException(e);
            }

            // Deleted only after the input stream reading it has been closed.
            URLFileSystem.delete(this.temporary);

            // An IDE node already open on the output file is reverted so it shows the new report.
            Node node = NodeFactory.find(this.file);

            if (node != null) {
                try {
                    node.revert();
                } catch (IOException e) {
                    throw new InvocationTargetException(e);
                }
            }
        }
    }

    private static String getLineBreakSequence() {
        EnvironOptions options = Ide.getEnvironOptions();

        switch (options.getLineTerminator()) {
        case 1:
            return "\r\n";

        case 2:
            return "\n";

        case 3:
            return "\r";

        default:
            return System.getProperty("line.separator");
        }
    }

    /**
     * Rethrows every report, including warnings. The exception ends the transform and is wrapped
     * by report.
     */
    private static class ThrowingErrorListener implements ErrorListener {
        public void error(TransformerException e) throws TransformerException {
            throw e;
        }

        public void fatalError(TransformerException e) throws TransformerException {
            throw e;
        }

        public void warning(TransformerException e) throws TransformerException {
            throw e;
        }
    }

    /**
     * Wraps System.out so closing the output stream only flushes it and leaves standard output
     * open.
     */
    private static class StandardOutputStream extends PrintStream {
        public StandardOutputStream() {
            super(System.out, false);
        }

        public void close() {
            this.flush();
        }
    }

    private URL file;
    private StyleSheet stylesheet;
    private String title;
    private String encoding;
    private URL temporary;

    private static final FormatBundle bundle = new FormatBundle(AuditBundle.class);
    private static final Log log = new Log("report");
}
