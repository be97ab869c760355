package oracle.ide.db.transfer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.AbstractDatabase;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.DDLGenerator;
import oracle.javatools.db.Database;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.Index;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.diff.DiffContext;
import oracle.javatools.db.diff.ReconcileHelper;
import oracle.javatools.db.diff.ResultSet;

/**
 * Helper methods for transferring schema objects from one database to
 * another.
 */
public class TransferHelper {

    /**
     * Get DDL to transform the given objects in the target schema into a
     * structure matching that of the given source objects.
     * <p>
     * The difference Engine is used to diff the structures, and the
     * target database's DDL generator is used to generate the DDL.
     * @param source the source database
     * @param schemaObjects the schema objects to transfer
     * @param target the target database
     * @param targetSchema schema to which objects are transferred
     * @return the update DDL
     * @throws DBException
     */
    public static String getUpdateDDL(DBObjectProvider source,
                                      SchemaObject[] schemaObjects,
                                      DBObjectProvider target,
                                      Schema targetSchema) throws DBException {
        // Both providers are later cast, to Database for the copy policy and to AbstractDatabase
        // for the DDL generator.
        if (!(source instanceof Database)) {
            throw new IllegalArgumentException("source expected " +
                                               "to be an instance of Database");
        }
        if (!(target instanceof Database)) {
            throw new IllegalArgumentException("target expected " +
                                               "to be an instance of Database");
        }
        Schema[] targetSchemas = new Schema[schemaObjects.length];
        Arrays.fill(targetSchemas, targetSchema);
        SchemaObject[] eos = getExistingObjects(target, schemaObjects, targetSchemas);
        SchemaObject[] tos = copyForTarget((Database)target, schemaObjects, targetSchemas, eos);
        ResultSet rs = getDifferences(eos, tos);
        DDLGenerator ddlGen = ((AbstractDatabase)target).getDDLGenerator();

        Ddl[] ddlArray = ddlGen.getUpdateDDL(rs);

        // All generated statements are joined into one script in the order the generator returned
        // them.
        Ddl uberDdl = new Ddl();
        for (Ddl ddl : ddlArray) {
            uberDdl.append(ddl);
        }
        return uberDdl.getDdl();
    }

    /**
     * Looks up, in the target, the existing object of the same type and name as each schema
     * object, in the schema of the same index of targetSchemas.
     * @return the existing objects; an entry is null where none exists
     */
    public static SchemaObject[] getExistingObjects(DBObjectProvider target,
                                                    SchemaObject[] schemaObjects,
                                                    Schema[] targetSchemas) throws DBException {
        // eos[i] holds the target's existing object matching schemaObjects[i], or null if there is
        // none.
        SchemaObject[] eos = new SchemaObject[schemaObjects.length];
        for (int i = 0; i < schemaObjects.length; i++) {

            //look up the existing object of the same type and name in the
            //target schema
            SchemaObject eo =
                target.getObject(schemaObjects[i].getType(),
                                 targetSchemas[i],
                                 schemaObjects[i].getName());
            eos[i] = eo;
        }
        return eos;
    }

    /**
     * Makes a copy of each schema object bound to the target, in the schema of the same index of
     * targetSchemas, whose IDs are those of the existing objects (eos, from getExistingObjects)
     * where they match.
     * @return the copies, by index of schemaObjects
     */
    public static SchemaObject[] copyForTarget(Database target,
                                               SchemaObject[] schemaObjects,
                                               Schema[] targetSchemas,
                                               SchemaObject[] eos) {
        //==========================================
        //== Create a version of each schemaObject ==
        //== bound to the target DB                 ==
        // The source & target have distinct sets of IDs that need to be
        //  reconciled before diffing.
        // Here we create representations of each object that is bound to the
        //  target DB, and replace IDs with existing IDs


        SchemaObject[] tos = new SchemaObject[schemaObjects.length];
        M8DBToDBCopyPolicy cp = new M8DBToDBCopyPolicy(target);
        // This is the policy's live map, which setCopyID fills as each object is copied below,
        // keyed by original ID with the copy's temporary ID as value.
        Map<DBObjectID, DBObjectID> idMap = cp.getIdMap();
        for (int i = 0; i < schemaObjects.length; i++) {
            tos[i] =
                    (SchemaObject)((AbstractDBObject)schemaObjects[i]).copyTo(null, null,
                                                                               cp);
            // The copy is moved into the target schema so it lines up with the object looked up
            // there.
            tos[i].setSchema(targetSchemas[i]);
            //Remove the indexes that shouldn't be copied to the
            //   target DB
            if (tos[i] instanceof Table) {
                Index[] inds = ((Table)tos[i]).getIndexes();

                for (int j = 0; j < inds.length; j++) {
                    // Indexes are filtered before any ID replacement, so removed indexes take no
                    // part in the mapping or the diff.
                    if (!isIndexForCopy(target, inds[j])) {
                        ((Table)tos[i]).removeIndex(inds[j]);
                    }
                }
            }
        }


        //point references at the temporary IDs of the copies
        for (int i = 0; i < schemaObjects.length; i++) {
            DBUtil.replaceReferenceIDs(tos[i], idMap);
        }
        // The original-to-temporary entries have now been applied, so the map is emptied and
        // reused to hold only temporary-to-existing entries for the second pass.
        idMap.clear();
        //now create a new mapping, where the IDs for the tos objects are
        //  replaced with IDs that exist in the target DB
        for (int i = 0; i < schemaObjects.length; i++) {
            // A null entry means no object of that type and name exists in the target, so the copy
            // keeps its temporary IDs.
            if (eos[i] != null) {
                replaceExistingIDs(tos[i], eos[i], idMap);
            }
        }
        //now apply the new mapping to replace references
        //  so that they are pointing at the replaced IDs!
        for (int i = 0; i < schemaObjects.length; i++) {
            // A second pass is needed because the first pass pointed references at temporary IDs,
            // and some of those have just been swapped for existing target IDs.
            DBUtil.replaceReferenceIDs(tos[i], idMap);
        }
        return tos;
    }

