package oracle.ide.db.panels;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.ide.db.controls.NameAndSchemaAdvancedEditor;
import oracle.ide.db.controls.NameAndSchemaEditor;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.TemporaryObjectID;

/**
 * The PanelLibrary class represents a collection of Navigable
 * instances for a particular object type (Table, Type, etc ...).
 * These panel instances represent pages that navigate
 * a create/edit wizard.
 */
public abstract class PanelLibrary {

    public static final String KEY = "PANEL_LIBRARY";

    public interface HeaderPanel {
        String HEADER_PANEL_KEY = "HEADER_PANEL";
        String DEFAULT_PANEL_KEY = "DEFAULT_PANEL";

        void addHeaderPanelListener(HeaderPanelListener listener);

        boolean removeHeaderPanelListener(HeaderPanelListener listener);
    }

    public interface HeaderPanelListener {
        void panelSetChange(String objectType, Navigable[] subPanels)
                         throws TraversalException;
    }

    /**
     * The type of object this PanelLibrary handles.
     */
    private String m_type;
    private boolean m_flatten;
    private Map<String, Navigable> m_panels;
    private Map<String, String> m_helpIDs;
    private Navigable[] m_defaultPanels;

    private void initFields() {
        // Keys are panel short names as given to addPanel or addNavigable. A repeated key replaces
        // the earlier panel.
        m_panels = new HashMap();
    }

    /**
     * Create a new PanelLibrary with the given type.
     * @param type the object type for which this object contructs panels.
     * @see #getType()
     */
    protected PanelLibrary(String type) {
        this(type, null);
    }

    protected PanelLibrary(String type, Map<String, String> helpIDs) {
        initFields();
        m_type = type;
        m_helpIDs = helpIDs;
    }

    /**
     * Returns the type which this PanelLibrary represents.
     */
    public String getType() {
        return m_type;

    }

    /**
     * Sets a list of panels to be appended for each panel set this
     * Library creates. These panels might include a table name panel.
     */
    public final void setDefaultPanels(Navigable[] defaults) {
        m_defaultPanels = defaults;
    }

    /**
     * Default panels are appended after the titled panels, in array order.
     */
    private void addDefaultPanels(final List<Navigable> navsList) {
        if (m_defaultPanels != null) {
            for (int i = 0; i < m_defaultPanels.length; i++) {
                navsList.add(m_defaultPanels[i]);
            }
        }
    }

    /**
     * @return the header Class, the advanced editor when simple titles are defined.
     * @see oracle.ide.db.controls.NameAndSchemaEditor
     * @see oracle.ide.db.controls.NameAndSchemaAdvancedEditor
     */
    protected Class<? extends Traversable> getHeader() {
        // Simple titles select the advanced header editor; without them the plain one is used.
        return ((getSimpleTitles() != null)) ?
                NameAndSchemaAdvancedEditor.class :
                NameAndSchemaEditor.class;
    }

