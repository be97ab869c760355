package oracle.ojc.compiler;

import java.io.File;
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
     * changed after the make file was written and those whose class was never written.
     */
    ArrayList analyzeSources(ArrayList compilables, Options options) {
        sources = compilables;
        long made = options.makeFile.modDate();
        if (options.rebuild || made == 0)
            return compilables;
        ArrayList changed = new ArrayList();
        for (int i = 0; i < compilables.size(); i++) {
            Storage source = (Storage)compilables.get(i);
            if (source.modDate() > made || !hasClass(source, options))
                changed.add(source);
        }
        return changed;
    }

    /**
     * Whether the class named after the source is written: in the -d directory, in the package
     * of the source's folder under the source path (the default package when it is on none), or
     * beside the source without -d.
     */
    private static boolean hasClass(Storage source, Options options) {
        File file = new File(source.getPath()).getAbsoluteFile();
        String name = file.getName();
        String classFile = name.substring(0, name.lastIndexOf('.') + 1) + "class";
        if (options.destinationDir == null)
            return new File(file.getParentFile(), classFile).exists();
        String folder = "";
        for (int i = 0; options.sourcepath != null && i < options.sourcepath.length; i++) {
            String root = new File(options.sourcepath[i].getPath()).getAbsolutePath() + File.separator;
            if (file.getPath().startsWith(root)) {
                folder = file.getParent().length() >= root.length()
                    ? file.getParent().substring(root.length()) : "";
                break;
            }
        }
        return new File(new File(options.destinationDir, folder), classFile).exists();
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
            try {
                makeFile.write(bytes, 0, bytes.length);
            }
            finally {
                makeFile.close();
            }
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
