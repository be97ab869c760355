/*
 * Routes DDL requests for schema objects to per-type generators registered in the constructor, in
 * one table for create and drop and another for ALTER. The array forms of getCreateDDL and
 * getDeleteDDL gather each object's DDL into one Ddl and append spool commands once at the end.
 * The single-object forms wrap their argument in a one-element array. getUpdateDDL first asks each
 * type's generator for direct update DDL and sends the remaining pairs through one DiffEngine
 * comparison. The prompt, spooling and schema-prefix setters apply the setting here and then to
 * every registered generator.
 */
package oracle.javatools.db.ora;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.DDLGenerator;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.diff.DiffContext;
import oracle.javatools.db.diff.DiffEngine;
import oracle.javatools.db.diff.ReconcileHelper;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.ora.ddlgen.OracleAlterDDLIndex;
import oracle.javatools.db.ora.ddlgen.OracleAlterDDLMatView;
import oracle.javatools.db.ora.ddlgen.OracleAlterDDLMatViewLog;
import oracle.javatools.db.ora.ddlgen.OracleAlterDDLSequence;
import oracle.javatools.db.ora.ddlgen.OracleBaseGenerator;
import oracle.javatools.db.ora.ddlgen.OracleDBLinkDDLGenerator;
import oracle.javatools.db.ora.ddlgen.OracleIndexDDLGenerator;
import oracle.javatools.db.ora.ddlgen.OracleMatViewDDLGenerator;
import oracle.javatools.db.ora.ddlgen.OracleMatViewLogDDLGenerator;
import oracle.javatools.db.ora.ddlgen.OracleSequenceDDLGenerator;
import oracle.javatools.db.ora.ddlgen.OracleSourceDDLGenerator;
import oracle.javatools.db.ora.ddlgen.OracleSynonymDDLGenerator;
import oracle.javatools.db.ora.ddlgen.OracleTableDDLGenerator;
import oracle.javatools.db.ora.ddlgen.OracleTriggerDDLGenerator;
import oracle.javatools.db.ora.ddlgen.OracleTypeDDLGenerator;
import oracle.javatools.db.ora.ddlgen.OracleViewDDLGenerator;

/**
 * Oracle-specific DDLGenerator.
 */
public class OracleDDLGenerator extends OracleBaseGenerator {

  public OracleDDLGenerator(DBObjectProvider prov) {
    super(prov);
    registerDDLGenerator("DATABASE LINK", new OracleDBLinkDDLGenerator(prov));
    registerDDLGenerator("INDEX", new OracleIndexDDLGenerator(prov));
    registerDDLGenerator("MATERIALIZED VIEW", new OracleMatViewDDLGenerator(prov));
    registerDDLGenerator("MATERIALIZED VIEW LOG", new OracleMatViewLogDDLGenerator(prov));
    registerDDLGenerator("SEQUENCE", new OracleSequenceDDLGenerator(prov));
    registerDDLGenerator("SYNONYM", new OracleSynonymDDLGenerator(prov));
    registerDDLGenerator("TABLE", new OracleTableDDLGenerator(prov));
    // trigger DDL generator
    registerDDLGenerator("TRIGGER", new OracleTriggerDDLGenerator(prov));
    registerDDLGenerator("VIEW", new OracleViewDDLGenerator(prov));
    registerDDLGenerator ("TYPE", new OracleTypeDDLGenerator(prov));
    // The three source types each get their own instance of the same generator class.
    registerDDLGenerator("PACKAGE", new OracleSourceDDLGenerator(prov));
    registerDDLGenerator("PROCEDURE", new OracleSourceDDLGenerator(prov));
    registerDDLGenerator("FUNCTION", new OracleSourceDDLGenerator(prov));
    // Alter generators are created without a diff result.
    registerAlterDDLGenerator("TABLE", new OracleDDLAlterTable(prov, null));
    registerAlterDDLGenerator("MATERIALIZED VIEW", new OracleAlterDDLMatView(prov, null));
    registerAlterDDLGenerator("MATERIALIZED VIEW LOG", new OracleAlterDDLMatViewLog(prov, null));
    registerAlterDDLGenerator("SEQUENCE", new OracleAlterDDLSequence(prov, null));
    registerAlterDDLGenerator("INDEX", new OracleAlterDDLIndex(prov, null));
  }

