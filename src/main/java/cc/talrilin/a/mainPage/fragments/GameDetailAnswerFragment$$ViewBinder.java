/*
 * Finds the error text and the pull-to-refresh answer list by resource id in the given source,
 * casts them and stores them in the fragment's tvWebErr and lvWebView fields. The returned
 * unbinder sets both fields back to null once. It forgets its target afterwards, so a second
 * unbind throws IllegalStateException.
 */
package cc.talrilin.a.mainPage.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;
import cc.talrilin.a.views.PullToRefreshListView;

public class GameDetailAnswerFragment$$ViewBinder<T extends GameDetailAnswerFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
    view = finder.findRequiredView(source, R.id.lv_web_view, "field 'lvWebView'");
    target.lvWebView = finder.castView(view, R.id.lv_web_view, "field 'lvWebView'");
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GameDetailAnswerFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvWebErr = null;
      target.lvWebView = null;
    }
  }
}
