/*
 * Wires UserAnswerActivity's views to its fields and click handler. bind looks up each required
 * view by id in source, casts it into the matching target field, and for the five clickable views
 * installs a listener that forwards to target.onClick. The returned InnerUnbinder keeps those five
 * clickable views so that unbind can detach their listeners and null every field that bind filled.
 * unbind may be called once per bind; a second call throws because the target reference has been
 * cleared.
 */
package cc.talrilin.a.mainPage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

import com.flyco.tablayout.CommonTabLayout;

public class UserAnswerActivity$$ViewBinder<T extends UserAnswerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup does not hand back null for an absent id; the description string names the
    // field and the method that need this view.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Kept in the unbinder so that its listener can still be removed after the target's field has
    // been set to null.
    unbinder.btnBackView = view;
    // The debouncing listener lets through one click and drops clicks that arrive right after it,
    // so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    unbinder.tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views have no click handler, so they are only assigned and the unbinder does not
    // keep them.
    view = finder.findRequiredView(source, R.id.rl_title_bar, "field 'rlTitleBar'");
    target.rlTitleBar = finder.castView(view, R.id.rl_title_bar, "field 'rlTitleBar'");
    view = finder.findRequiredView(source, R.id.nav_tab, "field 'navTab'");
    target.navTab = finder.castView(view, R.id.nav_tab, "field 'navTab'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onClick'");
    target.tvSelectAll = finder.castView(view, R.id.tv_select_all, "field 'tvSelectAll'");
    unbinder.tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    unbinder.tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reelect, "field 'tvReelect' and method 'onClick'");
    target.tvReelect = finder.castView(view, R.id.tv_reelect, "field 'tvReelect'");
    unbinder.tvReelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_operation, "field 'rlOperation'");
    target.rlOperation = finder.castView(view, R.id.rl_operation, "field 'rlOperation'");
    view = finder.findRequiredView(source, R.id.iv_red_circle, "field 'ivRedCircle'");
    target.ivRedCircle = finder.castView(view, R.id.iv_red_circle, "field 'ivRedCircle'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own InnerUnbinder subclass while reusing
   * bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind and keeps one view for each clicked binding.
   */
  protected static class InnerUnbinder<T extends UserAnswerActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvEditView;

    View tvSelectAllView;

    View tvDeleteView;

    View tvReelectView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the work is done, so a repeat call is stopped by the guard above.
      target = null;
    }

    /**
     * Each clickable view loses its listener just before its field is nulled; plain fields are
     * only nulled.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
      tvEditView.setOnClickListener(null);
      target.tvEdit = null;
      target.rlTitleBar = null;
      target.navTab = null;
      target.flContent = null;
      tvSelectAllView.setOnClickListener(null);
      target.tvSelectAll = null;
      tvDeleteView.setOnClickListener(null);
      target.tvDelete = null;
      tvReelectView.setOnClickListener(null);
      target.tvReelect = null;
      target.rlOperation = null;
      target.ivRedCircle = null;
    }
  }
}
