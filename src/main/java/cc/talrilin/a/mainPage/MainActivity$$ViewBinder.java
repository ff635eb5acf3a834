/*
 * Looks up the main screen's required views by resource id, stores them in the seven MainActivity
 * fields, and sends clicks on the five tab layouts to the activity's single onClick. bind records
 * each view that gets a click listener in an InnerUnbinder, so that unbind can later detach those
 * listeners and null all seven fields. The returned Unbinder works once: a second unbind call
 * throws.
 */
package cc.talrilin.a.mainPage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;
import cc.talrilin.a.views.SquareRelativeLayout;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description text names the field and the method bound to this id, so a lookup that finds
    // no view can report which binding it was for.
    view = finder.findRequiredView(source, R.id.srl_answer, "field 'srlAnswer' and method 'onClick'");
    target.srlAnswer = finder.castView(view, R.id.srl_answer, "field 'srlAnswer'");
    // The unbinder keeps its own reference to the view because unbind must reach it to clear the
    // listener, and it nulls the target's field in the same pass.
    unbinder.answerView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession. All five tabs share
    // one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.srl_game, "field 'srlGame' and method 'onClick'");
    target.srlGame = finder.castView(view, R.id.srl_game, "field 'srlGame'");
    unbinder.gameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.srl_gift, "field 'srlGift' and method 'onClick'");
    target.srlGift = finder.castView(view, R.id.srl_gift, "field 'srlGift'");
    unbinder.giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.srl_activity, "field 'srlActivity' and method 'onClick'");
    target.srlActivity = finder.castView(view, R.id.srl_activity, "field 'srlActivity'");
    unbinder.activityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivGuide and ivIconSocial get no click listener, so the unbinder keeps no view for them and
    // later only nulls their fields.
    view = finder.findRequiredView(source, R.id.iv_guide, "field 'ivGuide'");
    target.ivGuide = finder.castView(view, R.id.iv_guide, "field 'ivGuide'");
    view = finder.findRequiredView(source, R.id.iv_icon_social, "field 'ivIconSocial'");
    target.ivIconSocial = finder.castView(view, R.id.iv_icon_social, "field 'ivIconSocial'");
    view = finder.findRequiredView(source, R.id.srl_social, "field 'srlSocial' and method 'onClick'");
    target.srlSocial = finder.castView(view, R.id.srl_social, "field 'srlSocial'");
    unbinder.socialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind runs, plus the five views that were given click listeners.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View answerView;

    View gameView;

    View giftView;

    View activityView;

    View socialView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind has already run, so a repeated call fails here instead of
      // clearing fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target marks the bindings as cleared and releases the activity reference.
      target = null;
    }

    /**
     * For each tab, the listener is removed before its field is nulled, so no click handler still
     * points at the activity.
     */
    protected void unbind(T target) {
      answerView.setOnClickListener(null);
      target.srlAnswer = null;
      gameView.setOnClickListener(null);
      target.srlGame = null;
      giftView.setOnClickListener(null);
      target.srlGift = null;
      activityView.setOnClickListener(null);
      target.srlActivity = null;
      target.ivGuide = null;
      target.ivIconSocial = null;
      socialView.setOnClickListener(null);
      target.srlSocial = null;
    }
  }
}
