/*
 * Base for a tab page: the constructor inflates basetablepager into mrootview and keeps its
 * FrameLayout, and subclasses fill that frame in initData.
 */
package cc.talrilin.a.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cc.talrilin.a.R;

public class BaseTablePager {
    public Activity mactivity;
    public FrameLayout basetablepagerFl;
    public View mrootview;

    public BaseTablePager(Activity activity){
        this.mactivity = activity;
        // initView runs inside the constructor, so an override runs before any subclass fields are
        // initialised.
        mrootview =initView();
    }
    public View initView(){
        View view = View.inflate(mactivity, R.layout.basetablepager,null);
        basetablepagerFl=(FrameLayout) view.findViewById(R.id.basetablepager_fl);
         return view;
    }
    public void initData(){

    }
}
