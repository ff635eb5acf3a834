/*
 * Binds GameDetailActivity's view fields to the views that the given Finder locates in source, and
 * sends clicks on the back button, share text and subscribe row to the activity's single onClick.
 * bind returns an InnerUnbinder that keeps those three clickable views, so that unbind can later
 * detach their listeners and null every bound field on the target. An unbinder can be used only
 * once; a second unbind throws.
 */
package cc.talrilin.a.mainPage;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class GameDetailActivity$$ViewBinder<T extends GameDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is wired.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from source; the description string names the
    // field and method for that failure message.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The view is kept separately so unbind can clear its listener, since the target's own field
    // is nulled there.
    unbinder.btnBackView = view;
    // ButterKnife's debouncing listener forwards the click to the activity's onClick, which then
    // dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
    unbinder.tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get no listener and are not recorded on the unbinder, so unbind only
    // nulls their fields.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_subscribe_state, "field 'tvSubscribeState'");
    target.tvSubscribeState = finder.castView(view, R.id.tv_subscribe_state, "field 'tvSubscribeState'");
    view = finder.findRequiredView(source, R.id.ll_subscribe, "field 'llSubscribe' and method 'onClick'");
    target.llSubscribe = finder.castView(view, R.id.ll_subscribe, "field 'llSubscribe'");
    unbinder.llSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_all_tags, "field 'rvAllTags'");
    target.rvAllTags = finder.castView(view, R.id.rv_all_tags, "field 'rvAllTags'");
    view = finder.findRequiredView(source, R.id.tl_game_detail, "field 'tlGameDetail'");
    target.tlGameDetail = finder.castView(view, R.id.tl_game_detail, "field 'tlGameDetail'");
    return unbinder;
  }

  /**
   * Hook that lets a subclass supply its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound target until unbind, plus the three views whose click listeners must be
   * removed.
   */
  protected static class InnerUnbinder<T extends GameDetailActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvShareView;

    View llSubscribeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, so a second call fails instead of
      // touching stale views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The target is nulled only after the field clearing, which both releases the activity and
      // arms the check above.
      target = null;
    }

    /**
     * For each clickable view, the listener is cleared on the stored view, and then the matching
     * field on the target is set to null.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
      tvShareView.setOnClickListener(null);
      target.tvShare = null;
      target.ivAvatar = null;
      target.tvUserName = null;
      target.tvSubscribeState = null;
      llSubscribeView.setOnClickListener(null);
      target.llSubscribe = null;
      target.rvAllTags = null;
      target.tlGameDetail = null;
    }
  }
}
