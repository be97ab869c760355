/*
 * Writes an audit model as an indented XML document, either to a URL or to standard output. report
 * opens the writer and emits a fixed internal DTD. It then calls collect, which walks the model
 * tree once and gives a short ID to each distinct model, category, rule and transform, keeping
 * them in insertion-ordered maps. The write methods emit those tables and then the construct tree,
 * whose elements point back to the IDs through IDREF attributes. Begin and end tag methods raise
 * and lower a shared depth counter for indentation, so every non-empty begin tag needs a matching
 * end tag.
 */
package oracle.jdevimpl.audit.report;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.model.Displayable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.model.ContentSetDirectory;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdevimpl.audit.AuditBundle;

/**
 * Report state lives in instance fields (writer, depth, ID maps and construct counter), so each
 * report call relies on those fields for its whole run.
 */
public class XMLAuditReporter implements AuditReporter {
    /**
     * Assigns a stream to be written to.
     * 
     * @param destination the destination file.
     */
    public void setFile(URL destination) {
        LOG.trace("setting destination to {0}", destination);
        // A null URL makes report write to standard output instead of a file.
        this.file = destination;
    }

    public URL getFile() {
        return this.file;
    }

    public String getTitle() {
        return this.title;
    }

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
        LOG.trace("reporting {0}", model);

        // Kept in a field because collect and every write helper read the model through it.
        this.model = model;

        OutputStream output;
        Node node;

        try {
            LOG.trace("creating output stream {0}", this.file);

            // With no file, output goes to a System.out wrapper whose close only flushes, so
            // closing the writer later leaves standard output open.
            if (this.file == null)
                output = new BufferedOutputStream(new StandardOutputStream());
            else
                output = new BufferedOutputStream(URLFileSystem.openOutputStream(this.file));

            try {
                // An unknown encoding name throws UnsupportedEncodingException, an IOException,
                // from the OutputStreamWriter constructor; output is closed here because no writer
                // owns it yet.
                this.writer =
                        new PrintWriter(new BufferedWriter(new OutputStreamWriter(output, this.encoding)));
            } catch (IOException e) {
                output.close();

                throw e;
            }
            // Read once per report so every newline call in this document uses the same sequence.
            this.lineBreakSequence = XMLAuditReporter.getLineBreakSequence();

            // The declaration names the same encoding the writer was built with, so the declared
            // and actual encodings agree.
            this.writeLine("<?xml version=\"1.0\" encoding=\"" + this.encoding + "\" standalone=\"yes\"?>");
            // The internal DTD subset marks id attributes as ID and references as IDREF, so XML
            // tools can resolve a value such as rule="r0" to its rule element; depth is raised
            // only to indent these declarations.
            this.writeLine("<!DOCTYPE audit [");

            ++this.depth;
            this.writeLine("<!ATTLIST category id ID #REQUIRED>");
            this.writeLine("<!ATTLIST column id ID #REQUIRED>");
            this.writeLine("<!ATTLIST construct id ID #REQUIRED parent IDREF #REQUIRED root (false|true) \"false\">");
            this.writeLine("<!ATTLIST model id ID #REQUIRED>");
            this.writeLine("<!ATTLIST location model IDREF #REQUIRED>");
            this.writeLine("<!ATTLIST rule id ID #REQUIRED category IDREF #REQUIRED>");
            this.writeLine("<!ATTLIST transform id ID #REQUIRED>");
            this.writeLine("<!ATTLIST transform-applied transform IDREF #REQUIRED>");
            this.writeLine("<!ATTLIST value column IDREF #REQUIRED over-threshold (false|true) \"false\">");
            this.writeLine("<!ATTLIST violation rule IDREF #REQUIRED parent IDREF #REQUIRED>");
            --this.depth;

            this.writeLine("]>");
            this.newline();

            // Must run before any table or the tree is written, since writeModels,
            // writeCategories, writeRules, writeTransforms, writeLocation and writeViolation all
            // look up IDs that collect assigns.
            this.collect(model.getRoot());

            // Sections follow in a fixed order: title, statistics, locations, profile, columns,
            // models, categories, rules, transforms and finally the construct tree.
            this.writeBeginTag(DOCUMENT_ROOT, new String[] { "xmlns", SCHEMA_URI }, false, true);
            this.writeTextElement("title", this.title);
            this.writeStatistics();
            this.writeLocations();
            this.writeProfile();
            this.writeColumns();
            this.writeModels();
            this.writeCategories();
            this.writeRules();
            this.writeTransforms();
            // A null parentId marks the root construct, and a null locked model means no read lock
            // is held yet.
            this.writeConstruct(null, this.model.getRoot(), null);
            this.writeEndTag(DOCUMENT_ROOT);
        } catch (Throwable e) {
            // Any Throwable, errors included, is logged and wrapped so callers see a single
            // checked exception type.
            LOG.trace("unexpected exception creating report {0}: {1}", this.file, e);

            throw new InvocationTargetException(e);
        } finally {
            // Closing the writer flushes the buffered chain and closes the stream below it; for
            // standard output that close only flushes.
            if (this.writer != null)
                this.writer.close();
        }

