/*
 * Wires three views of a SocialActivity to its fields and later clears them. bind finds each
 * required view by id in the source, casts it to the field's type and stores it on the target. It
 * then returns an unbinder that holds the target until unbind sets the same three fields back to
 * null.
 */
package cc.talrilin.a.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class SocialActivity$$ViewBinder<T extends SocialActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.lv_ceshi, "field 'lvCeshi'");
    target.lvCeshi = finder.castView(view, R.id.lv_ceshi, "field 'lvCeshi'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SocialActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears at most once: the first call nulls the fields and drops the target, so a second call
     * finds the target null and throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.iv = null;
      target.lvCeshi = null;
      target.tv = null;
    }
  }
}
