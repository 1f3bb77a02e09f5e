package promo.apps.list.config;

/**
 * Settings of the "more apps" list.
 */
public class ListConstants {
    public static int campaign = 0;
}
