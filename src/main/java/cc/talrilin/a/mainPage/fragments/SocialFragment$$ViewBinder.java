/*
 * Connects the social fragment's five view fields to views in its inflated layout, and returns an
 * unbinder that sets those same five fields back to null.
 */
package cc.talrilin.a.mainPage.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

// Generated code from Butter Knife. Do not modify!
public class SocialFragment$$ViewBinder<T extends SocialFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source. The quoted field name only labels
    // that error, and castView checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.tv_publish_question, "field 'tvPublishQuestion'");
    target.tvPublishQuestion = finder.castView(view, R.id.tv_publish_question, "field 'tvPublishQuestion'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
    view = finder.findRequiredView(source, R.id.lv_social, "field 'lvSocial'");
    target.lvSocial = finder.castView(view, R.id.lv_social, "field 'lvSocial'");
    return unbinder;
  }

  /**
   * Overridable so that a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SocialFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is cleared after the first call, so a second unbind throws instead of clearing
      // the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind set, so the fragment drops its view references.
     */
    protected void unbind(T target) {
      target.tvPublishQuestion = null;
      target.tvSearch = null;
      target.llSearch = null;
      target.tvWebErr = null;
      target.lvSocial = null;
    }
  }
}
