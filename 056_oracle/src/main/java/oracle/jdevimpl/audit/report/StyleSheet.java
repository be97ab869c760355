package oracle.jdevimpl.audit.report;

import java.net.URL;

import oracle.ide.net.URLFileSystem;

/**
 * An XSLT style sheet that turns the XML audit report into another form. A style sheet file
 * is named <i>name</i>[<i>.suffix</i>]<code>.xsl</code>, where the optional inner suffix is the
 * suffix of the files it produces, e.g. <code>summary.html.xsl</code> makes
 * <code>.html</code> files. Without an inner suffix the output is HTML.
 */
public class StyleSheet {
    private static final String XSL_SUFFIX = ".xsl";
    private static final String DEFAULT_OUTPUT_SUFFIX = ".html";

    private final URL url;
    private final String name;
    private final String outputSuffix;

    public StyleSheet(URL url) {
        this.url = url;
        String fileName = URLFileSystem.getFileName(url);
        if (fileName.toLowerCase().endsWith(XSL_SUFFIX)) {
            fileName = fileName.substring(0, fileName.length() - XSL_SUFFIX.length());
        }
        int dot = fileName.lastIndexOf('.');
        if (dot > 0) {
            this.name = fileName.substring(0, dot);
            this.outputSuffix = fileName.substring(dot);
        } else {
            this.name = fileName;
            this.outputSuffix = DEFAULT_OUTPUT_SUFFIX;
        }
    }

    /**
     * Gets the URL of the style sheet file.
     */
    public URL getUrl() {
        return this.url;
    }

    /**
     * Gets the name the style sheet is chosen by.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Gets the suffix, with its dot, of the files this style sheet produces.
     */
    public String getOutputSuffix() {
        return this.outputSuffix;
    }

    public String toString() {
        return this.name;
    }
}
