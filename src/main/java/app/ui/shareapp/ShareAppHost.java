package app.ui.shareapp;

/**
 * Marker interface that declares no members.
 */
public interface ShareAppHost {}
