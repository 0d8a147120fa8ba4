/*
 * Loads the icon strip and its name list once, when the class initializes, and hands out cells and
 * names by the same index.
 */
package unnamed;

import multime.MultiME;

// the status icons: /icons.png, 37 cells, "none" at 36; their names in /icons.txt
public final class IconCatalog
{
    private static ImageSet icons;
    private static String[] names;

    static
    {
        MultiME.classLoaded("km");
        icons = new ImageSet("/icons.png");
        // distinct is false, so a repeated name keeps its place and name i stays aligned with cell
        // i.
        names = Tokenizer.split(Strings.read("/icons.txt"), false);
    }

    public static ImageSet getIconSet()
    {
        return icons;
    }

    public static Frame2 getIcon(int index)
    {
        return icons.getFrame(index);
    }

    // the icons but "none"
    public static int getIconCount()
    {
        return icons.getCount() - 1;
    }

    public static String getIconName(int index)
    {
        return names[index];
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("km");
        icons = new ImageSet("/icons.png");
        names = Tokenizer.split(Strings.read("/icons.txt"), false);
    }

    public static void staticSuperCleaningRoutine()
    {
        // Until staticClinitSuperClone runs again, every getter here throws a
        // NullPointerException.
        icons = null;
        names = null;
    }
}