    public final Traversable getMainDialogPanel(DBObject parent,
                                         DBObjectProvider prov,
                                         DBObject child,
                                         Navigable[] nav) {
        String startPage = getStartPage(child);
        Traversable header = null;
        try {
            // This needs an accessible no-argument constructor. If it fails, the trace is printed
            // and the main panel is built with a null header.
            header = getHeader().newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return createMainPanel(header, nav, startPage);
    }

    /**
     * Creates a traversable panel which contains the header and child
     * navigables passed to it.  This simply implements the Traversable
     * interface by encapsulating the other traversables into a specific
     * panel type and returning that panel.
     * @param header a Traversable containing HeaderPanel that represents the
     * header of this dialog that the other navigables will navigate.
     * @param children the Navigables specifying the child pages of the dialog.
     * Traversal of this dialog will be within the child panels until they are
     * exhausted.
     * @param startID String ID of thestarting page for this panel.
     */
    protected Traversable createMainPanel(Traversable header,
                                          Navigable[] children,
                                          String startID) {
        final List<Navigable> simples = getSimpleNavigables();
        final int simpleSize = (simples == null) ? 0 : simples.size();
        Traversable rv = null;
        // The tree layout is used only when simple panels exist and there are more children than
        // simple ones. The simple count becomes the threshold; for example, 3 simple and 7
        // children give an MDDEditorPanel with threshold 3.
        if (simpleSize > 0 && children.length > simpleSize) {
            rv = new MDDEditorPanel(header, children, startID, simpleSize);
        } else {
          rv = new TabbedEditorPanel(header, children, startID);
        }
        return rv;
    }

    public final List<Navigable> getCreateNavigables(DBObject parent,
                                                     DBObjectProvider prov) {
        final List<Navigable> rv = getNavigables(getTitles(parent, prov,
                                                           false), false);
        // Defaults are added only when the title list produced at least one entry.
        if (rv != null) {
            if (rv.size() > 0)
                addDefaultPanels(rv);
        }
        return rv;
    }

    public final Map<String, Class> getCreateVerifiers() {
        return getVerifiers(false);
    }

    public final List<Navigable> getEditNavigables(DBObject parent,
                                                   DBObjectProvider prov) {
        final List<Navigable> rv = getNavigables(getTitles(parent, prov, true),
                                                 false);
        if (rv != null) {
            if (rv.size() > 0)
                addDefaultPanels(rv);
        }
        return rv;
    }

    public final Map<String, Class> getEditVerifiers() {
        return getVerifiers(true);
    }

    public final List<Navigable> getSimpleNavigables() {
        final List<String> titles = getSimpleTitles();
        return titles != null ? getNavigables(titles, true) : null;
    }

    public final DBObject getObjectForCreate(Schema schema,
                                             DBObjectProvider prov,
                                             DBObject parent) {
        // The provider makes the base name unique within the parent, or within the schema when
        // there is no parent.
        final String base   = getUniqueName(m_type);
        final String name   = prov.getUniqueName(m_type,
                                                 (parent == null) ? schema :
                                                 parent, base);
        final DBObject rv   = newDBObject(parent);
        rv.setName(name);
        if (rv instanceof SchemaObject) {
            ((SchemaObject)rv).setSchema(schema);
        }
        // The temporary ID is created only after name and schema are set on the object.
        rv.setID(TemporaryObjectID.createID(rv));
        return rv;
    }

    /**
     * Builds a base name from the type, abbreviating all but the last
     * word of a multi-word type, followed by 1.
     */
    protected String getUniqueName(String type) {

        // For example, "Foreign Key" gives "FKey1" and "Table" gives "Table1". Repeated spaces
        // yield no empty tokens, so substring(0, 1) always has a character.
        String base = type;
        if (base.indexOf(" ") >= 0) {
            StringBuilder buff = new StringBuilder();
            StringTokenizer tok = new StringTokenizer(base, " ");
            while (tok.hasMoreElements()) {
                String next = tok.nextToken();
                if (tok.hasMoreElements())
                    buff.append(next.substring(0, 1));
                else
                    buff.append(next);
            }
            base = buff.toString();
        }
        // This appends the digit 1, not an addition.
        return base + 1;
    }

    public String getStartPage(DBObject child) {
        return null;
    }

    public abstract String getCreateTitle();

    public abstract String getEditTitle();

    public abstract String getCreateText();

    public Dimension getSize() {
        return null;
    }

    protected abstract DBObject newDBObject(DBObject parent);

    /**
     * Returns a list of the titles to be searched for in the panel lookup
     * table.
     * @param parent DBObject
     * @param prov DBObjectProvider
     * @param editMode boolean
     * @return List
     */
    protected abstract List<String> getTitles(DBObject parent,
                                              DBObjectProvider prov,
                                              boolean editMode);
    
    protected abstract Map<String,Class> getVerifiers(boolean editMode);

    protected List<String> getSimpleTitles() {
        return null;
    }

    private final List<Navigable> getNavigables(List<String> titles,
                                                boolean simple) {
        if (titles == null) return null;

        final List<Navigable> rv = new ArrayList<Navigable>();
        for (String title : titles) {
            // A title with no match adds null, so the list positions stay aligned with the titles.
            // Only simple mode falls back to default panels matched by short label.
            Navigable nav = m_panels.get(title);
            if (nav == null && simple && m_defaultPanels != null) {
                for (int i = 0; i < m_defaultPanels.length; i++) {
                    if (title.equals(m_defaultPanels[i].getShortLabel())) {
                        nav = m_defaultPanels[i];
                        break;
                    }
                }
            }
            if (nav != null && m_helpIDs != null && m_helpIDs.containsKey(title)) {
                // This overwrites the help ID set in addPanel on the shared Navigable, so it
                // persists for later lookups.
                nav.setHelpID(m_helpIDs.get(title));
            }
            rv.add(nav);
        }

        return rv;
    }

    protected final Navigable addPanel(String shortName, Class panelClass,
                                     String helpID) {
        return addPanel(shortName, panelClass, helpID, null, null);
    }

    protected final Navigable addPanel(String shortName,
                                     Class panelClass,
                                     String helpID,
                                     Class[] parameterTypes,
                                     Object[] parameters) {
        // The panel class is built later with the given constructor parameter types and arguments;
        // null for both means no arguments.
        final Navigable panelEntry = new Navigable(shortName,
                                                   panelClass,
                                                   parameterTypes,
                                                   parameters);
        panelEntry.setHelpID(helpID);
        addNavigable(shortName, panelEntry);
        return panelEntry;
    }

    protected final void addNavigable(String key, Navigable nav) {
        m_panels.put(key, nav);
    }
}
