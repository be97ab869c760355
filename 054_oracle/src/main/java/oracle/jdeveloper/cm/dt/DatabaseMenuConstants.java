package oracle.jdeveloper.cm.dt;

import oracle.ide.controller.MenuConstants;

/**
 * Weights and sections of the database connections' menu items.
 */
public interface DatabaseMenuConstants extends MenuConstants
{
}
