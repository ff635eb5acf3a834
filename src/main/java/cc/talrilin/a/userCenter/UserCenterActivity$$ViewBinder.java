/*
 * Finds each widget of the user center screen in a source through a Finder, casts it to its field
 * type and stores it on the activity, and for ten of those widgets routes clicks to the activity's
 * single onClick(View). bind returns an InnerUnbinder that keeps its own reference to every view
 * that got a listener. unbind can then detach those listeners as well as null the activity fields.
 * Each returned unbinder can be unbound once; a second call throws.
 */
package cc.talrilin.a.userCenter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCenterActivity$$ViewBinder<T extends UserCenterActivity> implements ViewBinder<T> {
  /**
   * Runs top to bottom, and findRequiredView throws on the first id missing from source. The
   * fields assigned before it stay set and no unbinder is returned. The quoted strings only label
   * the field in such error messages.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded on it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // castView casts the found view to the field's declared type, here LinearLayout, and reports
    // the label if that cast fails.
    view = finder.findRequiredView(source, R.id.ll_title_root, "field 'llTitleRoot'");
    target.llTitleRoot = finder.castView(view, R.id.ll_title_root, "field 'llTitleRoot'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Stored on the unbinder so unbind can reach this view to remove its listener, since the
    // activity field is what unbind sets to null; each clickable view below follows the same
    // pattern.
    unbinder.btnBackView = view;
    // The debouncing listener ignores a click that quickly follows another, so a fast double tap
    // calls onClick once. Every clickable view shares target.onClick, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_user_center, "field 'btnUserCenter' and method 'onClick'");
    target.btnUserCenter = finder.castView(view, R.id.btn_user_center, "field 'btnUserCenter'");
    unbinder.btnUserCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_user_setting, "field 'btnUserSetting' and method 'onClick'");
    target.btnUserSetting = finder.castView(view, R.id.btn_user_setting, "field 'btnUserSetting'");
    unbinder.btnUserSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    unbinder.ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    unbinder.tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The user info block and its three text views take no clicks, so nothing is recorded on the
    // unbinder for them.
    view = finder.findRequiredView(source, R.id.rl_user_info, "field 'rlUserInfo'");
    target.rlUserInfo = finder.castView(view, R.id.rl_user_info, "field 'rlUserInfo'");
    view = finder.findRequiredView(source, R.id.tv_user_id, "field 'tvUserId'");
    target.tvUserId = finder.castView(view, R.id.tv_user_id, "field 'tvUserId'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_money, "field 'tvUserMoney'");
    target.tvUserMoney = finder.castView(view, R.id.tv_user_money, "field 'tvUserMoney'");
    view = finder.findRequiredView(source, R.id.rl_history, "field 'rlHistory' and method 'onClick'");
    target.rlHistory = finder.castView(view, R.id.rl_history, "field 'rlHistory'");
    unbinder.rlHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_answer, "field 'rlAnswer' and method 'onClick'");
    target.rlAnswer = finder.castView(view, R.id.rl_answer, "field 'rlAnswer'");
    unbinder.rlAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_gift, "field 'rlGift' and method 'onClick'");
    target.rlGift = finder.castView(view, R.id.rl_gift, "field 'rlGift'");
    unbinder.rlGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_subscribe, "field 'rlSubscribe' and method 'onClick'");
    target.rlSubscribe = finder.castView(view, R.id.rl_subscribe, "field 'rlSubscribe'");
    unbinder.rlSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_secretary, "field 'rlSecretary' and method 'onClick'");
    target.rlSecretary = finder.castView(view, R.id.rl_secretary, "field 'rlSecretary'");
    unbinder.rlSecretaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_certer_red_circle, "field 'tvCerterRedCircle'");
    target.tvCerterRedCircle = finder.castView(view, R.id.tv_certer_red_circle, "field 'tvCerterRedCircle'");
    return unbinder;
  }

  /**
   * A subclass can override this to supply an InnerUnbinder subclass whose unbind(T) clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbinding, plus one view reference per click-bound widget; bind writes
   * those package-private fields directly.
   */
  protected static class InnerUnbinder<T extends UserCenterActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View btnUserCenterView;

    View btnUserSettingView;

    View ivAvatarView;

    View tvLoginView;

    View rlHistoryView;

    View rlAnswerView;

    View rlGiftView;

    View rlSubscribeView;

    View rlSecretaryView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run, so a second call throws instead of
      // touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the activity be collected even if this unbinder object is
      // still held somewhere.
      target = null;
    }

    /**
     * Removes each click listener before nulling the matching activity field. The listeners
     * capture target, so leaving them on the views would keep the activity reachable from any view
     * that outlives it.
     */
    protected void unbind(T target) {
      target.llTitleRoot = null;

      btnBackView.setOnClickListener(null);
      target.btnBack = null;

      btnUserCenterView.setOnClickListener(null);
      target.btnUserCenter = null;

      btnUserSettingView.setOnClickListener(null);
      target.btnUserSetting = null;

      ivAvatarView.setOnClickListener(null);
      target.ivAvatar = null;

      tvLoginView.setOnClickListener(null);
      target.tvLogin = null;

      target.rlUserInfo = null;

      target.tvUserId = null;

      target.tvUserName = null;

      target.tvUserMoney = null;

      rlHistoryView.setOnClickListener(null);
      target.rlHistory = null;

      rlAnswerView.setOnClickListener(null);
      target.rlAnswer = null;

      rlGiftView.setOnClickListener(null);
      target.rlGift = null;

      rlSubscribeView.setOnClickListener(null);
      target.rlSubscribe = null;

      rlSecretaryView.setOnClickListener(null);
      target.rlSecretary = null;

      target.tvCerterRedCircle = null;
    }
  }
}
