// Stand-in for an outside "more apps" library (promo.apps.list), written from AppListTask's calls.
package promo.apps.list.config;

/**
 * Settings of the "more apps" list.
 */
public class ListConstants {
    public static int campaign = 0;
}
