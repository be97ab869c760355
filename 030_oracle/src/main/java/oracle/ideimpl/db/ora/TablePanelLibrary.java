/*
 * Builds the table editor. initPanels registers every page the table dialog can offer, including a
 * partitioning page with two PartitionDefinitionPanel children. getTitles picks, for one table and
 * provider, which of those titles appear and in what order. The editing flag selects the verifier
 * classes. getStartPage maps a selected column, constraint or index to the title of the page that
 * handles it. Subclasses can pass help IDs through the protected constructor and can override
 * initPanels to change the set of pages.
 */
package oracle.ideimpl.db.ora;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.controls.CommentEditor;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.panels.table.CheckConstraintsPanel;
import oracle.ide.db.panels.table.ColumnInfoPanel;
import oracle.ide.db.panels.table.ColumnSequencePanel;
import oracle.ide.db.panels.table.ExternalTablePropPanel;
import oracle.ide.db.panels.table.FKConstraintsPanel;
import oracle.ide.db.panels.table.IOTInfoPanel;
import oracle.ide.db.panels.table.IndexPanel;
import oracle.ide.db.panels.table.LobDescriptorPanel;
import oracle.ide.db.panels.table.PKConstraintPanel;
import oracle.ide.db.panels.table.PartitionDefinitionPanel;
import oracle.ide.db.panels.table.PartitioningPanel;
import oracle.ide.db.panels.table.SimpleCreateTablePanel;
import oracle.ide.db.panels.table.StorageInfoPanel;
import oracle.ide.db.panels.table.TableInfoPanel;
import oracle.ide.db.panels.table.UniqueConstraintsPanel;
import oracle.ide.db.verifiers.table.AbstractIndexInfoVerifier;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.ideimpl.db.ora.verifiers.table.CreationColumnInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.CreationConstraintsInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.CreationStorageInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.CreationTableInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.EditColumnInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.EditConstraintInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.EditIndexInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.EditStorageInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.EditTableInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.LobDescriptorInfoVerifier;
import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Index;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Table;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.ora.OracleDatabase;

/**
 * TablePanelLibrary is the panel library for creating and editing tables.
 */
public class TablePanelLibrary extends PanelLibrary {
    public TablePanelLibrary() {
        this(null);
    }

    /**
     * The helpIDs map goes to PanelLibrary unchanged, and the public constructor passes null here.
     */
    protected TablePanelLibrary(Map<String, String> helpIDs) {
        super("TABLE", helpIDs);
        // initPanels is called from the constructor, so an overriding version in a subclass runs
        // before that subclass's own field initializers have run.
        initPanels();
    }

    protected void initPanels() {
        addPanel(UIArb.getString(420), SimpleCreateTablePanel.class,
                 "f1_createsimpletable_html");
        addPanel(UIArb.getString(34), CommentEditor.class,
                 "f1_bdbwcreatetabletablename_html");
        addPanel(UIArb.getString(429), ColumnInfoPanel.class,
                 "f1_bdbwcreatetablecolumns_html");
        addPanel(UIArb.getString(707), ColumnSequencePanel.class,
                 "f1_bdbwcreatetablecolseq_html");
        addPanel(UIArb.getString(503), PKConstraintPanel.class,
                 "f1_bdbwcreateprimarykey_html");
        addPanel(UIArb.getString(504), UniqueConstraintsPanel.class,
                 "f1_bdbwcreatetableuniqueconstraints_html");
        addPanel(UIArb.getString(489), FKConstraintsPanel.class,
                 "f1_bdbwcreatetableforeignkey_html");
        addPanel(UIArb.getString(486),
                 CheckConstraintsPanel.class,
                 "f1_bdbwcreatetablecheckconstraints_html");
        addPanel(UIArb.getString(253), IndexPanel.class,
                 "f1_bdbwcreatetableindexes_html");
        addPanel(UIArb.getString(696), LobDescriptorPanel.class,
                 "f1_bdbwcreatetablelobparams_html");
        addPanel(UIArb.getString(535), StorageInfoPanel.class,
                 "f1_bdbwcreatetablestorageoptions_html");
        // addPanel returns the Navigable it created. It is kept here so the two partition
        // definition pages can be attached beneath it as children.
        Navigable partp =
            addPanel(UIArb.getString(337),
                     PartitioningPanel.class,
                     "f1_bdbwcreatetablepartitionoptions_html");
        // This child passes one extra constructor argument, Boolean.TRUE, described by a matching
        // parameter-type array. The next child uses the same panel class with no extra argument.
        partp.addChildNavigable(addPanel(UIArb.getString(350),
                                         PartitionDefinitionPanel.class,
                                         "f1_bdbwcreatetablesubpartitiontemplates_html",
                                         new Class[] { boolean.class },
                                         new Object[] { Boolean.TRUE }));
        partp.addChildNavigable(addPanel(UIArb.getString(349),
                                         PartitionDefinitionPanel.class,
                                         "f1_bdbwcreatetablepartitiondefinitions_html"));
        addPanel(UIArb.getString(329), IOTInfoPanel.class,
                 "f1_bdbwcreatetableiotoptions_html");
        addPanel(UIArb.getString(316), ExternalTablePropPanel.class,
                 "f1_bdbwcreatetableexternaloptions_html");
    }

    @Override
    public Class<? extends Traversable> getHeader() {
        return TableInfoPanel.class;
    }

