/*
 * Accepts every root; jar URLs get a JarFileTable and all other URLs a DirFileTable.
 */
package oracle.ideimpl.index.file;

import java.net.URL;

import oracle.ide.net.JarUtil;
import oracle.ide.util.PatternFilters;

public class DefaultFileTableFactory implements FileTableFactory {
    public DefaultFileTableFactory() {
    }

    public boolean canCreateFileTable(URL root, PatternFilters filters) {
        return true;
    }

    public AbstractFileTable createFileTable(URL root, PatternFilters filters) {
        AbstractFileTable fileTable = null;

        if (JarUtil.isJarURL(root)) {
            fileTable = new JarFileTable(root, filters);
        } else {
            fileTable = new DirFileTable(root, filters);
        }

        return fileTable;
    }
}
