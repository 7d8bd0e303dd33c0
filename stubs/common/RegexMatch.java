package common;

import java.util.regex.Matcher;

import text.MatchGroups;

/** Stand-in for Kotlin's MatchResult: the matcher of a found match, with its groups made on demand. */
public final class RegexMatch {
    public final Matcher matcher;
    /**
     * Starts null, where Kotlin's groups is never null.
     */
    public MatchGroups groups;

    public RegexMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }
}
