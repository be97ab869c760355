/*
 * Collects the indexer declarations of extension manifests into one static IndexingInfo that every
 * hook instance shares and getIndexingInfo returns. Each indexing-hook element registers a visitor
 * for its indexer children. The visitor trims both attributes, logs a severe message and skips any
 * indexer whose class is missing, and treats a blank node-class as absent.
 */
package oracle.ideimpl.index.extension;

import java.util.logging.Level;

import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;

import oracle.ide.IdeHook;

/**
 * Reads the indexers extensions declare, for example:
 *
 *   <indexing-hook xmlns="http://xmlns.oracle.com/ide/extension">
 *     <indexer class="my.JavaIndexer" node-class="my.JavaSourceNode"/>
 *     <indexer class="my.GenericIndexer"/>
 *   </indexing-hook>
 *
 * An indexer without node-class is run on every indexed file.
 */
public final class IndexingExtensionHook extends IdeHook {
    public static final ElementName ELEMENT = element("indexing-hook");

    private static final ElementName INDEXER = element("indexer");

    private static final IndexingInfo indexingInfo = new IndexingInfo();

    private final ElementVisitor indexerVisitor = new IndexerVisitor();

    public IndexingExtensionHook() {
    }

    /**
     * Returns what every extension read so far declares.
     */
    public static IndexingInfo getIndexingInfo() {
        return indexingInfo;
    }

    public void start(ElementStartContext context) {
        context.registerChildVisitor(INDEXER, indexerVisitor);
    }

    private static class IndexerVisitor extends ElementVisitor {
        public void start(ElementStartContext context) {
            String indexerClass = context.getAttributeValue("class");
            // The class name is trimmed before the check, so class="  " counts as missing and
            // nothing is added.
            if (indexerClass == null || (indexerClass = indexerClass.trim()).length() == 0) {
                log(context, Level.SEVERE, "Missing required attribute 'class'.");
                return;
            }
            String nodeClass = context.getAttributeValue("node-class");
            // node-class="  " becomes null, which is the same as leaving the attribute out.
            if (nodeClass != null && (nodeClass = nodeClass.trim()).length() == 0) {
                nodeClass = null;
            }
            indexingInfo.addIndexer(new IndexerInfo(indexerClass, nodeClass));
        }
    }
}
