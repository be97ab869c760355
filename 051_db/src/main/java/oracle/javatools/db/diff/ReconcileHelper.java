/*
 * Builds the DiffEngine used for reconcile. It takes the engine returned by
 * DiffEngine.getDiffEngine() and registers a reconcile differ for each DB object class, a
 * DBObjectID comparator, and the two property names to skip in reconcile, then returns the engine.
 * Each call repeats these registrations on whatever engine getDiffEngine() returns.
 */
package oracle.javatools.db.diff;

import java.util.Arrays;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Index;
import oracle.javatools.db.Sequence;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.Table;
import oracle.javatools.db.View;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.ora.LOBDescriptor;
import oracle.javatools.db.ora.OracleExternalTableProperties;
import oracle.javatools.db.ora.OracleIndexOrganizedTableProperties;
import oracle.javatools.db.ora.OracleStorageProperties;
import oracle.javatools.db.ora.OracleTablePartitions;
import oracle.javatools.db.ora.TablePartition;

/**
 * This helper class encapsulates configuration information needed for
 * reconciling {@link oracle.javatools.db.DBObject}
 *
 */
public class ReconcileHelper {

	// private constructor to prevent creation of an instance
	private ReconcileHelper(){}
	
    /**
     * Returns a diffEngine with the reconcile differs and comparators registered.<p>
     * 
     * The engine is configured to ignore the AUTO_GENERATED_SEQUENCE and
     * AUTO_GENERATED_SEQUENCE_TRIGGER properties in reconcile.
     * @return the configured diff engine
     */ 
    public static DiffEngine getDiffEngine() {
        DiffEngine de = DiffEngine.getDiffEngine();
        // The engine routes each object to the differ registered for its class. Each differ
        // instance here is shared by all diffs of that class, and the external table, IOT, storage
        // and partitions differs keep per-call state in fields.
        de.registerDiffer(new DBObjectReconcileDiffer(),DBObject.class);
        de.registerDiffer(new DBObjectIDDiffer(),DBObjectID.class);
        de.registerDiffer(new SequenceDifferIgnorStartWith(),Sequence.class);
        de.registerDiffer(new DataTypeUsageDifferIgnorSynonyms(),DataTypeUsage.class);
        de.registerDiffer(new ViewDiffer(),View.class);
        de.registerDiffer(new SynonymDiffer(),Synonym.class);
        de.registerDiffer(new TableReconcileDiffer(), Table.class);
        de.registerDiffer(new IndexReconcileDiffer(), Index.class);
        de.registerDiffer(new OracleStoragePropertiesReconcileDiffer(), OracleStorageProperties.class);
        de.registerDiffer(new OracleIOTPropertiesReconcileDiffer(), OracleIndexOrganizedTableProperties.class);
        de.registerDiffer(new OracleExternalTableReconcileDiffer(), OracleExternalTableProperties.class);
        de.registerDiffer(new OracleTablePartitionsReconcileDiffer(), OracleTablePartitions.class);
        de.registerDiffer(new TablePartitionReconcileDiffer(), TablePartition.class);
        de.registerDiffer(new LOBDescriptorReconcileDiffer(), LOBDescriptor.class);
        
        // ListDiffer looks up the comparator by the class of each A member, so lists of DBObjectID
        // values are matched with this comparator.
        de.registerComparator(new DBObjectIDComparator(), DBObjectID.class);
        
        // registerIgnorInReconcile is called on the DiffEngine class, not on de.
        DiffEngine.registerIgnorInReconcile(Arrays.asList(
                					new String[]{"AUTO_GENERATED_SEQUENCE", 
        								  ("AUTO_GENERATED_SEQUENCE_TRIGGER")}));

        return de;
    }
}
