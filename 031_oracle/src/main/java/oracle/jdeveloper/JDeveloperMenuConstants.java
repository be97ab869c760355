package oracle.jdeveloper;

import oracle.ide.controller.MenuConstants;

/**
 * The section IDs and weights of the menus of the Java IDE; they are the IDE's menu constants.
 */
public interface JDeveloperMenuConstants extends MenuConstants
{
}