    @Override
    protected List<String> getTitles(DBObject table, DBObjectProvider pro,
                                     boolean editing) {
        // A table without a TableType property is treated as NORMAL.
        Table.TableType type =
            (Table.TableType)table.getProperty("TableType",
                                               Table.TableType.NORMAL);
        // Titles are appended in the order they should appear, and a new list is built on each
        // call.
        List<String> titles = new ArrayList<String>();
        titles.add(UIArb.getString(429));
        // An external table gets only the column page and the external-options page. Every other
        // page is skipped.
        if (type != Table.TableType.EXTERNAL) {
            titles.add(UIArb.getString(503));
            titles.add(UIArb.getString(504));
            // temporary tables get no foreign key, storage, LOB or partitioning pages
            boolean temp =
                type == Table.TableType.SESSION_TEMP || type == Table.TableType.TRANSACTION_TEMP;
            if (!temp) {
                titles.add(UIArb.getString(489));
            }
            titles.add(UIArb.getString(486));
            titles.add(UIArb.getString(253));
            // The column sequence page is dropped only when editing against a Database provider.
            // It is shown when creating, or when the provider is null or not a Database.
            if (!editing || !(pro instanceof Database))
                titles.add(UIArb.getString(707));
            if (!temp) {
                titles.add(UIArb.getString(535));
                // The LOB page needs a non-null provider. It is shown when creating, when the
                // provider is not a Database, or when editing a table whose OracleTablePartitions
                // property is null.
                if (pro != null &&
                    (!editing || !(pro instanceof Database) || table.getProperty("OracleTablePartitions") == null))
                    titles.add(UIArb.getString(696));
                // Partitioning needs a non-null provider that is either not a Database or an
                // OracleDatabase reporting supportsPartitioning. When editing against a Database,
                // the table must also already have OracleTablePartitions. In that case the LOB and
                // partitioning pages exclude each other: a partitioned table gets only
                // partitioning, and an unpartitioned one gets only LOB.
                if (pro != null &&
                    (!(pro instanceof Database) || (pro instanceof OracleDatabase && ((OracleDatabase)pro).supportsPartitioning())) &&
                    (!editing || !(pro instanceof Database) ||
                     table.getProperty("OracleTablePartitions") != null))
                    titles.add(UIArb.getString(337));
            }
            if (type == Table.TableType.INDEX_ORGANIZED) {
                titles.add(UIArb.getString(329));
            }
            // The comment page is always the last title for a non-external table.
            titles.add(UIArb.getString(34));
        } else {
            titles.add(UIArb.getString(316));
        }
        return titles;
    }

    @Override
    protected List<String> getSimpleTitles() {
        // A new two-entry list is built on each call, with the simple create page first.
        List<String> titles = new ArrayList<String>();
        titles.add(UIArb.getString(420));
        titles.add(UIArb.getString(93));
        return titles;
    }

    @Override
    protected DBObject newDBObject(DBObject parent) {
        return new Table();
    }

    @Override
    protected Map<String, Class> getVerifiers(boolean editing) {
        Map<String, Class> v = new HashMap<String, Class>();

        // Each key gets an edit-specific class when editing and a creation class otherwise. The
        // exceptions are LobParamsVerifier, which uses LobDescriptorInfoVerifier in both modes,
        // and IndexVerifier, which uses AbstractIndexInfoVerifier when creating.
        if (editing) {
            v.put("SchemaObjectInfoVerifier", EditTableInfoVerifier.class);
            v.put("ColumnInfoVerifier", EditColumnInfoVerifier.class);
            v.put("ConstraintsInfoVerifier",
                  EditConstraintInfoVerifier.class);
            v.put("IndexVerifier", EditIndexInfoVerifier.class);
            v.put("StorageInfoVerifier", EditStorageInfoVerifier.class);
            v.put("LobParamsVerifier", LobDescriptorInfoVerifier.class);
        } else {
            v.put("SchemaObjectInfoVerifier",
                  CreationTableInfoVerifier.class);
            v.put("ColumnInfoVerifier", CreationColumnInfoVerifier.class);
            v.put("ConstraintsInfoVerifier",
                  CreationConstraintsInfoVerifier.class);
            v.put("IndexVerifier", AbstractIndexInfoVerifier.class);
            v.put("StorageInfoVerifier", CreationStorageInfoVerifier.class);
            v.put("LobParamsVerifier", LobDescriptorInfoVerifier.class);
        }

        return v;
    }

    @Override
    public String getStartPage(DBObject child) {
        // Types are tested from Column down to Index, and each match returns a title registered in
        // initPanels. Any other object, including null, leaves the page null.
        String page = null;
        if (child instanceof Column) {
            page = UIArb.getString(429);
        } else if (child instanceof PKConstraint) {
            page = UIArb.getString(503);
        } else if (child instanceof UniqueConstraint) {
            page = UIArb.getString(504);
        } else if (child instanceof FKConstraint) {
            page = UIArb.getString(489);
        } else if (child instanceof CheckConstraint) {
            page = UIArb.getString(486);
        } else if (child instanceof Index) {
            page = UIArb.getString(253);
        }
        return page;
    }

    @Override
    public String getCreateText() {
        return UIArb.getString(39);
    }

    @Override
    public String getCreateTitle() {
        return UIArb.getString(392);
    }

    @Override
    public String getEditTitle() {
        return UIArb.getString(393);
    }
}
