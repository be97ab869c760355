package oracle.ideimpl.db.ora.verifiers;

import oracle.ide.db.verifiers.MViewInfoVerifier;

/**
 * Creating a materialized view: every refresh setting may be chosen.
 */
public class CreateMViewInfoVerifier extends MViewInfoVerifier
{
}