        // If the IDE already has a node for the report URL, it is reverted so the IDE picks up the
        // newly written content.
        node = NodeFactory.find(this.file);

        if (node != null) {
            try {
                node.revert();
            } catch (IOException e) {
                LOG.trace("unexpected exception reverting report {0}: {1}", this.file, e);

                throw new InvocationTargetException(e);
            }
        }
    }

    /**
     * Recursively walks the tree. A non-violation object registers the model of its location and
     * recurses into its children. A violation registers its rule, the rule's category and each
     * applied transform, and does not descend further. Each new ID is a prefix plus the map size
     * before insertion, and the containsKey checks keep repeats from getting a second ID. For
     * example, models seen in the order A, B, A become A=d0 and B=d1, and the second A is skipped.
     * LinkedHashMap keeps first-seen order, which is the order the tables are written in.
     */
    private void collect(Object object) {
        Violation violation = this.model.getViolation(object);

        if (violation == null) {
            ModelAdapter model = this.model.getLocation(object).getModel();

            if (!this.models.containsKey(model))
                this.models.put(model, "d" + this.models.size());

            for (Iterator i = this.model.getChildren(object).iterator(); i.hasNext();)
                this.collect(i.next());
        } else {
            Rule rule = this.model.getRule(object);
            Category category = rule.getCategory();

            if (!this.categories.containsKey(category))
                this.categories.put(category, "c" + this.categories.size());

            if (!this.rules.containsKey(rule))
                this.rules.put(rule, "r" + this.rules.size());

            for (Iterator i = this.model.getTransformsApplied(violation).iterator(); i.hasNext();) {
                Transform transform = (Transform)i.next();

                if (!this.transforms.containsKey(transform))
                    this.transforms.put(transform, "t" + this.transforms.size());
            }
        }
    }

    /**
     * Writes the model's file, violation and exception counts as decimal text elements.
     */
    private void writeStatistics() {
        this.writeTextElement("model-count", String.valueOf(this.model.getFileCount()));
        this.writeTextElement("violation-count", String.valueOf(this.model.getViolationCount()));
        this.writeTextElement("exception-count", String.valueOf(this.model.getExceptionCount()));
    }

    /**
     * Writes one model element per entry in first-seen order, using the d-prefixed ID from
     * collect. The nested file, package, project and workspace elements are each omitted when the
     * value is null.
     */
    private void writeModels() {
        this.writeBeginTag("models");

        for (Iterator i = this.models.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            ModelAdapter model = (ModelAdapter)entry.getKey();
            String key = (String)entry.getValue();

            this.writeBeginTag("model", new String[] { "id", key }, false, true);
            this.writeFile(model.getURL());
            this.writePackage(model.getDirectory());
            this.writeProject(model.getProject());
            this.writeWorkspace(model.getWorkspace());
            this.writeTextElement("label", model.getShortLabel());
            this.writeEndTag("model");
        }

        this.writeEndTag("models");
    }

    /**
     * Writes nothing for a null URL; otherwise writes both the URL form and the platform path of
     * the same file.
     */
    private void writeFile(URL url) {
        if (url != null) {
            this.writeBeginTag("file");
            this.writeTextElement("url", url);
            this.writeTextElement("path", URLFileSystem.getPlatformPathName(url));
            this.writeEndTag("file");
        }
    }

    private void writePackage(ContentSetDirectory packag) {
        // Turns the directory's relative path into dotted form, so "a/b/c" is written as "a.b.c".
        if (packag != null)
            this.writeTextElement("package", packag.getRelativePath().replace('/', '.'));
    }

    private void writeProject(Project project) {
        if (project != null) {
            this.writeBeginTag("project");
            this.writeTextElement("label", project.getShortLabel());
            this.writeFile(project.getURL());
            this.writeEndTag("project");
        }
    }

    private void writeWorkspace(Workspace workspace) {
        if (workspace != null) {
            this.writeBeginTag("workspace");
            this.writeTextElement("label", workspace.getShortLabel());
            this.writeFile(workspace.getURL());
            this.writeEndTag("workspace");
        }
    }

    /**
     * Holds each location's model under a read lock while writeLocation converts its offset into
     * line and column values.
     */
    private void writeLocations() {
        this.writeBeginTag("locations");

        Location[] locations = this.model.getLocations();

        for (int i = 0; i < locations.length; ++i) {
            Location location = locations[i];

            location.getModel().beginRead(false);
            this.writeLocation(location);
            location.getModel().endRead(false);
        }

        this.writeEndTag("locations");
    }

    /**
     * The model attribute is the ID collect assigned to the location's model.
     */
    private void writeLocation(Location location) {
        ModelAdapter model = location.getModel();
        String modelId = (String)this.models.get(model);

        this.writeBeginTag("location", new String[] { "model", modelId }, false, true);

        int offset = location.getOffset();

        this.writeTextElement("offset", String.valueOf(offset));
        this.writeTextElement("length", String.valueOf(location.getLength()));
        this.writeTextElement("line-number", String.valueOf(model.getLineOffset(offset) + 1));
        this.writeTextElement("column-offset", String.valueOf(model.getColumnOffset(offset)));
        this.writeEndTag("location");
    }

    private void writeProfile() {
        this.writeBeginTag("profile");
        this.writeTextElement("name", this.model.getProfile().getName());
        this.writeFile(this.model.getProfile().getURL());
        this.writeEndTag("profile");
    }

    /**
     * Column IDs are not collected; they come from the index, so the third column is "a2".
     * writeValues builds its column references the same way so each value points to its column.
     */
    private void writeColumns() {
        this.writeBeginTag("columns");

        int size = this.model.getColumnCount();

        for (int i = 0; i < size; ++i) {
            Attribute column = this.model.getColumn(i);
            String label = column.label();
            String description = column.description();

            this.writeBeginTag("column", new String[] { "id", "a" + i }, false, true);
            this.writeTextElement("name", column.name());
            this.writeTextElement("label", label);
            this.writeTextElement("description", description);
            this.writeTextElement("type", column.getType());
            this.writeTextElement("threshold", column.getThreshold());
            this.writeEndTag("column");
        }

        this.writeEndTag("columns");
    }

    private void writeCategories() {
        this.writeBeginTag("categories");

        for (Iterator i = this.categories.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            Category category = (Category)entry.getKey();
            String key = (String)entry.getValue();
            String name = category.name();
            String label = category.label();
            String description = category.description();

            this.writeBeginTag("category", new String[] { "id", key }, false, true);
            this.writeTextElement("name", name);
            this.writeTextElement("label", label);
            this.writeTextElement("description", description);
            this.writeEndTag("category");
        }

        this.writeEndTag("categories");
    }

    private void writeRules() {
        this.writeBeginTag("rules");

        for (Iterator i = this.rules.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            Rule rule = (Rule)entry.getKey();
            String key = (String)entry.getValue();
            // collect registers a rule's category in the same step as the rule, so this lookup
            // finds the category's ID.
            String categoryId = (String)this.categories.get(rule.getCategory());

            this.writeBeginTag("rule", new String[] { "id", key, "category", categoryId }, false, true);

            String name = rule.name();
            String label = rule.label();
            String description = rule.description();

            this.writeTextElement("name", name);
            this.writeTextElement("label", label);
            this.writeTextElement("description", description);
            this.writeTextElement("severity", rule.getSeverity());
            this.writeEndTag("rule");
        }

        this.writeEndTag("rules");
    }

    private void writeTransforms() {
        this.writeBeginTag("transforms");

        for (Iterator i = this.transforms.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            Transform transform = (Transform)entry.getKey();
            String key = (String)entry.getValue();
            String name = transform.name();
            String label = transform.label();
            String description = transform.description();

            this.writeBeginTag("transform", new String[] { "id", key }, false, true);
            this.writeTextElement("name", name);
            this.writeTextElement("label", label);
            this.writeTextElement("description", description);
            this.writeEndTag("transform");
        }

        this.writeEndTag("transforms");
    }

    /**
     * Recursively writes one object and its subtree. A read lock is taken only when this object's
     * model differs from the one locked by an enclosing call, so a subtree within one model locks
     * once. The lock is released here only if it was taken here.
     */
    private void writeConstruct(String parentId, Object object, ModelAdapter lockedModel) {
        LOG.trace("writing construct {0}", object);

        Location location = this.model.getLocation(object);
        ModelAdapter model = location.getModel();
        // Reference comparison: a different ModelAdapter instance counts as entering a new model.
        boolean modelEntered = (model != lockedModel);

        if (modelEntered) {
            model.beginRead(false);
            lockedModel = model;
        }

        if (!this.model.isViolation(object)) {
            Displayable displayable = this.model.getDisplayable(object);
            // Construct IDs come from a per-instance counter in visit order, e.g. the root is o0
            // and its first child is o1.
            String id = "o" + this.nextId++;
            String[] attributes;

            // The DTD requires a parent attribute, so the root names itself as parent and is
            // flagged with root="true".
            if (parentId == null)
                attributes = new String[] { "id", id, "parent", id, "root", "true" };
            else
                attributes = new String[] { "id", id, "parent", parentId };

            this.writeBeginTag("construct", attributes, false, true);
            this.writeLocation(location);

            Class type = this.model.getType(object);

            // String.valueOf on a Class gives its toString form, "class" or "interface" followed
            // by the qualified name.
            this.writeTextElement("type", type);
            this.writeTextElement("kind", model.getType().label(type));
            this.writeTextElement("name", displayable.getToolTipText());
            this.writeTextElement("label", displayable.getShortLabel());
            this.writeValues(object, this.model);
            this.writeBeginTag("children");

            for (Iterator i = this.model.getChildren(object).iterator(); i.hasNext();)
                writeConstruct(id, i.next(), lockedModel);

            this.writeEndTag("children");
            this.writeEndTag("construct");
        } else
            this.writeViolation(parentId, object);

        if (modelEntered)
            model.endRead(false);
    }

    private void writeViolation(String parentId, Object object) {
        LOG.trace("writing violation {0}", object);

        // The rule ID comes from the rules map collect filled for this violation.
        String rid = (String)this.rules.get(this.model.getRule(object));

        this.writeBeginTag("violation", new String[] { "parent", parentId, "rule", rid }, false, true);
        this.writeLocation(this.model.getLocation(object));
        this.writeTextElement("message", this.model.getDisplayable(object).getShortLabel());
        this.writeValues(object, this.model);
        this.writeTransformsApplied(object, this.model);
        this.writeEndTag("violation");
    }

    /**
     * Writes one value per column in column order. over-threshold="true" is added only when
     * isExceptional says so; otherwise the DTD default of false applies. For example, an
     * exceptional second column gives a value element with column="a1" over-threshold="true".
     */
    private void writeValues(Object object, AuditModel model) {
        this.writeBeginTag("values");

        int size = model.getColumnCount();

        for (int i = 0; i < size; ++i) {
            String[] attributes;

            if (model.isExceptional(object, i))
                attributes = new String[] { "column", "a" + i, "over-threshold", "true" };
            else
                attributes = new String[] { "column", "a" + i };

            this.writeTextElement("value", attributes, model.getValue(object, i));
        }

        this.writeEndTag("values");
    }

    /**
     * Each applied transform becomes an empty element that refers to the t-prefixed ID collect
     * assigned.
     */
    private void writeTransformsApplied(Object object, AuditModel model) {
        this.writeBeginTag("transforms-applied");

        for (Iterator i = model.getTransformsApplied(model.getViolation(object)).iterator(); i.hasNext();) {
            Transform transform = (Transform)i.next();
            String tid = (String)this.transforms.get(transform);

            this.writeBeginTag("transform-applied", new String[] { "transform", tid }, true, true);
        }

        this.writeEndTag("transforms-applied");
    }

    private void writeTextElement(String name, Object object) {
        this.writeTextElement(name, null, object);
    }

    /**
     * A null object becomes the empty string, and empty text gives a self-closing element. Other
     * text is written inline: the begin tag has no newline and the end tag has no indent, so the
     * element fits on one line, e.g. <label>Foo</label>.
     */
    private void writeTextElement(String name, String[] attributes, Object object) {
        String text = (object != null) ? String.valueOf(object) : "";

        if ("".equals(text))
            this.writeBeginTag(name, attributes, true, true);
        else {
            this.writeBeginTag(name, attributes, false, false);
            this.writeText(text);
            this.writeEndTag(name, false);
        }
    }

    /**
     * '<' and '&' are written as "&lt;" and "&amp;". Every other character is written unchanged.
     */
    private void writeText(String text) {
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);

            switch (c) {
            case '<':
                this.writer.write("&lt;");
                break;

            case '&':
                this.writer.write("&amp;");
                break;

            default:
                this.writer.write(c);
                break;
            }
        }
    }

    private void writeBeginTag(String name) {
        this.writeBeginTag(name, null, false, true);
    }

    /**
     * Attributes are a flat array of name and value pairs, so index i is a name and i + 1 its
     * value. Depth rises only for non-empty tags, matching the drop in writeEndTag. With wrap
     * false, the following text stays on the same line.
     */
    private void writeBeginTag(String name, String[] attributes, boolean empty, boolean wrap) {
        this.writeIndent();
        this.writer.print('<');
        this.writeName(name);

        if (attributes != null)
            for (int i = 0; i < attributes.length; i += 2) {
                this.writer.print(' ');
                this.writer.print(attributes[i]);
                this.writer.print("=\"");
                this.writer.print(attributes[i + 1]);
                this.writer.print('"');
            }

        if (empty)
            this.writer.print('/');

        this.writer.print('>');

        if (wrap)
            this.newline();

        if (!empty)
            ++this.depth;
    }

    private void writeEndTag(String name) {
        this.writeEndTag(name, true);
    }

    private void writeEndTag(String name, boolean indent) {
        // Depth drops before indenting so a closing tag lines up with its opening tag.
        --this.depth;

        if (indent)
            this.writeIndent();

        this.writer.print("</");
        this.writeName(name);
        this.writer.print('>');
        this.newline();
    }

    private void writeName(String name) {
        this.writer.print(name);
    }

    private void writeIndent() {
        // Indent width is depth times the per-level width, e.g. depth 3 with a width of 2 gives 6
        // spaces.
        int count = this.depth * this.indent;

        while (count-- > 0)
            this.writer.write(' ');
    }

    /**
     * Used for the prolog and DTD lines, which are written verbatim with the current indentation.
     */
    private void writeLine(String text) {
        this.writeIndent();
        this.writer.print(text);
        this.newline();
    }

    private void newline() {
        this.writer.write(this.lineBreakSequence);
    }

    /**
     * Line terminator option values 1, 2 and 3 select CRLF, LF and CR; any other value falls back
     * to the JVM's line.separator property.
     */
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
     * Linked maps keep the insertion order collect relies on for output order. depth and nextId
     * start at zero for the first report.
     */
    private void initialize() {
        this.indent = 2;
        this.encoding = IdeUtil.getIdeIanaEncoding();
        this.models = new LinkedHashMap();
        this.categories = new LinkedHashMap();
        this.rules = new LinkedHashMap();
        this.transforms = new LinkedHashMap();
        this.depth = 0;
        this.nextId = 0;
    }

    /**
     * Gets the short name of this reporting interface.
     * 
     * @return the short name.
     */
    public String getName() {
        return "xml";
    }

    /**
     * Gets the human readable description of this reporting interface.
     * 
     * @return the description.
     */
    public String getDescription() {
        // The description text is looked up in the audit resource bundle under a fixed key.
        return XMLAuditReporter.BUNDLE.get("report.xml.description");
    }

    /**
     * Provides the character encoding to be used in exported reports.
     * 
     * @param encoding the character encoding.
     * 
     * @throws IllegalArgumentException if <code>encoding</code> is
     *             <code>null</code>.
     */
    public void setEncoding(String encoding) {
        // A null encoding is rejected because report passes it both to the OutputStreamWriter and
        // into the XML declaration.
        if (encoding == null)
            throw new IllegalArgumentException("encoding == null");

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
     * Wraps System.out without autoflush; close only flushes so standard output stays usable after
     * report closes its writer chain.
     */
    private class StandardOutputStream extends PrintStream {
        public StandardOutputStream() {
            super(System.out, false);
        }

        public void close() {
            this.flush();
        }
    }

    public XMLAuditReporter() {
        initialize();
    }

    private URL file;
    private int indent;
    private String title;
    private String encoding;
    private PrintWriter writer;
    private String lineBreakSequence;
    private AuditModel model;
    /**
     * These four maps go from ModelAdapter, Category, Rule and Transform objects to the IDs
     * collect assigns, with prefixes d, c, r and t.
     */
    private Map models;
    private Map categories;
    private Map rules;
    private Map transforms;
    /**
     * Current element nesting level, used only for indentation.
     */
    private int depth;
    /**
     * Next number for construct IDs of the form "oN".
     */
    private int nextId;

    private static final Log LOG = new Log("report");
    private static final FormatBundle BUNDLE = new FormatBundle(AuditBundle.class);

    /**
     * The name of the default XML namespace.
     * 
     * @see #SCHEMA_URI
     */
    public static final String NAMESPACE_PREFIX = "oja";

    /**
     * The default XML namespace.
     * 
     * @see #NAMESPACE_PREFIX
     */
    private static final String SCHEMA_URI =
            "http://xmlns.oracle.com/jdeveloper/1013/audit";

    /**
     * The name of the root XML document element.
     */
    public static final String DOCUMENT_ROOT = "audit";
}
