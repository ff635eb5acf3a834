/*
 * Connects an AnswerFragment1 to its inflated layout. bind looks up each required view by id
 * through the Finder, casts it into the matching field on the target, and attaches a debouncing
 * click listener that forwards to target.onClick. The five views that get listeners are also kept
 * in an InnerUnbinder so their listeners can be removed later. The returned Unbinder reverses
 * this: it nulls the target's fields and clears those listeners, and it refuses to run a second
 * time.
 */
package cc.talrilin.a.mainPage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;


public class AnswerFragment1$$ViewBinder<T extends AnswerFragment1> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at once if the id is missing from the layout; the quoted text only
    // names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.nav_tab, "field 'navTab'");
    target.navTab = finder.castView(view, R.id.nav_tab, "field 'navTab'");
    view = finder.findRequiredView(source, R.id.tv_publish_question, "field 'tvPublishQuestion' and method 'onClick'");
    target.tvPublishQuestion = finder.castView(view, R.id.tv_publish_question, "field 'tvPublishQuestion'");
    unbinder.tvPublishQuestionView = view;
    // Each listener captures the final target and calls the same onClick, which tells the views
    // apart by id; DebouncingOnClickListener drops rapid repeat clicks.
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
    unbinder.llInterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.web_view_question, "field 'webViewQuestion'");
    target.webViewQuestion = finder.castView(view, R.id.web_view_question, "field 'webViewQuestion'");
    view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
    view = finder.findRequiredView(source, R.id.lsv_select_games, "field 'lsvSelectGames'");
    target.lsvSelectGames = finder.castView(view, R.id.lsv_select_games, "field 'lsvSelectGames'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    // ll_search, btn_back and btn_confirm have no field on the target, so only their view is kept,
    // for removing the listener.
    view = finder.findRequiredView(source, R.id.ll_search, "method 'onClick'");
    unbinder.llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    unbinder.btnConfirmView = view;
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
   * Holds the target until unbind, plus the views whose click listeners must be detached.
   */
  protected static class InnerUnbinder<T extends AnswerFragment1> implements Unbinder {
    private T target;

    View tvPublishQuestionView;

    View llInterestView;

    View llSearchView;

    View btnBackView;

    View btnConfirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of touching a
      // cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clearing the listeners removes the references from the views back to the target through the
     * anonymous listener classes.
     */
    protected void unbind(T target) {
      target.navTab = null;
      tvPublishQuestionView.setOnClickListener(null);
      target.tvPublishQuestion = null;
      target.tvSearch = null;
      llInterestView.setOnClickListener(null);
      target.llInterest = null;
      target.webViewQuestion = null;
      target.tvWebErr = null;
      target.lsvSelectGames = null;
      target.drawerLayout = null;
      llSearchView.setOnClickListener(null);
      btnBackView.setOnClickListener(null);
      btnConfirmView.setOnClickListener(null);
    }
  }
}