  /* Implementation of DDLGenerator */

  @Override
  public Ddl getCreateDDL(SchemaObject dbObject, boolean replace, boolean cascade) {
    // Delegates to the array form, so a single object also gets the trailing spool commands.
    return getCreateDDL(new SchemaObject[] { dbObject }, replace, cascade);
  }
  
	/** Implementation of <code>DDLGenerator.getCreateDDL()</code>
	 */
  @Override
  public Ddl getCreateDDL(SchemaObject[] dbObjects, boolean replace, boolean cascade) {
    Ddl result = new Ddl();
    for (int i = 0; i < dbObjects.length; ++i) {
      SchemaObject dbObject = dbObjects[i];
      // Null entries are skipped rather than failing.
      if (dbObject != null) {
        String type = dbObject.getType();
        if (replace) { // if replace
          try {
            // and there is an existing instance, then so must delete that.
            String originalName = null;
            // The object is looked up by its original ID, which is either a DBObjectID or a plain
            // name string. This way a renamed object still finds the instance stored under its old
            // name.
            Object originalId = DBUtil.getOriginalID(dbObject);
            if (originalId instanceof DBObjectID)
              originalName = DBUtil.getDBObjectName((DBObjectID)originalId);
            else
              originalName = (String)originalId;
            
            SchemaObject existingObject = m_prov.getObject(type, dbObject.getSchema(), originalName);
            if (existingObject != null) {
              /* VIEWS and SYNONYMS replace automatically. It would be
               * inappropriate to "delete" them.
               * Packages, stored procedures and functions replace themselves too.
               */
              if (!(
                    "VIEW" == type ||
                    "SYNONYM" == type ||
                    (dbObject instanceof SourceObject)))
              {
                // This drop DDL is appended before the create DDL below, so the output drops the
                // old object and then creates the new one.
                DDLGenerator dg = getDDLGenerator(type);
                if (dg != null)
                  result.append(dg.getDeleteDDL(existingObject, cascade));
              }
            }
          } catch (DBException dbe) {
          }
        }
        
        // A type with no registered generator contributes nothing.
        DDLGenerator g = getDDLGenerator(type);
        if (g != null) {
          result.append(g.getCreateDDL(dbObject, replace, cascade));
        }  
      }
    }
	// Spool commands come once, after every object's DDL.
	result.append (generateSpoolCommands());
    return result;
  }          
  
  @Override
  public Ddl getDeleteDDL(SchemaObject dbObject, boolean cascade) {
    return getDeleteDDL(new SchemaObject[] { dbObject }, cascade);
  }
  
	/** Implementation of <code>DDLGenerator.getDeleteDDL()</code>
	 */
  @Override
  public Ddl getDeleteDDL(SchemaObject[] dbObjects, boolean cascade) {
    Ddl dropDdl = new Ddl();
    // Each entry is dereferenced directly, so every element must be non-null.
    for (int i = 0; i < dbObjects.length; i++) {
      SchemaObject dbObject = dbObjects[i];
      String type = dbObject.getType();
      DDLGenerator g = getDDLGenerator(type);
      if (g != null) {
        dropDdl.append(g.getDeleteDDL(dbObject, cascade));
      }
    }
    // Appended once after all drops, as on the create path.
    dropDdl.append(generateSpoolCommands());
    return dropDdl;
  }  
  

	/** Implementation of <code>DDLGenerator.getUpdateDDL()</code>
	 */
  @Override
  public Ddl[] getUpdateDDL(SchemaObject dbMaster, SchemaObject dbUpdatable) {
    return getUpdateDDL(new SchemaObject[] { dbMaster }, new SchemaObject[] { dbUpdatable });
  }
  
