package oracle.ojc.compiler;

import oracle.ojc.interfaces.Storage;

/**
 * A source file being compiled, with its line count.
 */
final class SourceFile {

    Storage storage;
    int lineCount;

    SourceFile(Storage storage) {
        this.storage = storage;
    }

    String getPath() {
        return storage.getPath();
    }
}
