/*
 * Connects the login screen's views to UserLoginActivity. bind looks up each required view in
 * source by its R.id, casts it into the matching activity field, and gives each tappable view a
 * debouncing listener that forwards to target.onClick. The InnerUnbinder it returns keeps the
 * tappable views, so unbind can later detach their listeners and null the activity fields. bind
 * must run after the layout is inflated, because findRequiredView fails when a view is absent, and
 * unbind may be called only once.
 */
package cc.talrilin.a.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class UserLoginActivity$$ViewBinder<T extends cc.talrilin.a.account.UserLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string goes into the finder's error when the id is missing from source,
    // naming both the field and the handler that depend on the view.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    // Every listener forwards to the single target.onClick, which dispatches on the view id; the
    // debouncing base class ignores clicks that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    unbinder.tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two text fields get no listener, so the unbinder keeps no reference to them.
    view = finder.findRequiredView(source, R.id.et_login_email, "field 'etLoginEmail'");
    target.etLoginEmail = finder.castView(view, R.id.et_login_email, "field 'etLoginEmail'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'etLoginPassword'");
    target.etLoginPassword = finder.castView(view, R.id.et_login_password, "field 'etLoginPassword'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    unbinder.tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tv_forget_pwd and iv_weixin_login views have no field in the activity, so the reference
    // stored on the unbinder is the only way to clear their listeners later.
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
    unbinder.forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_weixin_login, "method 'onClick'");
    unbinder.weixinLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target together with each view that has a listener; target also marks whether the
   * bindings are still active.
   */
  protected static class InnerUnbinder<T extends cc.talrilin.a.account.UserLoginActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvRegisterView;

    View tvLoginView;

    View forgetPwdView;

    View weixinLoginView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so a second call fails at once instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes every listener that bind installed and nulls each field that bind assigned, so the
     * activity no longer holds the views.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
      tvRegisterView.setOnClickListener(null);
      target.tvRegister = null;
      target.etLoginEmail = null;
      target.etLoginPassword = null;
      tvLoginView.setOnClickListener(null);
      target.tvLogin = null;
      forgetPwdView.setOnClickListener(null);
      weixinLoginView.setOnClickListener(null);
    }
  }
}
