/*
 * Pairs a token's kind, creation time and duration with the message that carries the session; the
 * text is produced from the message only when token is called.
 */
package oracle.dbtools.auth.sessions.crypto;

import oracle.dbtools.auth.crypto.CryptoMessage;
import oracle.dbtools.auth.sessions.SecurityToken;

/**
 * A session token whose text is an encrypted {@link CryptoMessage} holding the session.
 */
public class CryptoToken implements SecurityToken {

    private final long created;

    private final long duration;

    private final Kind kind;

    private final CryptoMessage msg;

    public CryptoToken(Kind kind, CryptoMessage msg, long created, long duration) {
        this.kind = kind;
        this.msg = msg;
        this.created = created;
        this.duration = duration;
    }

    @Override
    public Kind kind() {
        return kind;
    }

    @Override
    public long created() {
        return created;
    }

    @Override
    public long duration() {
        return duration;
    }

    @Override
    public String token() {
        return msg.encode();
    }

    public CryptoMessage message() {
        return msg;
    }

    @Override
    public String toString() {
        return "CryptoToken [kind=" + kind + ", created=" + created + ", duration=" + duration + "]";
    }
}