	/** Implementation of <code>DDLGenerator.getUpdateDDL()</code>
	 */
  @Override
  public Ddl[] getUpdateDDL(SchemaObject[] dbMaster, SchemaObject[] dbUpdatable) {
    // ddlArray gathers the results. adbm and adbu hold, at matching positions, the pairs that
    // still need a diff.
    ArrayList ddlArray = new ArrayList();
    ArrayList adbm = new ArrayList();
    ArrayList adbu = new ArrayList();
    for (int i = 0; i < dbMaster.length; i++) {
      String type = null;
      // The arrays are read in parallel, so dbUpdatable must be at least as long as dbMaster. The
      // type comes from the updatable object, or from the master when the updatable is null.
      if (dbUpdatable[i] != null)
        type = dbUpdatable[i].getType();
      else
        type = dbMaster[i].getType();
      DDLGenerator g = getDDLGenerator(type);
      // Every type reached here needs a registered generator, since g is used unchecked. Only the
      // first Ddl of a non-null answer is kept.
      Ddl[] ddla = g.getUpdateDDL(dbMaster[i], dbUpdatable[i]);
      if (ddla != null)
        ddlArray.add(ddla[0]);
      else if (dbUpdatable[i] != null) {
        adbm.add(dbMaster[i]);
        adbu.add(dbUpdatable[i]);
      }
    }
    // Call the Diff Engine & Get DDL from Results
    if (adbm.size() > 0) {
      DiffEngine de = ReconcileHelper.getDiffEngine();
      // All queued pairs are diffed in a single call, masters first, then the matching updatables.
      DiffContext dc = de.diff(adbm.toArray(), adbu.toArray());
      ResultSet rs = dc.getResult();
      // When the diff finds no differences, nothing is added for the queued pairs.
      if (!rs.isSame()) {
        Ddl[] ddl = getUpdateDDL(rs);
        ddlArray.addAll(Arrays.asList(ddl));
      }
    }
    Ddl[] ddla = new Ddl[0];
    // Passing a zero-length Ddl array yields a Ddl[] sized to the list, which is empty when
    // nothing was produced.
    return (Ddl[])ddlArray.toArray(ddla);
  }

  /** Implementation of <code>DDLGenerator.setCreatePrompts()</code>.
   * Passes on to all generators.
   */

  public void setCreatePrompts (boolean value){
    // This generator is set first, then every create and alter generator, so all later output uses
    // the same setting.
    super.setCreatePrompts(value);
    Collection allgens = new ArrayList();
    allgens.addAll(getDDLGenerators());
    allgens.addAll (getAlterDDLGenerators());
    for (Iterator i = allgens.iterator(); i.hasNext();){
      // Every registered generator must be an OracleBaseGenerator, or this cast fails.
      OracleBaseGenerator obg = (OracleBaseGenerator) i.next();
      obg.setCreatePrompts (value);
    }
	}

  public void setSpooling (String filename){
    // Each generator gets the same file name, so all of their spool output points at one target.
    super.setSpooling(filename);
    Collection allgens = new ArrayList();
    allgens.addAll(getDDLGenerators());
    allgens.addAll (getAlterDDLGenerators());
    for (Iterator i = allgens.iterator(); i.hasNext();){
      OracleBaseGenerator obg = (OracleBaseGenerator) i.next();
      obg.setSpooling (filename);
    }
	}

  public void setPrefixSchemaName (boolean value){
    // Pushed to all generators so that create and alter DDL prefix schema names the same way.
    super.setPrefixSchemaName(value);
    Collection allgens = new ArrayList();
    allgens.addAll(getDDLGenerators());
    allgens.addAll (getAlterDDLGenerators());
    for (Iterator i = allgens.iterator(); i.hasNext();){
      OracleBaseGenerator obg = (OracleBaseGenerator) i.next();
      obg.setPrefixSchemaName(value);
    }
	}

}
