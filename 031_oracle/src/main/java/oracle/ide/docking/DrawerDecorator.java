package oracle.ide.docking;

import oracle.ide.view.View;

/** A decorator to keep track of a Drawer's tabName and uniqueName like a
 * regular dockable.  The Drawer class itself is not a Dockable, nor should
 * it be marked as such... More importantly, Drawer's tabName() and
 * uniqueName() methods needn't be public.
 */
final class DrawerDecorator extends DockableWindow
{
    /**
     * An existing DrawerDecorator is reused, with its names overwritten from cfg, rather than
     * being wrapped a second time.
     */
    static DrawerDecorator decorate(View toDecorate, DrawerConfig cfg)
    {
        if (!(toDecorate instanceof DrawerDecorator))
            return new DrawerDecorator(toDecorate, cfg);
        DrawerDecorator decorator = (DrawerDecorator)toDecorate;
        decorator.applyConfig(cfg);
        return decorator;
    }

    private DrawerDecorator(View decorated, DrawerConfig cfg)
    {
        super(decorated);
        applyConfig(cfg);
    }

    private void applyConfig(DrawerConfig cfg)
    {
        // A null config leaves the names unchanged, which means null right after construction.
        if (cfg != null)
        {
            this.tabName = cfg.tabName();
            this.uniqueName = cfg.uniqueName();
        }
    }

    public String getTabName()
    {
        return this.tabName;
    }

    /**
     * Drawers have no title name, so this always returns null.
     */
    public String getTitleName()
    {
        return null;
    }

    public String getUniqueName()
    {
        return this.uniqueName;
    }

    private String tabName;
    private String uniqueName;
}
