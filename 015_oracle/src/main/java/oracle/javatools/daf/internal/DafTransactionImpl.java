/*
 * Base for transaction implementations that keeps a volatile open flag, set to false at
 * construction so a new transaction starts closed.
 */
package oracle.javatools.daf.internal;

import oracle.javatools.daf.model.DafTransaction;

abstract class DafTransactionImpl extends DafTransaction { 

    // ----------------------------------------
    // -------------------------------   Facilities

    private void init() {
        open = false;
    }

    DafTransactionImpl() {
        init();
    }
    
    private volatile boolean open;

}
