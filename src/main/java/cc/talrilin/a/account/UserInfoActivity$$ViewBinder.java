/*
 * Connects a UserInfoActivity to its inflated layout. bind looks up twelve views by resource id
 * and stores each one in the matching field of the target. It also attaches click listeners to
 * seven of those views, and all seven forward to the target's single onClick. The InnerUnbinder it
 * returns holds those seven clickable views, so a later unbind can detach their listeners and null
 * every field that bind filled.
 */
package cc.talrilin.a.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

/**
 * Binder for UserInfoActivity or any subclass of it, since T only has to extend that activity.
 */
public class UserInfoActivity$$ViewBinder<T extends cc.talrilin.a.account.UserInfoActivity> implements ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as it is
    // found; the same object is returned at the end.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One scratch variable is reused for every lookup, so a clickable view has to be saved into
    // the unbinder before the next lookup overwrites it, or its listener could not be cleared
    // later.
    View view;
    // The description string is only used in the failure message when the id is not found in
    // source, and it names both the field and the click method that depend on this view.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // does not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same onClick, and the target tells them apart by
        // view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onClick'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    unbinder.imgAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are only assigned to fields and are not kept in the unbinder,
    // because there is no listener to remove from them.
    view = finder.findRequiredView(source, R.id.tv_user_emil, "field 'tvUserEmil'");
    target.tvUserEmil = finder.castView(view, R.id.tv_user_emil, "field 'tvUserEmil'");
    view = finder.findRequiredView(source, R.id.rl_user_email, "field 'rlUserEmail'");
    target.rlUserEmail = finder.castView(view, R.id.rl_user_email, "field 'rlUserEmail'");
    view = finder.findRequiredView(source, R.id.tv_user_nickname, "field 'tvUserNickname'");
    target.tvUserNickname = finder.castView(view, R.id.tv_user_nickname, "field 'tvUserNickname'");
    view = finder.findRequiredView(source, R.id.rl_user_nickname, "field 'rlUserNickname' and method 'onClick'");
    target.rlUserNickname = finder.castView(view, R.id.rl_user_nickname, "field 'rlUserNickname'");
    unbinder.rlUserNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_gender, "field 'tvUserGender'");
    target.tvUserGender = finder.castView(view, R.id.tv_user_gender, "field 'tvUserGender'");
    view = finder.findRequiredView(source, R.id.rl_user_gender, "field 'rlUserGender' and method 'onClick'");
    target.rlUserGender = finder.castView(view, R.id.rl_user_gender, "field 'rlUserGender'");
    unbinder.rlUserGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_signature, "field 'tvUserSignature'");
    target.tvUserSignature = finder.castView(view, R.id.tv_user_signature, "field 'tvUserSignature'");
    view = finder.findRequiredView(source, R.id.rl_user_signature, "field 'rlUserSignature' and method 'onClick'");
    target.rlUserSignature = finder.castView(view, R.id.rl_user_signature, "field 'rlUserSignature'");
    unbinder.rlUserSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    unbinder.btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_modify_password, "field 'tvModifyPassword' and method 'onClick'");
    target.tvModifyPassword = finder.castView(view, R.id.tv_modify_password, "field 'tvModifyPassword'");
    unbinder.tvModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass, for example one
   * whose unbind(T) clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target and the clickable views until unbind, and tracks whether bindings were
   * already cleared by whether target is null.
   */
  protected static class InnerUnbinder<T extends cc.talrilin.a.account.UserInfoActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View imgAvatarView;

    View rlUserNicknameView;

    View rlUserGenderView;

    View rlUserSignatureView;

    View btnLogoutView;

    View tvModifyPasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, since target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the activity reference lets the activity be collected even if this unbinder
      // object stays reachable.
      target = null;
    }

    /**
     * Clears listeners through the stored view references rather than through the target fields,
     * then sets all twelve bound fields back to null; calling this overload directly skips the
     * already-cleared check.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;

      imgAvatarView.setOnClickListener(null);
      target.imgAvatar = null;
      target.tvUserEmil = null;
      target.rlUserEmail = null;
      target.tvUserNickname = null;
      rlUserNicknameView.setOnClickListener(null);
      target.rlUserNickname = null;
      target.tvUserGender = null;
      rlUserGenderView.setOnClickListener(null);
      target.rlUserGender = null;
      target.tvUserSignature = null;
      rlUserSignatureView.setOnClickListener(null);
      target.rlUserSignature = null;
      btnLogoutView.setOnClickListener(null);
      target.btnLogout = null;
      tvModifyPasswordView.setOnClickListener(null);
      target.tvModifyPassword = null;
    }
  }
}
