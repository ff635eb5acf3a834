// Stand-in for the Umeng feedback SDK, which no registry serves: one message of a feedback thread.
package com.umeng.fb.model;

/**
 * A message from the user or from the developer.
 */
public class Reply {

    /** Written by the user. */
    public static final int TYPE_USER = 0;
    /** Written by the developer. */
    public static final int TYPE_DEVELOPER = 1;

    private final String content;
    private final int type;
    private final long created_at;

    public Reply(String content, int type, long created_at) {
        this.content = content;
        this.type = type;
        this.created_at = created_at;
    }

    public String getContent() {
        return content;
    }

    /** TYPE_USER or TYPE_DEVELOPER. */
    public int getType() {
        return type;
    }

    /** When it was written, in milliseconds since the epoch. */
    public long getCreated_at() {
        return created_at;
    }
}
