/*
 * Builds the version tab of the About dialog as a two-column table of component names and version
 * strings. buildTableModel always adds the product, the Java runtime and each pair from
 * Ide.getVersionInfo(). In a debug build, or when the ide.about.version.showAll property is true,
 * it also reads a dependency list from the class path and appends one row per build schema, plus
 * one row taken from a file name found beside a look-and-feel class. The line parser shares a
 * scratch map field with that reader, so it works only while addDepencencyVersionInfo is running.
 */
package oracle.ideimpl.help;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.ide.Ide;
import oracle.ide.Version;
import oracle.ide.net.URLFileSystem;
import oracle.ideimpl.resource.IdeImplArb;
import oracle.javatools.util.Pair;

/**
 * Exports version information in a AboutTablePage form.
 */
public final class AboutVersionPage extends AboutTablePage {
    /**
     * Constructor for AboutVersionPage.
     */
    public AboutVersionPage() {
        setName(IdeImplArb.getString(IdeImplArb.ABOUT_TAB_VERSION));
    }

    /**
     * Returns a new TableModel for the dialog.
     * @return the new TableModel for the dialog
     */
    protected javax.swing.table.TableModel buildTableModel() {
        final java.util.Vector data       = new java.util.Vector(10),
            colNames   = new java.util.Vector(2);

        colNames.add(IdeImplArb.getString(IdeImplArb.ABOUT_COMPONENT_NAME));
        colNames.add(IdeImplArb.getString(IdeImplArb.ABOUT_COMPONENT_VERSION));

        addVersionInfo(data);

        // Boolean.valueOf yields true only for the text "true" in any letter case, and an unset
        // property gives false, so outside debug builds the extra rows appear only when the
        // property is set.
        if (oracle.ide.Version.DEBUG_BUILD != 0 ||
            Boolean.valueOf(System.getProperty("ide.about.version.showAll"))) {
            addDepencencyVersionInfo(data);
        }

        return new oracle.javatools.controls.nicetable.DefaultNiceTableModel(
            data, colNames);
    }

    private void addVersionInfo(java.util.Vector data) {
        java.util.Vector row = new java.util.Vector(2);
        row.add(IdeImplArb.getString(IdeImplArb.ABOUT_PRODUCT_NAME));
        row.add(Version.VER_FULL);
        data.add(row);

        row = new java.util.Vector(2);
        row.add(IdeImplArb.getString(IdeImplArb.ABOUT_JAVA_PLATFORM_NAME));
        row.add(System.getProperty("java.version"));
        data.add(row);

        for (java.util.Iterator iter = Ide.getVersionInfo().getVersionPairs();
             iter.hasNext();
            ) {
            final Pair cv = (Pair) iter.next();
            row = new java.util.Vector(2);
            row.add(cv.first);
            row.add(cv.second);
            data.add(row);
        }
    }

    private static final String DEPINFO        =
        "oracle/ide/depinfo.txt";
    private static final String PRODUCT_SCHEMA = "product_schema";
    private static final String LABEL          = "label";





    /**
     * Reused by getLineMap for every line instead of building a new map per line; it is non-null
     * only from the start of addDepencencyVersionInfo until its finally block.
     */
    private Map _scratchMap; // NOPMD initialized in addDependencyVersionInfo


    /**
     * Rows from the dependency file are grouped by their product_schema value, and each schema's
     * labels are joined with ", " in file order. For example, lines product_schema=A;label=X and
     * product_schema=A;label=Y give one row "Build: A" / "X, Y". A missing resource adds no schema
     * rows, but the look-and-feel lookup below still runs.
     */
    private void addDepencencyVersionInfo(java.util.Vector data) {
        _scratchMap = new HashMap();
        java.io.InputStream depStream = null;
        try {
            depStream = Thread.currentThread().getContextClassLoader().
                        getResourceAsStream(DEPINFO);
            if (depStream != null) {
                Map labelsBySchema = new HashMap();
                BufferedReader br =
                    new BufferedReader(new InputStreamReader(depStream));
                for (String line = br.readLine(); line != null;
                     line = br.readLine()) {
                    Map lineMap = getLineMap(line);
                    String schema = (String) lineMap.get(PRODUCT_SCHEMA);
                    String label = (String) lineMap.get(LABEL);
                    final String labels =
                        (String) labelsBySchema.get(schema);
                    if (labels == null) {
                        labelsBySchema.put(schema, label);
                    } else {
                        labelsBySchema.put(schema, labels + ", " + label);
                    }
                }
                for (java.util.Iterator i = labelsBySchema.keySet().iterator();
                     i.hasNext();
                    ) {
                    String schema = (String) i.next();
                    final String labels =
                        (String) labelsBySchema.get(schema);
                    // Comment lines, blank lines and lines without product_schema all land under a
                    // null key, which this test drops together with blank schemas.
                    if (schema != null && schema.trim().length() > 0) {
                        java.util.Vector v = new java.util.Vector(2);
                        v.add("Build: " + schema);
                        v.add(labels);
                        data.add(v);
                    }
                }
            }
        } catch (java.io.IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (depStream != null) {
                try {
                    depStream.close();
                } catch (java.io.IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            // Released after reading; getLineMap needs this field set again before any later call.
            _scratchMap = null;
        }
        // The directory holding this class file is listed, and the first entry whose name has an
        // underscore after its first character becomes the row, with underscores turned into dots
        // (a_b_c gives a.b.c). The return stops after that first match.
        java.net.URL jewtRes =
            Thread.currentThread().getContextClassLoader().
                getResource("oracle/bali/ewt/LookAndFeel.class");
        if (jewtRes != null) {
            java.net.URL parentOfJewt = URLFileSystem.getParent(jewtRes);
            if (parentOfJewt != null) {
                java.net.URL[] urls = URLFileSystem.list(parentOfJewt);
                for (int i = 0; i < urls.length; i++) {
                    java.net.URL thisUrl = urls[i];
                    String name = URLFileSystem.getName(thisUrl);
                    if (name != null && name.indexOf('_') > 0) {
                        java.util.Vector v = new java.util.Vector();
                        v.add("Build: (JEWT)");
                        v.add(name.replace('_', '.'));
                        data.add(v);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Splits a trimmed line at ';' into key=value pairs, keeping only tokens whose '=' comes after
     * the first character and splitting at the first '=', so label=a=b maps label to a=b. Blank
     * lines and lines starting with '#' give the shared empty map. Any other line gives
     * _scratchMap, whose contents the next call replaces, so callers must read their values before
     * parsing again.
     */
    private Map getLineMap(String line) { // NOPMD
        line = line.trim();
        if (line.length() == 0 ||
            line.charAt(0) == '#') {
            return Collections.EMPTY_MAP;
        }
        _scratchMap.clear();
        StringTokenizer tokSemi = new StringTokenizer(line,
                                                      ";");
        while (tokSemi.hasMoreTokens()) {
            String token = tokSemi.nextToken();
            int eqPos = token.indexOf('=');
            if (eqPos > 0) {
                _scratchMap.put(token.substring(0, eqPos),
                         token.substring(eqPos + 1));
            }
        }
        return _scratchMap;
    }

}
