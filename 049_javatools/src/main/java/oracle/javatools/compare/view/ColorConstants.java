package oracle.javatools.compare.view;

import java.awt.Color;

/**
 * Color constants for compare UI views.
 *
 */
public class ColorConstants
{
    /**
     * Holds only constants and is never instantiated. Conflict has the same value as removed, and
     * resolved the same as added. They are separate constants, so changing one leaves its twin as
     * it was.
     */
    private ColorConstants()
    {
    }

    /** Background color of diff annotation bar, for changed regions. */
    public static final Color COLOR_CHANGED = new Color(0xCECEFF);
    /** Background color of diff annotation bar, for removed regions. */
    public static final Color COLOR_REMOVED = new Color(0xFFCECE);
    /** Background color of diff annotation bar, for added regions. */
    public static final Color COLOR_ADDED = new Color(0xCEFFCE);

    /** Background color of three way merge annotation bar, for conflict regions. */
    public static final Color COLOR_CONFLICT = new Color(0xFFCECE);
    /** Background color of three way merge annotation bar, for resolved regions. */
    public static final Color COLOR_RESOLVED = new Color(0xCEFFCE);
    /** Background color of three way merge annotation bar, for unchosen regions. */
    public static final Color COLOR_UNCHOSEN = new Color(0xCECECE);
    /** Background color of three way merge annotation bar, for absent regions. */
    public static final Color COLOR_ABSENT = new Color(0xE8E8E8);
    
    /** Color of separators for tree model rows in three-way merge view */
    public static final Color COLOR_SEPARATOR = Color.black;
}
