/*
 * Connects an RsetPwdActivity to its layout. bind casts the two password inputs into the
 * activity's fields. For the back and submit buttons, which have no matching fields, it only
 * attaches debouncing listeners that call the activity's onClick. InnerUnbinder keeps the two
 * button views so unbind can detach their listeners and clear the two fields; a second unbind
 * throws.
 */
package cc.talrilin.a.account;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class RsetPwdActivity$$ViewBinder<T extends RsetPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.et_confirm_password, "field 'etConfirmPassword'");
    // The button is looked up only to attach the click handler, so there is no cast or field
    // assignment; the id must still be present in the layout.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_modify_password, "method 'onClick'");
    unbinder.btnModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RsetPwdActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View btnModifyPasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target afterwards marks the bindings as cleared, so any repeat call fails fast
      // here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the two text fields exist on the target to clear; the buttons are reached through the
     * views stored in this unbinder.
     */
    protected void unbind(T target) {
      target.etNewPassword = null;
      target.etConfirmPassword = null;
      btnBackView.setOnClickListener(null);
      btnModifyPasswordView.setOnClickListener(null);
    }
  }
}
