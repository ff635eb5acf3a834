/*
 * Binds the publish-question screen's layout to its activity and routes taps on seven of those
 * views to the activity's single onClick method. bind looks up each required view by id, stores
 * the cast result in the matching field of the target and, for clickable ones, attaches a
 * debouncing listener that forwards to target.onClick. Each view that received a listener is also
 * kept in an InnerUnbinder, so that unbind can detach the listener after the target's field has
 * been cleared. unbind clears every listener and every bound field, and it may run only once.
 */
package cc.talrilin.a.mainPage;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;
import cc.talrilin.a.views.LetterSelectView;

public class PublishQuestionActivity$$ViewBinder<T extends PublishQuestionActivity> implements ViewBinder<T> {
  /**
   * Every lookup here is required, so a layout that lacks any of these ids stops binding with an
   * error that uses the description string to name the field; the fields are filled in the order
   * listed, before the activity's own setup code runs.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so each clickable view can be recorded on it as soon as its
    // listener is attached; subclasses can override createUnbinder to supply their own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The raw view is kept separately from the target field because unbind nulls the field and
    // still needs a reference to remove the listener.
    unbinder.btnBackView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, which keeps a double tap from, say, publishing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_question, "field 'tvPublishQuestion' and method 'onClick'");
    target.tvPublishQuestion = finder.castView(view, R.id.tv_publish_question, "field 'tvPublishQuestion'");
    unbinder.tvPublishQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are only assigned to the target and are not tracked by the
    // unbinder, since there is no listener to remove later.
    view = finder.findRequiredView(source, R.id.et_question_title, "field 'etQuestionTitle'");
    target.etQuestionTitle = finder.castView(view, R.id.et_question_title, "field 'etQuestionTitle'");
    view = finder.findRequiredView(source, R.id.et_question_content, "field 'etQuestionContent'");
    target.etQuestionContent = finder.castView(view, R.id.et_question_content, "field 'etQuestionContent'");
    view = finder.findRequiredView(source, R.id.tv_remain_number, "field 'tvRemainNumber'");
    target.tvRemainNumber = finder.castView(view, R.id.tv_remain_number, "field 'tvRemainNumber'");
    view = finder.findRequiredView(source, R.id.rl_game_select, "field 'rlGameSelect' and method 'onClick'");
    target.rlGameSelect = finder.castView(view, R.id.rl_game_select, "field 'rlGameSelect'");
    unbinder.rlGameSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_right_arrow, "field 'ivRightArrow' and method 'onClick'");
    target.ivRightArrow = finder.castView(view, R.id.iv_right_arrow, "field 'ivRightArrow'");
    unbinder.ivRightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_reward, "field 'rlReward' and method 'onClick'");
    target.rlReward = finder.castView(view, R.id.rl_reward, "field 'rlReward'");
    unbinder.rlRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reward, "field 'tvReward'");
    target.tvReward = finder.castView(view, R.id.tv_reward, "field 'tvReward'");
    view = finder.findRequiredView(source, R.id.gv_picture, "field 'gvPicture'");
    target.gvPicture = finder.castView(view, R.id.gv_picture, "field 'gvPicture'");
    view = finder.findRequiredView(source, R.id.btn_drawer_back, "field 'btnDrawerBack' and method 'onClick'");
    target.btnDrawerBack = finder.castView(view, R.id.btn_drawer_back, "field 'btnDrawerBack'");
    unbinder.btnDrawerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    unbinder.btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lsv_select_games, "field 'lsvSelectGames'");
    target.lsvSelectGames = finder.castView(view, R.id.lsv_select_games, "field 'lsvSelectGames'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    // The returned unbinder is the only handle that can later release these fields and listeners.
    return unbinder;
  }

  /**
   * Hook point: returning a subclass here lets unbind(T) be extended to clear extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus the seven views that carry click listeners; a null target marks the
   * bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends PublishQuestionActivity>
      implements Unbinder {
    private T target;

    View btnBackView;

    View tvPublishQuestionView;

    View rlGameSelectView;

    View ivRightArrowView;

    View rlRewardView;

    View btnDrawerBackView;

    View btnConfirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws instead of calling setOnClickListener on views
      // whose bindings are gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed first, through the stored views, and then every one of the fifteen
     * bound fields is set to null so the activity no longer holds its view tree.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;

      tvPublishQuestionView.setOnClickListener(null);
      target.tvPublishQuestion = null;
      target.etQuestionTitle = null;
      target.etQuestionContent = null;
      target.tvRemainNumber = null;

      rlGameSelectView.setOnClickListener(null);
      target.rlGameSelect = null;
      target.tvName = null;

      ivRightArrowView.setOnClickListener(null);
      target.ivRightArrow = null;

      rlRewardView.setOnClickListener(null);
      target.rlReward = null;
      target.tvReward = null;
      target.gvPicture = null;

      btnDrawerBackView.setOnClickListener(null);
      target.btnDrawerBack = null;

      btnConfirmView.setOnClickListener(null);
      target.btnConfirm = null;
      target.lsvSelectGames = null;
      target.drawerLayout = null;
    }
  }
}
