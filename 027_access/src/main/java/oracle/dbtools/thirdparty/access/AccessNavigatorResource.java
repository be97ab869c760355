/*
 * Supplies the Access navigator's display strings and icon locations as a key-to-value list
 * bundle: folder labels such as Tables or Queries, and classpath paths to the folder and node
 * images for each object kind.
 */
package oracle.dbtools.thirdparty.access;

import java.util.ListResourceBundle;

public class AccessNavigatorResource extends ListResourceBundle {


    /**
     * Returns the shared static array itself, so every lookup reads the same table.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Entry order does not matter because lookups go by key; the two schema icons point into the
     * raptor image folder, and every other image points into this package's images folder.
     */
    static final Object[][] contents = {
	      { "QUERY_LABEL", "Queries" }
	    , { "MODULE_NODE_ICON", "/oracle/dbtools/thirdparty/access/images/module.png" }
	    , { "MODULE_FOLDER_ICON", "/oracle/dbtools/thirdparty/access/images/folder_module.png" }
	    , { "QUERY_NODE_ICON", "/oracle/dbtools/thirdparty/access/images/query.png" }
	    , { "REPORT_LABEL", "Reports" }
	    , { "MACRO_NODE_ICON", "/oracle/dbtools/thirdparty/access/images/macro.png" }
	    , { "FORM_LABEL", "Forms" }
	    , { "MACRO_FOLDER_ICON", "/oracle/dbtools/thirdparty/access/images/folder_macro.png" }
	    , { "MACRO_LABEL", "Macros" }
	    , { "REPORT_FOLDER_ICON", "/oracle/dbtools/thirdparty/access/images/folder_report.png" }
	    , { "FORM_FOLDER_ICON", "/oracle/dbtools/thirdparty/access/images/folder_form.png" }
	    , { "PAGE_LABEL", "Pages" }
	    , { "MODULE_LABEL", "Modules" }
	    , { "TABLE_NODE_ICON", "/oracle/dbtools/thirdparty/access/images/table.png" }
	    , { "PAGE_NODE_ICON", "/oracle/dbtools/thirdparty/access/images/page.png" }
	    , { "ACCESSLOGO_ICON", "/oracle/dbtools/thirdparty/access/images/access.gif" }
	    , { "REPORT_NODE_ICON", "/oracle/dbtools/thirdparty/access/images/report.png" }
	    , { "TABLE_LABEL", "Tables" }
	    , { "PAGE_FOLDER_ICON", "/oracle/dbtools/thirdparty/access/images/folder_page.png" }
	    , { "SCHEMA_ICON", "/oracle/dbtools/raptor/images/schema.png" }
	    , { "TABLE_FOLDER_ICON", "/oracle/dbtools/thirdparty/access/images/folder_table.png" }
	    , { "QUERY_FOLDER_ICON", "/oracle/dbtools/thirdparty/access/images/folder_query.png" }
	    , { "SCHEMAS_FOLDER_ICON", "/oracle/dbtools/raptor/images/schema_folder.png" }
	    , { "FORM_NODE_ICON", "/oracle/dbtools/thirdparty/access/images/form.png" }
	    , { "SCHEMAS_LABEL", "Schema" }
    };

}
