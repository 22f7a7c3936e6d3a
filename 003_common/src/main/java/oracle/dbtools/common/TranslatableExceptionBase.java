package oracle.dbtools.common;

import java.util.Locale;

import oracle.dbtools.plugin.api.i18n.Translatable;

/**
 * An unchecked exception whose message is a {@link Translatable}, rendered in the default locale
 * by {@link #getMessage()} and in any other by {@link #getMessage(Locale)}.
 */
public abstract class TranslatableExceptionBase extends RuntimeException {

    private final Translatable msg;

    private static final long serialVersionUID = 1L;

    protected TranslatableExceptionBase(Translatable msg) {
        this(msg, null);
    }

    protected TranslatableExceptionBase(Translatable msg, Throwable cause) {
        super(cause);
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return getMessage(Locale.getDefault());
    }

    public String getMessage(Locale locale) {
        return msg == null ? null : msg.toString(locale);
    }

    @Override
    public String getLocalizedMessage() {
        return getMessage();
    }
}