    /**
     * The difference result set from the existing objects (eos, null entries for objects to
     * create) to the copies bound to the target (tos).
     */
    public static ResultSet getDifferences(SchemaObject[] eos, SchemaObject[] tos) {
        // Both lists are parallel by index, so eos[i] is the existing counterpart of tos[i], and
        // aList may hold null entries.
        List aList = Arrays.asList(eos);
        List bList = Arrays.asList(tos);

        oracle.javatools.db.diff.ResultSet rs =
            new oracle.javatools.db.diff.ResultSet(null, aList, bList, null,
                                                   "LIST");
        oracle.javatools.db.diff.DiffContext diffContext =
            new DiffContext(oracle.javatools.db.diff.ReconcileHelper.getDiffEngine(),
                            rs);

        diffContext.getEngine().diff(aList, bList, rs, diffContext);
        return rs;
    }

    /**
     *
     * Takes each object in the temp object tree and sees if the existing
     * tree has a match at the same position with the same type and name.
     * If so, and the temp ID is not yet mapped, the existing ID is placed
     * in the map under the temp ID as key, and the ID of the object is
     * updated.
     *
     * This will replace ALL named objects, with a match by name in
     * the same position in the tree, no matter their capacities.
     *
     * Those IDs are then used to replace the IDs of
     * all of the needed reference objects in the new temporary objects,
     * so that they can be compared to the existing ones.
     * @param temp the temporary object tree
     * @param existing the existing object tree
     * @param idMap mapping from temporary IDs to existing IDs
     */
    public static void replaceExistingIDs(DBObject temp, DBObject existing,
                                         Map<DBObjectID, DBObjectID> idMap) {

        DBObjectID tempID = temp.getID();
        DBObjectID existingID = existing.getID();
        // The first mapping for a temporary ID wins, and a later match never overwrites it;
        // children are still visited either way.
        if (!idMap.containsKey(tempID)) {
            temp.setID(existingID);

            idMap.put(tempID, existingID);

        }


        DBObject[] children = temp.getOwnedObjects();
        // Children are matched only by type and name, and an unmatched child and its subtree keep
        // their temporary IDs.
        for (DBObject tchild : children) {
            DBObject existingChild =
                existing.findOwnedObject(tchild.getType(), tchild.getName());
            if (existingChild != null) {
                replaceExistingIDs(tchild, existingChild, idMap);
            }
        }
    }

    /**
     * @param source an Index on a Table object
     * @return false if a constraint with the same name exists on the table
     *         or the target rejects the index; true otherwise
     */
    private static boolean isIndexForCopy(DBObjectProvider target,
                                          Index source) {
        boolean result = true;
        String indexName = source.getName();
        Table table = source.getTable();
        Constraint[] cons = table.getConstraints();
        // Any constraint on the table with the index's name excludes the index, so the scan order
        // does not matter.
        for (int i = cons.length - 1; i >= 0; --i) {
            if (indexName.equals(cons[i].getName())) {
                result = false;
                break;
            }
        }

        if (result) {
            // the target must accept the index
            try {
                // Only a ValidationException counts as rejection; any other exception propagates
                // to the caller.
                target.validateObject(source);
            } catch (ValidationException ve) {
                result = false;
            }
        }

        return result;
    }


    private static class M8DBToDBCopyPolicy implements AbstractDBObject.IDPolicy {
        Database m_target;
        /** Maps the IDs of original objects to the temporary IDs of their copies. */
        Map<DBObjectID, DBObjectID> idMap;
        private void init() {
            idMap = new HashMap<DBObjectID, DBObjectID>();
        }

        public M8DBToDBCopyPolicy(Database target) {
            init();
            m_target = target;
        }


        public void setCopyID(DBObject original, DBObject copy) {
            // Each copy gets a fresh temporary ID, recorded under the original's ID so references
            // can be redirected later.
            DBObjectID tempID = TemporaryObjectID.createID(copy, null);
            copy.setID(tempID);
            idMap.put(original.getID(), tempID);
        }


        public Map<DBObjectID, DBObjectID> getIdMap() {
            return idMap;
        }
    }
}
