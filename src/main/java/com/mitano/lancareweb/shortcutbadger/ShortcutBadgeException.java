package com.mitano.lancareweb.shortcutbadger;

/**
 * Checked error for badge updates; the second constructor keeps the cause.
 */
public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception cause) {
        super(message, cause);
    }
}
