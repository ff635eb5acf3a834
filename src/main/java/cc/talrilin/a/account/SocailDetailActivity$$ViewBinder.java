/*
 * Binds the eight view fields of SocailDetailActivity from its layout and returns an unbinder that
 * clears them again. bind looks up each id on the source through the Finder, casts the view to the
 * field's declared type and stores it on the target. The required lookup means a missing id fails
 * the whole bind with an exception instead of leaving a null field. createUnbinder is a protected
 * hook, so a subclass binder can return its own InnerUnbinder that clears extra fields.
 */
package cc.talrilin.a.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class SocailDetailActivity$$ViewBinder<T extends cc.talrilin.a.account.SocailDetailActivity> implements butterknife.internal.ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The quoted field description is only used in the error message when the id is absent or
        // the view has the wrong type.
        view = finder.findRequiredView(source, cc.talrilin.a.R.id.tv_socaildetail_back, "field 'tvSocaildetailBack'");
        target.tvSocaildetailBack = finder.castView(view, cc.talrilin.a.R.id.tv_socaildetail_back, "field 'tvSocaildetailBack'");
        view = finder.findRequiredView(source, cc.talrilin.a.R.id.tv_socaildetail_publish, "field 'tvSocaildetailPublish'");
        target.tvSocaildetailPublish = finder.castView(view, cc.talrilin.a.R.id.tv_socaildetail_publish, "field 'tvSocaildetailPublish'");
        view = finder.findRequiredView(source, cc.talrilin.a.R.id.lv_socailDetail, "field 'lvSocailDetail'");
        target.lvSocailDetail = finder.castView(view, cc.talrilin.a.R.id.lv_socailDetail, "field 'lvSocailDetail'");
        view = finder.findRequiredView(source, cc.talrilin.a.R.id.et_poppupwindow, "field 'etPoppupwindow'");
        target.etPoppupwindow = finder.castView(view, cc.talrilin.a.R.id.et_poppupwindow, "field 'etPoppupwindow'");
        view = finder.findRequiredView(source, cc.talrilin.a.R.id.tv_poppupwindow_send, "field 'tvPoppupwindowSend'");
        target.tvPoppupwindowSend = finder.castView(view, cc.talrilin.a.R.id.tv_poppupwindow_send, "field 'tvPoppupwindowSend'");
        view = finder.findRequiredView(source, cc.talrilin.a.R.id.iv_poppupwindow_add, "field 'ivPoppupwindowAdd'");
        target.ivPoppupwindowAdd = finder.castView(view, cc.talrilin.a.R.id.iv_poppupwindow_add, "field 'ivPoppupwindowAdd'");
        view = finder.findRequiredView(source, cc.talrilin.a.R.id.gv_poppupwindow_image, "field 'gvPoppupwindowImage'");
        target.gvPoppupwindowImage = finder.castView(view, cc.talrilin.a.R.id.gv_poppupwindow_image, "field 'gvPoppupwindowImage'");
        view = finder.findRequiredView(source, cc.talrilin.a.R.id.rl_pupwindow, "field 'rlPupwindow'");
        target.rlPupwindow = finder.castView(view, cc.talrilin.a.R.id.rl_pupwindow, "field 'rlPupwindow'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Keeps the target between bind and unbind; unbind works once, because target is then null and
     * a second call throws IllegalStateException.
     */
    protected static class InnerUnbinder<T extends cc.talrilin.a.account.SocailDetailActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Nulls exactly the fields bind assigned, so the activity holds no view references
         * afterwards; an override should still call this to clear them.
         */
        protected void unbind(T target) {
            target.tvSocaildetailBack = null;
            target.tvSocaildetailPublish = null;
            target.lvSocailDetail = null;
            target.etPoppupwindow = null;
            target.tvPoppupwindowSend = null;
            target.ivPoppupwindowAdd = null;
            target.gvPoppupwindowImage = null;
            target.rlPupwindow = null;
        }
    }
}
