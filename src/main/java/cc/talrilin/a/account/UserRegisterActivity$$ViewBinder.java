/*
 * Binds UserRegisterActivity's views. bind finds each required view in source by R.id, casts it
 * into the matching activity field, and gives the four tappable views a debouncing listener that
 * calls target.onClick. The InnerUnbinder it returns remembers those four views, so unbind can
 * remove their listeners and null every field that bind set. unbind works only once; a second call
 * throws.
 */
package cc.talrilin.a.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class UserRegisterActivity$$ViewBinder<T extends cc.talrilin.a.account.UserRegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so that each clickable view can be recorded as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If a required id is missing from source, the finder fails with this description, which names
    // the field and the handler that need the view.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    // All listeners route to the one onClick, which dispatches on view id; the debouncing base
    // class ignores a click that comes before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    unbinder.tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four input fields are assigned but get no listener, so the unbinder holds no reference
    // to them.
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.et_register_email, "field 'etRegisterEmail'");
    target.etRegisterEmail = finder.castView(view, R.id.et_register_email, "field 'etRegisterEmail'");
    view = finder.findRequiredView(source, R.id.et_register_password, "field 'etRegisterPassword'");
    target.etRegisterPassword = finder.castView(view, R.id.et_register_password, "field 'etRegisterPassword'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.et_confirm_password, "field 'etConfirmPassword'");
    view = finder.findRequiredView(source, R.id.tv_confirm_register, "field 'tvConfirmRegister' and method 'onClick'");
    target.tvConfirmRegister = finder.castView(view, R.id.tv_confirm_register, "field 'tvConfirmRegister'");
    unbinder.tvConfirmRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox gets no change listener either; its state is read only when the register button
    // is pressed.
    view = finder.findRequiredView(source, R.id.chx_accept, "field 'chxAccept'");
    target.chxAccept = finder.castView(view, R.id.chx_accept, "field 'chxAccept'");
    view = finder.findRequiredView(source, R.id.talrilin_protocol, "field 'talrilinProtocol' and method 'onClick'");
    target.talrilinProtocol = finder.castView(view, R.id.talrilin_protocol, "field 'talrilinProtocol'");
    unbinder.talrilinProtocolView = view;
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
   * The target field is nulled after the first unbind and serves as the marker that the bindings
   * were cleared.
   */
  protected static class InnerUnbinder<T extends cc.talrilin.a.account.UserRegisterActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvLoginView;

    View tvConfirmRegisterView;

    View talrilinProtocolView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Failing here stops a second unbind from touching the views of an activity whose bindings
      // were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Mirrors bind: each listener set there is removed, and each assigned field, including the
     * checkbox and the text fields, is nulled so the activity drops its view references.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
      tvLoginView.setOnClickListener(null);
      target.tvLogin = null;
      target.etNickname = null;
      target.etRegisterEmail = null;
      target.etRegisterPassword = null;
      target.etConfirmPassword = null;
      tvConfirmRegisterView.setOnClickListener(null);
      target.tvConfirmRegister = null;
      target.chxAccept = null;
      talrilinProtocolView.setOnClickListener(null);
      target.talrilinProtocol = null;
    }
  }
}
