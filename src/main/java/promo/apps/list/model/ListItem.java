package promo.apps.list.model;

/**
 * One entry of the "more apps" list.
 */
public class ListItem {
}
