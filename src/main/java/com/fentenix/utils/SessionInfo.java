/*
 * Wraps the token string once in a Token at construction; both fields are final, so getToken
 * always returns that same Token.
 */
package com.fentenix.utils;

/** The signed-in session; getToken() gives its device token. */
public final class SessionInfo {
    private final Token token;

    public SessionInfo(String token) {
        this.token = new Token(token);
    }

    public Token getToken() {
        return token;
    }

    public static final class Token {
        private final String value;

        Token(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
