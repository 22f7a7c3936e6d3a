package oracle.dbtools.http.errors;

import java.util.Locale;

import oracle.dbtools.plugin.api.i18n.Translatable;

/**
 * Why a request failed: what it concerns (a setting, a parameter, a store...) and a message.
 */
public final class Reason {

    private final String subject;

    private final Translatable message;

    private Reason(String subject, Translatable message) {
        this.subject = subject;
        this.message = message;
    }

    public static Reason reason(String subject, Translatable message) {
        return new Reason(subject, message);
    }

    public String subject() {
        return subject;
    }

    public Translatable message() {
        return message;
    }

    @Override
    public String toString() {
        return subject + ": " + (message == null ? "" : message.toString(Locale.getDefault()));
    }
}
