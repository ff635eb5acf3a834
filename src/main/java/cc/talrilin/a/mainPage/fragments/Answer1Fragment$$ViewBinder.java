/*
 * Connects the views of an inflated Answer1Fragment layout to the fragment's fields and click
 * handler, and later disconnects them. bind looks each id up in source through the Finder and
 * casts the view to the field's type. For clickable views it attaches a debouncing listener that
 * forwards to target.onClick, and keeps those views in the InnerUnbinder so unbind can detach
 * their listeners. bind must run before the fragment touches any bound field, and unbind may run
 * only once per bind.
 */
package cc.talrilin.a.mainPage.fragments;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;
import cc.talrilin.a.views.LetterSelectView;

public class Answer1Fragment$$ViewBinder<T extends Answer1Fragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source, so every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.nav_tab, "field 'navTab'");
    target.navTab = finder.castView(view, R.id.nav_tab, "field 'navTab'");
    view = finder.findRequiredView(source, R.id.tv_publish_question, "field 'tvPublishQuestion' and method 'onClick'");
    target.tvPublishQuestion = finder.castView(view, R.id.tv_publish_question, "field 'tvPublishQuestion'");
    // The view is kept so unbind can clear its listener; the three click-only ids below have no
    // field at all, so this reference is the only way back to them.
    unbinder.publishQuestionView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has handled the
    // previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.ll_interest, "field 'llInterest' and method 'onClick'");
    target.llInterest = finder.castView(view, R.id.ll_interest, "field 'llInterest'");
    unbinder.interestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
    view = finder.findRequiredView(source, R.id.lsv_select_games, "field 'lsvSelectGames'");
    target.lsvSelectGames = finder.castView(view, R.id.lsv_select_games, "field 'lsvSelectGames'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    // ll_search, btn_back and btn_confirm bind only the click handler; the fragment declares no
    // field for them.
    view = finder.findRequiredView(source, R.id.ll_search, "method 'onClick'");
    unbinder.searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept as a separate method so a subclass can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Answer1Fragment> implements Unbinder {
    private T target;

    View publishQuestionView;

    View interestView;

    View searchView;

    View backView;

    View confirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, so a second unbind throws instead of
      // touching stale views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field set in bind and removes each listener, which drops the references from the
     * fragment to the views and from the views back to the fragment.
     */
    protected void unbind(T target) {
      target.navTab = null;
      publishQuestionView.setOnClickListener(null);
      target.tvPublishQuestion = null;
      target.tvSearch = null;
      interestView.setOnClickListener(null);
      target.llInterest = null;
      target.tvWebErr = null;
      target.lsvSelectGames = null;
      target.drawerLayout = null;
      searchView.setOnClickListener(null);
      backView.setOnClickListener(null);
      confirmView.setOnClickListener(null);
    }
  }
}
