/*
 * Binds the image viewer's full-size image view into its activity field and returns an unbinder
 * that nulls that field. A second unbind throws, because the stored target is cleared after the
 * first.
 */
package cc.talrilin.a.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class ImageViewMaxActivity$$ViewBinder<T extends ImageViewMaxActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Fails with the quoted description if the source has no view with this id.
    view = finder.findRequiredView(source, R.id.iv_imaeviewmax, "field 'ivImaeviewmax'");
    target.ivImaeviewmax = finder.castView(view, R.id.iv_imaeviewmax, "field 'ivImaeviewmax'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ImageViewMaxActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivImaeviewmax = null;
    }
  }
}
