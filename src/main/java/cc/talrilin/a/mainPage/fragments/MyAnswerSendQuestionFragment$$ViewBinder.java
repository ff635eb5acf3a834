/*
 * Copies five views, looked up by resource id under a source view, into the matching fields of a
 * MyAnswerSendQuestionFragment. It returns an Unbinder that later sets those fields back to null,
 * so bind must run before the fragment reads them.
 */
package cc.talrilin.a.mainPage.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class MyAnswerSendQuestionFragment$$ViewBinder<T extends MyAnswerSendQuestionFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required: a missing id or a view of the wrong type makes bind fail, and the
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.lv_sendquestion, "field 'lvSendquestion'");
    target.lvSendquestion = finder.castView(view, R.id.lv_sendquestion, "field 'lvSendquestion'");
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
   * Subclasses may override this to return an unbinder that also clears fields of their own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MyAnswerSendQuestionFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lvSendquestion = null;
      target.tvSelectAll = null;
      target.tvDelete = null;
      target.tvReelect = null;
      target.rlOperation = null;
    }
  }
}
