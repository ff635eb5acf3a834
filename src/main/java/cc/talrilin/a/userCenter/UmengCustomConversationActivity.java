/*
 * Shows one feedback conversation as a chat list and lets the user add replies to it. The
 * conversation is looked up by the conversation_id intent extra. refreshReplies copies its replies
 * into mReplyList, which ReplyAdapter reads, and scrolls to the newest one. Sending adds a user
 * reply to the conversation, clears the input and refreshes the list right away.
 */
package cc.talrilin.a.userCenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.talrilin.a.BaseActivity;
import cc.talrilin.a.R;
import cc.talrilin.a.utils.Tools;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 秘书——友盟意见反馈会话界面：列出会话中的回复，输入并发送新的反馈
 */
public class UmengCustomConversationActivity extends BaseActivity implements View.OnClickListener {

    ListView lvReply;
    EditText etReply;

    private Conversation mConversation;
    /**
     * Backing list for the adapter; it is refilled in place, so the adapter keeps the same list
     * object.
     */
    private List<Reply> mReplyList = new ArrayList<>();
    private ReplyAdapter mAdapter;
    /**
     * A minute-precision pattern in the device locale; one instance is reused for every row, all
     * on the UI thread.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umeng_conversation);
        lvReply = (ListView) findViewById(R.id.lv_reply);
        etReply = (EditText) findViewById(R.id.et_reply);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);

        String conversationId = getIntent().getStringExtra("conversation_id");
        // mConversation is set here, before any refresh or send, because both of them use it.
        mConversation = new FeedbackAgent(this).getConversationById(conversationId);

        // The adapter must exist before refreshReplies runs, since that method notifies it.
        mAdapter = new ReplyAdapter();
        lvReply.setAdapter(mAdapter);
        refreshReplies();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send:
                sendReply();
                break;
        }
    }

    private void sendReply() {
        String content = etReply.getText().toString();
        // Whitespace-only text is rejected, but accepted text is sent untrimmed.
        if (TextUtils.isEmpty(content.trim())) {
            Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mConversation.addUserReply(content);
        etReply.setText("");
        Tools.hide(this);
        // Refreshing right after adding the reply shows it at once.
        refreshReplies();
    }

    /**
     * 重新读取会话中的回复并滚动到最后一条
     */
    private void refreshReplies() {
        mReplyList.clear();
        // Clearing before copying keeps repeated refreshes from duplicating replies.
        mReplyList.addAll(mConversation.getReplyList());
        mAdapter.notifyDataSetChanged();
        // Skipped when the list is empty, since the last index would be -1.
        if (mReplyList.size() > 0) {
            lvReply.setSelection(mReplyList.size() - 1);
        }
    }

    private class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mReplyList.size();
        }

        @Override
        public Reply getItem(int position) {
            return mReplyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled rows reuse their ViewHolder from the tag instead of looking up their views
            // again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(UmengCustomConversationActivity.this, R.layout.item_conversation_reply, null);
                holder.llReply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);//回复时间
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);//回复内容
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Reply reply = getItem(position);
            // 用户的回复靠右，开发者的回复靠左
            if (reply.getType() == Reply.TYPE_USER) {
                // Both branches set gravity because a recycled row may still carry the other
                // side's alignment.
                holder.llReply.setGravity(Gravity.RIGHT);
            } else {
                holder.llReply.setGravity(Gravity.LEFT);
            }
            // created_at is passed to new Date, so it is read as milliseconds since the epoch.
            holder.tvTime.setText(mFormat.format(new Date(reply.getCreated_at())));
            holder.tvContent.setText(reply.getContent());
            return convertView;
        }
    }

    /**
     * Holds a row's views; it is static, so it keeps no reference to the activity.
     */
    static class ViewHolder {
        LinearLayout llReply;
        TextView tvTime;
        TextView tvContent;
    }
}
