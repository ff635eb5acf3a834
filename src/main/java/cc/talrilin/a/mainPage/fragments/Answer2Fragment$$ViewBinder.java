/*
 * Binds ten views from an inflated layout into an Answer2Fragment and returns an Unbinder that
 * clears them again. bind looks up each required view by its id and casts it to the type of the
 * target field, assigning the fields in a fixed order. The returned InnerUnbinder keeps the target
 * until unbind() is called, and a second call throws.
 */
package cc.talrilin.a.mainPage.fragments;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;
import cc.talrilin.a.views.LetterSelectView;
import cc.talrilin.a.views.PullToRefreshListView;

/**
 * The generic bound lets the same binder serve Answer2Fragment or any subclass of it.
 */
public class Answer2Fragment$$ViewBinder<T extends Answer2Fragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, but it is returned only after every required view
    // has been found and assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is passed to the Finder so that a failed lookup or cast can name the
    // field concerned.
    view = finder.findRequiredView(source, R.id.tv_publish_question, "field 'tvPublishQuestion'");
    target.tvPublishQuestion = finder.castView(view, R.id.tv_publish_question, "field 'tvPublishQuestion'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.ll_interest, "field 'llInterest'");
    target.llInterest = finder.castView(view, R.id.ll_interest, "field 'llInterest'");
    view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
    view = finder.findRequiredView(source, R.id.lv_answer, "field 'lvAnswer'");
    target.lvAnswer = finder.castView(view, R.id.lv_answer, "field 'lvAnswer'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.lsv_select_games, "field 'lsvSelectGames'");
    target.lsvSelectGames = finder.castView(view, R.id.lsv_select_games, "field 'lsvSelectGames'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    return unbinder;
  }

  /**
   * This is protected so a subclass binder can supply its own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the fragment between bind and unbind, and drops it after the first unbind.
   */
  protected static class InnerUnbinder<T extends Answer2Fragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first call, a second unbind() reaches this check and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same ten fields that bind assigned, so the fragment keeps no view references.
     */
    protected void unbind(T target) {
      target.tvPublishQuestion = null;
      target.tvSearch = null;
      target.llSearch = null;
      target.llInterest = null;
      target.tvWebErr = null;
      target.lvAnswer = null;
      target.btnBack = null;
      target.btnConfirm = null;
      target.lsvSelectGames = null;
      target.drawerLayout = null;
    }
  }
}
