/*
 * Binds ReplyActivity's views and click handlers for ButterKnife. bind looks up three required
 * views and stores them in the activity's fields. It then attaches debouncing click listeners on
 * the back and publish views, both of which call the activity's single onClick(View). The returned
 * InnerUnbinder keeps the two clicked views so that unbind can detach their listeners and clear
 * the fields. unbind works only once, because it nulls its target afterwards.
 */
package cc.talrilin.a.mainPage;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class ReplyActivity$$ViewBinder<T extends ReplyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clicked view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.et_question_content, "field 'etQuestionContent'");
    target.etQuestionContent = finder.castView(view, R.id.et_question_content, "field 'etQuestionContent'");
    view = finder.findRequiredView(source, R.id.tv_remain_number, "field 'tvRemainNumber'");
    target.tvRemainNumber = finder.castView(view, R.id.tv_remain_number, "field 'tvRemainNumber'");
    view = finder.findRequiredView(source, R.id.gv_picture, "field 'gvPicture'");
    target.gvPicture = finder.castView(view, R.id.gv_picture, "field 'gvPicture'");
    // Both click views go to the same target.onClick, and the activity tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_question, "method 'onClick'");
    unbinder.tvPublishQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ReplyActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvPublishQuestionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call throws instead of quietly doing nothing, because target was nulled by the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.etQuestionContent = null;
      target.tvRemainNumber = null;
      target.gvPicture = null;

      // The listeners are removed through the views saved during bind, since the activity has no
      // fields for these two views.
      btnBackView.setOnClickListener(null);
      tvPublishQuestionView.setOnClickListener(null);
    }
  }
}
