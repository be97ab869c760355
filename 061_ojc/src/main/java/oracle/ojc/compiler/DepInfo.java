package oracle.ojc.compiler;

import java.util.ArrayList;

import oracle.ojc.interfaces.Storage;

/**
 * The -make dependency file: sources not changed since it was last written are not compiled
 * again (unless -rebuild), and it is rewritten with the sources compiled.
 */
final class DepInfo {

    private Storage makeFile;
    private ArrayList sources;

    /**
     * The sources to compile: with -rebuild or without a make file all of them, otherwise those
     * changed after the make file was written.
     */
    ArrayList analyzeSources(ArrayList compilables, Options options) {
        sources = compilables;
        long made = options.makeFile.modDate();
        if (options.rebuild || made == 0)
            return compilables;
        ArrayList changed = new ArrayList();
        for (int i = 0; i < compilables.size(); i++) {
            Storage source = (Storage)compilables.get(i);
            if (source.modDate() > made)
                changed.add(source);
        }
        return changed;
    }

    /**
     * Writes the make file: the paths of the sources, one a line.
     */
    void startWritingNameRefFile(Storage makeFile) {
        this.makeFile = makeFile;
        try {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; sources != null && i < sources.size(); i++)
                sb.append(((Storage)sources.get(i)).getPath()).append('\n');
            byte[] bytes = sb.toString().getBytes("UTF-8");
            makeFile.write(bytes, 0, bytes.length);
            makeFile.close();
        }
        catch (java.io.IOException e) {
            // The sources are compiled all the same; the next run compiles them again.
        }
    }

    void clear() {
        makeFile = null;
        sources = null;
    }
}
