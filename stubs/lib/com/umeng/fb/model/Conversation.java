// Stand-in for the Umeng feedback SDK, which no registry serves: one feedback thread, kept on the device.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A feedback thread: the user's replies and the developer's, oldest first.
 */
public class Conversation {

    private static final String PREFS = "feedback_conversations";

    private final Context mContext;
    private final String mId;

    public Conversation(Context context, String id) {
        mContext = context.getApplicationContext();
        mId = id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getId() {
        return mId;
    }

    /**
     * The stored replies, oldest first.
     */
    public List<Reply> getReplyList() {
        List<Reply> replies = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(mContext).getString(mId, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                replies.add(new Reply(o.getString("content"), o.getInt("type"), o.getLong("created_at")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return replies;
    }

    /**
     * Appends the user's reply and stores it.
     */
    public Reply addUserReply(String content) {
        Reply reply = new Reply(content, Reply.TYPE_USER, System.currentTimeMillis());
        try {
            JSONArray array = new JSONArray(prefs(mContext).getString(mId, "[]"));
            JSONObject o = new JSONObject();
            o.put("content", reply.getContent());
            o.put("type", reply.getType());
            o.put("created_at", reply.getCreated_at());
            array.put(o);
            prefs(mContext).edit().putString(mId, array.toString()).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }
}
