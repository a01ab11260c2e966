/*
 * Names two menu resources as int constants with adjacent values.
 */
package app.resources;

public final class MenuRes
{
    public static final int gmts_menu_load_ads = 2131689472;
    public static final int gmts_menu_search_icon = 2131689473;
}
