package oracle.ojc.compiler;

/**
 * A branch target in the code being generated. Branches emitted before the label is set are
 * remembered and patched by ByteCodeGenerator.setLabel.
 */
final class Label {

    /** pc of the label, or -1 while not set */
    int pc = -1;
    /** pcs of the branch instructions waiting for it */
    int[] fixups = new int[4];
    int fixupCount;

    void addFixup(int branchPC) {
        if (fixupCount == fixups.length) {
            int[] n = new int[fixupCount * 2];
            System.arraycopy(fixups, 0, n, 0, fixupCount);
            fixups = n;
        }
        fixups[fixupCount++] = branchPC;
    }
}
