/*
 * Binds five view fields of the fragment to views found by id in the given source, and returns an
 * unbinder that later clears the same fields. bind fills every field in one pass and fails through
 * findRequiredView if any id is absent. InnerUnbinder keeps the target until unbind is first
 * called, and a second call throws.
 */
package cc.talrilin.a.mainPage.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;
import cc.talrilin.a.views.PullToRefreshListView;

public class MyAnswerReceiveReplyFragment$$ViewBinder<T extends MyAnswerReceiveReplyFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MyAnswerReceiveReplyFragment$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each field is found with findRequiredView and then cast to its declared type; the quoted
    // description appears in the failure message if the view is missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.lv_receive_reply, "field 'lvReceiveReply'");
    target.lvReceiveReply = finder.castView(view, R.id.lv_receive_reply, "field 'lvReceiveReply'");
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll'");
    target.tvSelectAll = finder.castView(view, R.id.tv_select_all, "field 'tvSelectAll'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.tv_reelect, "field 'tvReelect'");
    target.tvReelect = finder.castView(view, R.id.tv_reelect, "field 'tvReelect'");
    view = finder.findRequiredView(source, R.id.rl_operation, "field 'rlOperation'");
    target.rlOperation = finder.castView(view, R.id.rl_operation, "field 'rlOperation'");
    return unbinder;
  }

  /**
   * A subclass can override this to return its own InnerUnbinder subtype; bind always gets its
   * unbinder through this method.
   */
  protected MyAnswerReceiveReplyFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new MyAnswerReceiveReplyFragment$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyAnswerReceiveReplyFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after its fields are nulled, so unbind works only once; a repeated
      // call reaches this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each field that bind assigned, so any field added to bind must also be cleared here.
     */
    protected void unbind(T target) {
      target.lvReceiveReply = null;
      target.tvSelectAll = null;
      target.tvDelete = null;
      target.tvReelect = null;
      target.rlOperation = null;
    }
  }
}
