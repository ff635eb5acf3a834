/*
 * Binds the views of a GameFragment to its fields and routes clicks on three of them to its
 * onClick, then returns an unbinder that undoes this. bind looks up each required view by resource
 * id, casts it to the field's type and stores it on the target. For the avatar, sign and search
 * views it also records the view on the unbinder and attaches a debounced listener that forwards
 * to target.onClick. unbind may run only once: it removes those listeners and nulls every bound
 * field, and a second call throws.
 */
package cc.talrilin.a.mainPage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class GameFragment$$ViewBinder<T extends GameFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is bound; createUnbinder is protected so a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text only names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.rl_title_root, "field 'rlTitleRoot'");
    target.rlTitleRoot = finder.castView(view, R.id.rl_title_root, "field 'rlTitleRoot'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    // Kept here because unbind nulls the target's field but still has to remove the listener from
    // this same view.
    unbinder.avatarView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled, so a burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_email, "field 'tvUserEmail'");
    target.tvUserEmail = finder.castView(view, R.id.tv_user_email, "field 'tvUserEmail'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'onClick'");
    target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
    unbinder.signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClick'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    unbinder.searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_tab, "field 'navTab'");
    target.navTab = finder.castView(view, R.id.nav_tab, "field 'navTab'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GameFragment> implements Unbinder {
    /**
     * Set to null after the first unbind and used as the already-cleared marker.
     */
    private T target;

    View avatarView;

    View signView;

    View searchView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call lands here because target was nulled by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rlTitleRoot = null;
      // Listeners are removed through the views saved during bind, so this does not rely on the
      // target's fields.
      avatarView.setOnClickListener(null);
      target.ivAvatar = null;
      target.tvUserName = null;
      target.tvUserEmail = null;
      signView.setOnClickListener(null);
      target.tvSign = null;
      searchView.setOnClickListener(null);
      target.llSearch = null;
      target.navTab = null;
      target.webView = null;
      target.tvWebErr = null;
    }
  }
}
