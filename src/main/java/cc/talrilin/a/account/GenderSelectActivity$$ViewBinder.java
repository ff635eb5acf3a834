/*
 * Wires the gender screen's views to an activity instance. bind looks up each required view in the
 * source, casts it into the activity's field, and hooks the back button and the three gender rows
 * to the activity's onClick through debouncing listeners that suppress rapid repeat clicks. The
 * returned unbinder keeps the clickable views so it can later drop those listeners and null every
 * field that bind set. It can be used only once.
 */
package cc.talrilin.a.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class GenderSelectActivity$$ViewBinder<T extends GenderSelectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook, so a subclass can return an unbinder subclass that also
    // clears its own bindings.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is what findRequiredView puts in its error if the source has no view
    // with this id, so a missing view fails here rather than later.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Kept so unbind can remove the listener set below. The confirm icons get no listener, so they
    // are not stored.
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_confirm_man, "field 'ivConfirmMan'");
    target.ivConfirmMan = finder.castView(view, R.id.iv_confirm_man, "field 'ivConfirmMan'");
    view = finder.findRequiredView(source, R.id.rl_gender_man, "field 'rlGenderMan' and method 'onClick'");
    target.rlGenderMan = finder.castView(view, R.id.rl_gender_man, "field 'rlGenderMan'");
    unbinder.rlGenderManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_confirm_woman, "field 'ivConfirmWoman'");
    target.ivConfirmWoman = finder.castView(view, R.id.iv_confirm_woman, "field 'ivConfirmWoman'");
    view = finder.findRequiredView(source, R.id.rl_gender_woman, "field 'rlGenderWoman' and method 'onClick'");
    target.rlGenderWoman = finder.castView(view, R.id.rl_gender_woman, "field 'rlGenderWoman'");
    unbinder.rlGenderWomanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_confirm_secrecy, "field 'ivConfirmSecrecy'");
    target.ivConfirmSecrecy = finder.castView(view, R.id.iv_confirm_secrecy, "field 'ivConfirmSecrecy'");
    view = finder.findRequiredView(source, R.id.rl_gender_secrecy, "field 'rlGenderSecrecy' and method 'onClick'");
    target.rlGenderSecrecy = finder.castView(view, R.id.rl_gender_secrecy, "field 'rlGenderSecrecy'");
    unbinder.rlGenderSecrecyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GenderSelectActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View rlGenderManView;

    View rlGenderWomanView;

    View rlGenderSecrecyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Mirrors bind: listeners are cleared on the stored views, and each field written in bind is
     * set back to null, releasing the views from the activity.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
      target.ivConfirmMan = null;
      rlGenderManView.setOnClickListener(null);
      target.rlGenderMan = null;
      target.ivConfirmWoman = null;
      rlGenderWomanView.setOnClickListener(null);
      target.rlGenderWoman = null;
      target.ivConfirmSecrecy = null;
      rlGenderSecrecyView.setOnClickListener(null);
      target.rlGenderSecrecy = null;
    }
  }
}
