/*
 * Sets up indexing when the add-in starts. It installs the file table and index manager
 * implementations as the shared instances, installs the project, node and file system trackers,
 * and creates the go-to-file controller. The managers are set before the trackers are installed.
 */
package oracle.ideimpl.index;

import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.index.IndexManager;
import oracle.ide.index.file.FileTableManager;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ideimpl.index.file.FileTableManagerImpl;
import oracle.ideimpl.index.gotofile.GotoFileController;

public class IndexingAddin implements Addin {
    public IndexingAddin () {
    }

    public void initialize () {
        FileTableManager.setFileTableManager(new FileTableManagerImpl());
        IndexManager.setIndexManager(new IndexManagerImpl());
        ProjectTracker.install();
        NodeTracker.install();
        IndexingFileSystemHelper.install();
        new GotoFileController();
        KeyStrokeContextRegistry registry = Ide.getKeyStrokeContextRegistry();
        // Loads the accelerator XML through this class's own class loader.
        registry.addAcceleratorDefinitionFile(getClass().getClassLoader(),
            "oracle/ideimpl/index/gotofile/accelerators.xml");
    }
}
