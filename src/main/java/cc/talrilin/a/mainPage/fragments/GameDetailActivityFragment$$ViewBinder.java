/*
 * Looks up the page's web view and error text by resource id in the given source, casts them and
 * stores them in the fragment's webView and tvWebErr fields. It returns an unbinder that later
 * sets both fields back to null. Unbinding works once: the unbinder drops its target after
 * clearing, so a second unbind throws.
 */
package cc.talrilin.a.mainPage.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class GameDetailActivityFragment$$ViewBinder<T extends GameDetailActivityFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
    return unbinder;
  }

  /**
   * Kept overridable so a subclass binder can supply an unbinder that also clears its own extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GameDetailActivityFragment> implements Unbinder {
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
      target.webView = null;
      target.tvWebErr = null;
    }
  }
}
