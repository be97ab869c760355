/*
 * Shared constants: an empty int array, plus FString attribute keys for the phase plugins, the
 * phase-1 URL, the content provider and the lookup key.
 */
package oracle.javatools.daf.internal;

import oracle.javatools.daf.util.FString;

/**
 * Internal constants
 */
public interface DafInternals {

    static final int[] EMPTY_INT_ARRAY = new int[0];
    
    static public final FString PHASE1_PLUGIN = FString.getInstance(".phase1.plugin");
    static public final FString PHASE1_URL = FString.getInstance(".phase1.url");
    static public final FString PHASE2_PLUGIN = FString.getInstance(".phase2.plugin");

    /**
     * DafImpl.initialize writes the provider name and the lookup key string under these two keys
     * on the root node.
     */
    public final static FString KEY_PROVIDER = FString.getInstance(".provider");
    public final static FString KEY_LOOKUPKEY = FString.getInstance(".lookupKey");
    
}
