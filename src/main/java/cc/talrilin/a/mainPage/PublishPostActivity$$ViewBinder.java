/*
 * Connects PublishPostActivity's annotated view fields and its single onClick handler to the views
 * of its layout, and later undoes that link. bind looks up each id through the Finder and casts
 * the view into the matching field. For the six clickable ids it also keeps the raw View in an
 * InnerUnbinder and attaches a listener that forwards to target.onClick. The returned Unbinder
 * removes those listeners and nulls every bound field, and it can be used only once after bind.
 */
package cc.talrilin.a.mainPage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class PublishPostActivity$$ViewBinder<T extends cc.talrilin.a.mainPage.PublishPostActivity> implements ViewBinder<T> {
  /**
   * Holds the target and the six clickable views, so unbind can remove their listeners without
   * looking the views up again.
   */
  protected static class InnerUnbinder<T extends cc.talrilin.a.mainPage.PublishPostActivity> implements Unbinder {
    private T target;

    /**
     * Each of these is set by bind, right after its id is looked up, and is read only by
     * unbind(T).
     */
    View btnBackView;

    View tvPublishQuestionView;

    View rlGameLabelView;

    View ivRightArrowView;

    View btnDrawerBackView;

    View btnConfirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so clearing happens at most once per
      // bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Runs before target is nulled, because the overload needs the target reference to clear its
      // fields.
      unbind(target);
      target = null;
    }

    /**
     * Protected so that an unbinder returned by createUnbinder can extend the clearing. For a
     * clickable view, the listener is detached before the field is nulled; other fields are only
     * nulled. After this the activity holds null in every bound field.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
      tvPublishQuestionView.setOnClickListener(null);
      target.tvPublishQuestion = null;
      target.etQuestionTitle = null;
      target.etQuestionContent = null;
      target.tvRemainNumber = null;
      rlGameLabelView.setOnClickListener(null);
      target.rlGameLabel = null;
      target.tvLabelName = null;
      ivRightArrowView.setOnClickListener(null);
      target.ivRightArrow = null;
      target.gvPicture = null;
      btnDrawerBackView.setOnClickListener(null);
      target.btnDrawerBack = null;
      btnConfirmView.setOnClickListener(null);
      target.btnConfirm = null;
      target.drawerLayout = null;
      target.lvTags = null;
    }
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the description string when the id is absent from source, so a
    // layout missing any of these ids stops binding at that id. The one local view is reused for
    // every lookup.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    // All six listeners forward to the same target.onClick, which switches on the view id. The
    // debouncing base class drops a click that arrives while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_question, "field 'tvPublishQuestion' and method 'onClick'");
    target.tvPublishQuestion = finder.castView(view, R.id.tv_publish_question, "field 'tvPublishQuestion'");
    unbinder.tvPublishQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_question_title, "field 'etQuestionTitle'");
    target.etQuestionTitle = finder.castView(view, R.id.et_question_title, "field 'etQuestionTitle'");
    view = finder.findRequiredView(source, R.id.et_question_content, "field 'etQuestionContent'");
    target.etQuestionContent = finder.castView(view, R.id.et_question_content, "field 'etQuestionContent'");
    view = finder.findRequiredView(source, R.id.tv_remain_number, "field 'tvRemainNumber'");
    target.tvRemainNumber = finder.castView(view, R.id.tv_remain_number, "field 'tvRemainNumber'");
    view = finder.findRequiredView(source, R.id.rl_game_label, "field 'rlGameLabel' and method 'onClick'");
    target.rlGameLabel = finder.castView(view, R.id.rl_game_label, "field 'rlGameLabel'");
    unbinder.rlGameLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_label_name, "field 'tvLabelName'");
    target.tvLabelName = finder.castView(view, R.id.tv_label_name, "field 'tvLabelName'");
    view = finder.findRequiredView(source, R.id.iv_right_arrow, "field 'ivRightArrow' and method 'onClick'");
    target.ivRightArrow = finder.castView(view, R.id.iv_right_arrow, "field 'ivRightArrow'");
    unbinder.ivRightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gv_picture, "field 'gvPicture'");
    target.gvPicture = finder.castView(view, R.id.gv_picture, "field 'gvPicture'");
    view = finder.findRequiredView(source, R.id.btn_drawer_back, "field 'btnDrawerBack' and method 'onClick'");
    target.btnDrawerBack = finder.castView(view, R.id.btn_drawer_back, "field 'btnDrawerBack'");
    unbinder.btnDrawerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    unbinder.btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // drawerLayout and lvTags have no click handler, so only the field is set and nothing is
    // stored in the unbinder.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.lv_tags, "field 'lvTags'");
    target.lvTags = finder.castView(view, R.id.lv_tags, "field 'lvTags'");
    return unbinder;
  }

  /**
   * Hook that lets a subclass supply its own InnerUnbinder; bind always gets its unbinder through
   * this method.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }
}
