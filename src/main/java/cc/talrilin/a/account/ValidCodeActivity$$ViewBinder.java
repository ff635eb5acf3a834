/*
 * Binds ValidCodeActivity's views: bind looks up the email field and two clickable views in
 * source, stores the field on the target, and routes both clicks to target.onClick. It returns an
 * InnerUnbinder that keeps the clickable views, so unbind can later null the field and detach both
 * listeners; unbind works once per bind.
 */
package cc.talrilin.a.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class ValidCodeActivity$$ViewBinder<T extends ValidCodeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // Kept so unbind can remove this listener later.
    unbinder.btnBackView = view;
    // A click arriving before the main thread runs the re-enable posted by the previous click is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_email, "method 'onClick'");
    unbinder.tvSendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ValidCodeActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvSendEmailView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, since the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etEmail = null;

      btnBackView.setOnClickListener(null);
      tvSendEmailView.setOnClickListener(null);
    }
  }
}
