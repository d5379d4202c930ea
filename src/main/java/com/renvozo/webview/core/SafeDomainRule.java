package com.renvozo.webview.core;

/**
 * One trusted-host rule: the host equals the pattern, or ends with it.
 */
public class SafeDomainRule {
    public enum Type {PATTERN_EQUALS, PATTERN_END_WITH}

    private final Type type;
    private final String pattern;

    public SafeDomainRule(Type type, String pattern) {
        this.type = type;
        this.pattern = pattern;
    }

    public Type getType() {
        return type;
    }

    public String getPattern() {
        return pattern;
    }
}
