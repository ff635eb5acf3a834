// Stand-in for the Umeng feedback SDK, which no registry serves: the conversation is kept on the device.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;

import java.util.UUID;

/**
 * The user's feedback conversation, stored in this app's preferences.
 */
public class FeedbackAgent {

    private static final String PREFS = "feedback_agent";
    private static final String KEY_DEFAULT_ID = "default_conversation_id";

    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Replies live only on the device, so there is nothing to fetch.
     */
    public void sync() {
    }

    /**
     * No welcome reply is ever added, so there is none to remove.
     */
    public void removeWelcomeInfo() {
    }

    /**
     * The device's conversation, created on first use.
     */
    public Conversation getDefaultConversation() {
        SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEFAULT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEFAULT_ID, id).commit();
        }
        return new Conversation(mContext, id);
    }

    /**
     * The conversation with this id; an unknown id gives an empty one.
     */
    public Conversation getConversationById(String id) {
        return new Conversation(mContext, id);
    }
}
