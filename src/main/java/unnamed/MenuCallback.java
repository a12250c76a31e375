/*
 * Menu callbacks: openSubMenu returns a boolean, and closeMenu also says whether all menus are
 * closing.
 */
package unnamed;

public interface MenuCallback {
    boolean openSubMenu(MenuModel menu);
    void closeMenu(MenuModel menu, boolean allMenusClosing);
}
