package text;

import common.RegexMatch;

/** Stand-in for Kotlin's MatchGroupCollection: a group's text by its number, null when it did not take part. */
public final class MatchGroups {
    private final RegexMatch match;

    public MatchGroups(RegexMatch match) {
        this.match = match;
    }

    /**
     * Gives the text, not Kotlin's MatchGroup with its range.
     */
    public Object get(int index) {
        return this.match.matcher.group(index);
    }
}
