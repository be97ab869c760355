package oracle.javatools.db.ora.ddlgen;

import java.util.ArrayList;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.Index;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.ora.MaterializedView;
import oracle.javatools.db.ora.OracleTablePartitions;

/**
 * Creates DDL for creating materialized views.
 *   <P>
 *   The created DDL are {@link Ddl} containing these keys:
 *   <UL>
 *      <LI>MVW - The CREATE MATERIALIZED VIEW statement.
 *      <LI>CMT - The COMMENT ON statement, if any.
 *      <LI>IND - The CREATE INDEX statements, if any.
 *   </UL>
 *
 */
public class OracleMatViewDDLGenerator extends OracleRelationDDLGenerator {
    /**
     * IndexDDLGenerator object for supporting index related operations during the generation of materialized view DDLs.
     */
    protected OracleIndexDDLGenerator m_indexGen;
  /**
   * A private index generator on the same provider renders the view's indexes.
   */
  public OracleMatViewDDLGenerator(DBObjectProvider prov) {
    super(prov);
    m_indexGen = new OracleIndexDDLGenerator(prov);
  }

  @Override
public Ddl getCreateDDL(SchemaObject dbobject, boolean replace, boolean cascade) {
    // Unchecked cast; replace and cascade are ignored.
    return createMaterializedView((MaterializedView)dbobject);
  }

  @Override
public Ddl getDeleteDDL(SchemaObject dbObject, boolean cascade) {
    return dropBasicObject(dbObject);
  }

  @Override
public Ddl[] getUpdateDDL(SchemaObject dbMaster, SchemaObject dbUpdatable) {
    return null;
  }

  @Override
public Ddl[] getUpdateDDL(ResultSet rs) {
    return null;
  }

  /**
   * Clause order is the header, then either storage/build options or ON PREBUILT TABLE, then USING
   * INDEX, refresh, update/rewrite, and finally AS plus the query. Keys are MVW, CMT and IND.
   */
  private Ddl createMaterializedView(MaterializedView mview) {
    String name = getSchemaDotName(mview);
    StringBuffer create = new StringBuffer();
    Ddl theDDL;
    MaterializedViewDDLHelper helper = new MaterializedViewDDLHelper(mview, m_prov);

    // Create the view
    addPrompt(create, "CREATE", "MATERIALIZED VIEW", name);
    create.append("CREATE").append(" ");
    create.append("MATERIALIZED VIEW").append(" ");
    create.append(name).append("\n");
    MaterializedView.PrebuiltType prebuilt = mview.getOnPrebuilt();
    // A null prebuilt type is treated the same as NONE.
    if (prebuilt == null || prebuilt == MaterializedView.PrebuiltType.NONE) {
        // Not prebuilt: partitions, cache, parallel and build options

        // If a PARTITION components exist render the 'partition' properties
        OracleTablePartitions tablePartitions = (OracleTablePartitions)mview.getProperty("OracleTablePartitions");
        if ( tablePartitions != null )
            create.append(createOracleTablePartitions(tablePartitions));

        // CACHE or NOCACHE

        create.append(helper.getCacheDDL());

        // PARALLEL

        create.append(helper.getParallelDDL());

      // Any other build type writes no BUILD clause.
      if (mview.getBuildType() == MaterializedView.BuildType.DEFERRED) {
        create.append("BUILD").append(" ").append("DEFERRED").append("\n");
      } else if (mview.getBuildType() == MaterializedView.BuildType.IMMEDIATE) {
        create.append("BUILD").append(" ").append("IMMEDIATE").append("\n");
      }
    } else {
      // Identify prebuilt table and its type
      create.append("ON").append(" ").append("PREBUILT").append(" ");
      create.append("TABLE").append(" ");
      // UNSPECIFIED_PRECISION writes only "ON PREBUILT TABLE". The other prebuilt types add WITH
      // or WITHOUT REDUCED PRECISION.
      if (prebuilt != MaterializedView.PrebuiltType.UNSPECIFIED_PRECISION) {
         // Identify prebuilt table as with or without reduced precision
        if (prebuilt == MaterializedView.PrebuiltType.WITH_REDUCED_PRECISION) {
          create.append("WITH").append(" ");
        } else {
          create.append("WITHOUT").append(" ");
        }
        create.append("REDUCED PRECISION").append(" ");
      }
    }

    // Using Index
    create.append(helper.getUsingIndexDDL(false));

    // Refresh

    create.append(helper.getRefreshDDL());

    // Update and rewrite options
    if (mview.isUpdatable())
      create.append("FOR UPDATE").append(" ");
    // Query rewrite is always stated explicitly, as either ENABLE or DISABLE.
    if (mview.isRewrite())
    	create.append("ENABLE").append(" ");
    else
    	create.append("DISABLE").append(" ");
    create.append("QUERY REWRITE").append(" ");

	// Query spec

    create.append(" ").append("AS").append(" "); // convenience to enforce a space between columns and rest of the view (query spec)
    // The view text is appended verbatim, with no terminator added.
    create.append(mview.getViewText());

    theDDL = new Ddl();
    theDDL.put("MVW", create.toString());

    // Comment?
    String comment = createCommentOnRelation(mview);
    // A null or empty comment leaves CMT unset.
    if (comment != null && comment.length()>0) {
      theDDL.put("CMT", comment);
    }
    // Add MV compatible index DDL (database function based indexes)
    ArrayList<String> indexSql = new ArrayList<String>();
    Index[] indexes = mview.getIndexes();
    // Each index reuses the index generator's IND statement. Here IND holds a list of statements
    // rather than a single string, and it is set only when the view has indexes.
    for (int i=0; i<indexes.length; i++)
    {
        Ddl indexDDL = m_indexGen.getCreateDDL(indexes[i], false, false);
        indexSql.add(indexDDL.get("IND"));
    }
    if (indexSql.size() > 0)
        theDDL.put("IND", indexSql);
    return theDDL;

  }
}
