package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

import javax.swing.Icon;

import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.javatools.db.Database;

/**
 * Folder listing public synonyms.
 */
public class PublicSynonymFolder extends ObjectFolder {
    /**
     * Constructs a new PublicSynonymFolder.
     */
    public PublicSynonymFolder(URL url, Database db) {
        super(url, db);
        // Replaces the name given by the superclass with the display name for the type.
        setName(DBTypeDisplayRegistry.getDisplayName("PUBLIC_SYNONYM"));
    }

    /** 
     * Gets the icon for this node.
     * @return icon for this node
     */
    public Icon getIcon() {
        return DBTypeDisplayRegistry.getFolderIcon("PUBLIC_SYNONYM");
    }

    protected String getChildType() {
        // Children are ordinary synonym nodes. They are public only because this folder's URL uses
        // the "PUBLIC" schema.
        return "SYNONYM";
    }
}
