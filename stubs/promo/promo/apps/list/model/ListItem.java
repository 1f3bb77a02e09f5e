// Stand-in for an outside "more apps" library (promo.apps.list), written from AppListTask's calls.
package promo.apps.list.model;

/**
 * One entry of the "more apps" list.
 */
public class ListItem {
}
