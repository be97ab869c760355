/*
 * Binds a graph to one URL. read clears the graph and fills it through a DafHSIOReader, and write
 * has the graph write itself through a DafHSIOWriter. decideURL builds a file URL in the system
 * temporary directory from a key's hash code and string form.
 */
package oracle.javatools.daf.internal;

import java.io.File;
import java.net.URL;

import oracle.ide.net.URLFactory;
import oracle.ideimpl.daf.DafHSIOReader;
import oracle.ideimpl.daf.DafHSIOWriter;
import oracle.javatools.daf.model.DafGraph;

/**
 * IO back-end to DAF
 */
public final class DafIO {

    /**
     * Decide a file URL in the temporary directory for the given key.
     * @param key
     * @return the file URL
     */
    static URL decideURL(Object key) {
        int hash = key.hashCode();
        // Dots become underscores and only the text after the last slash is kept; for example, key
        // text "a.b/c.d" with hash 42 becomes "a_b/c_d", then "c_d", giving file name "42c_d.xml".
        // A negative hash puts a minus sign at the front.
        String string = key.toString().replace('.', '_');
        int slash = string.lastIndexOf('/');
        String filename;
        if (slash >= 0) {
            filename = hash + string.substring(slash + 1) + ".xml";
        } else {
            filename = hash + string + ".xml";
        }
        String dir = System.getProperty("java.io.tmpdir");
        String path = (dir + '/') + filename;
        File file = new File(path);
        return URLFactory.newFileURL(file);
    }
    
    public final URL url;

    public DafIO(URL url) {
        if (url==null)
            throw new IllegalArgumentException();
        this.url = url;
    }
    
    public void read(DafGraph graph) {
        // Clearing first means the graph afterwards holds only what the reader puts in.
        graph.clear();
        DafHSIOReader reader = new DafHSIOReader(url);
        reader.read(graph);
    }
    
    public void write(DafGraph graph) {
        DafHSIOWriter writer = new DafHSIOWriter(url);
        graph.writeSelf(writer);
    }
}
