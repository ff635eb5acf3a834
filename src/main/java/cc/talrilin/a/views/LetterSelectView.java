/*
 * Shows games grouped under letter headers as one flat ListView, with a check mark for each game.
 * initData flattens the letters and their game lists into Row entries: a header row with index -1,
 * followed by one row per game. LetterAdapter draws these rows as two view types. Tapping a game
 * row toggles its Boolean in the caller's state map, first clearing every state when single choice
 * is on. getSelectData walks the same maps to collect the checked games.
 */
package cc.talrilin.a.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cc.talrilin.a.R;
import cc.talrilin.a.bean.GameListBean;

/**
 * 按首字母分组的游戏选择列表，每个游戏可以勾选
 */
public class LetterSelectView extends ListView {

    private static final int TYPE_LETTER = 0;
    private static final int TYPE_GAME = 1;

    /**
     * When true, checking a game first unchecks all others; unchecking a game leaves the others as
     * they are.
     */
    private boolean mSingle;
    private ArrayList<String> mLetters = new ArrayList<>();
    private HashMap<String, List<GameListBean.ContentBean>> mData = new HashMap<>();
    /**
     * For each letter, holds one Boolean per game at the same index as in mData; a null entry is
     * read as unchecked.
     */
    private HashMap<String, List<Boolean>> mState = new HashMap<>();
    // 列表的每一行：字母行的 index 为 -1，游戏行的 index 是它在本组中的下标
    private List<Row> mRows = new ArrayList<>();
    private LetterAdapter mAdapter = new LetterAdapter();

    public LetterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Row row = mRows.get(position);
                // The adapter already disables header rows, and this check also keeps them from
                // toggling anything.
                if (row.index < 0) {
                    return;
                }
                List<Boolean> states = mState.get(row.letter);
                boolean checked = !Boolean.TRUE.equals(states.get(row.index));
                // Example in single mode: with A/0 checked, tapping B/1 clears all states and then
                // sets B/1; tapping A/0 again only unchecks it.
                if (mSingle && checked) {
                    resetState();
                }
                states.set(row.index, checked);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置数据
     *
     * @param single  是否单选
     * @param letters 排好序的首字母
     * @param data    每个首字母下的游戏
     * @param state   与 data 下标对应的勾选状态，勾选时直接修改其中的值
     */
    public void initData(boolean single, ArrayList<String> letters,
                         HashMap<String, List<GameListBean.ContentBean>> data,
                         HashMap<String, List<Boolean>> state) {
        mSingle = single;
        // The maps and the list are stored by reference, so taps write into the caller's state
        // map; each letter's state list must be at least as long as its game list.
        mLetters = letters;
        mData = data;
        mState = state;
        mRows.clear();
        for (String letter : letters) {
            List<GameListBean.ContentBean> games = data.get(letter);
            // A letter with no games gets no header row.
            if (games == null || games.isEmpty()) {
                continue;
            }
            mRows.add(new Row(letter, -1));
            for (int i = 0; i < games.size(); i++) {
                mRows.add(new Row(letter, i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 返回勾选的游戏（新的列表），没有勾选时返回 null
     */
    public List<GameListBean.ContentBean> getSelectData() {
        List<GameListBean.ContentBean> result = new ArrayList<>();
        // Results follow the letter order, then the order of games within each letter.
        for (String letter : mLetters) {
            List<GameListBean.ContentBean> games = mData.get(letter);
            List<Boolean> states = mState.get(letter);
            if (games == null) {
                continue;
            }
            for (int i = 0; i < games.size(); i++) {
                if (Boolean.TRUE.equals(states.get(i))) {
                    result.add(games.get(i));
                }
            }
        }
        // Callers must check for null, not for an empty list.
        return result.isEmpty() ? null : result;
    }

    /**
     * 取消全部勾选，数据保留
     */
    public void clearData() {
        resetState();
        mAdapter.notifyDataSetChanged();
    }

    private void resetState() {
        // Covers every letter in the state map, including letters that have no rows.
        for (List<Boolean> states : mState.values()) {
            for (int i = 0; i < states.size(); i++) {
                states.set(i, false);
            }
        }
    }

    private int dp(int value) {
        // Converts dp to pixels using the current display density.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static class Row {
        String letter;
        int index;

        Row(String letter, int index) {
            this.letter = letter;
            this.index = index;
        }
    }

    private class LetterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Row getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // With two types, ListView recycles a header's TextView only into header rows and a
            // game layout only into game rows, which the cast and getTag below rely on.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).index < 0 ? TYPE_LETTER : TYPE_GAME;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Together with isEnabled, marks header rows as not clickable and not selectable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == TYPE_GAME;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = getItem(position);
            if (row.index < 0) {
                TextView letterView = (TextView) convertView;
                // Background and padding are set only when the TextView is new; the text is set on
                // every bind.
                if (letterView == null) {
                    letterView = new TextView(getContext());
                    letterView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    letterView.setPadding(dp(16), dp(4), dp(16), dp(4));
                }
                letterView.setText(row.letter);
                return letterView;
            }

            ViewHolder holder;
            if (convertView == null) {
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setPadding(dp(16), dp(12), dp(16), dp(12));
                holder = new ViewHolder();
                holder.tvName = new TextView(getContext());
                holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Width 0 with weight 1 lets the name take the space left beside the 20dp check
                // icon.
                layout.addView(holder.tvName, new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                holder.ivState = new ImageView(getContext());
                layout.addView(holder.ivState, new LinearLayout.LayoutParams(dp(20), dp(20)));
                // The ViewHolder is kept in the tag so a recycled layout reuses its two children.
                layout.setTag(holder);
                convertView = layout;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GameListBean.ContentBean game = mData.get(row.letter).get(row.index);
            holder.tvName.setText(game.getTitle_cn());
            // The icon is set on every bind because a recycled row may still show another game's
            // state.
            boolean checked = Boolean.TRUE.equals(mState.get(row.letter).get(row.index));
            holder.ivState.setBackgroundResource(checked ? R.drawable.icon_check_true : R.drawable.icon_check_false);
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView tvName;
        ImageView ivState;
    }
}
