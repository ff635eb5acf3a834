/*
 * Tab page for browsing history that fills the base frame on demand.
 */
package cc.talrilin.a.base.iml;

import android.app.Activity;
import android.view.View;

import cc.talrilin.a.R;
import cc.talrilin.a.base.BaseTablePager;

/**
 *
 * 浏览记录
 */
public class HistoryActivity extends BaseTablePager{

    public HistoryActivity(Activity activity) {
        super(activity);
    }
    @Override
    public void initData() {
       // Each initData call inflates another copy of the layout and adds it to the frame.
       View view = View.inflate(mactivity, R.layout.fragment_history_activity, null);
       basetablepagerFl.addView(view);
    }
}
