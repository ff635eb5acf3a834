/*
 * Binds eight view fields of AswerDetail2Activity to views found by resource id in a source, and
 * later clears them again. bind looks up each view with findRequiredView and casts it to the
 * field's type with castView, then returns an InnerUnbinder that holds the target. Calling unbind
 * on that object nulls the same eight fields and drops its reference to the target, so it works
 * once only.
 */
package cc.talrilin.a.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class AswerDetail2Activity$$ViewBinder<T extends AswerDetail2Activity> implements ViewBinder<T>{


    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup. createUnbinder is protected, so a subclass
        // can return its own InnerUnbinder subclass that clears more fields.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The single view local is reused for every lookup. Each find/cast pair must pass the same
        // id, and the same field description, in both calls.
        view = finder.findRequiredView(source, R.id.tv_answerdetail_back,"field 'tvAnswerdetailBack'");
        target.tvAnswerdetailBack = finder.castView(view, R.id.tv_answerdetail_back,"field 'tvAnswerdetailBack'");

        view = finder.findRequiredView(source, R.id.tv_answerdetail_publish,"field 'tvAnswerdetailPublish'");
        target.tvAnswerdetailPublish = finder.castView(view, R.id.tv_answerdetail_publish,"field 'tvAnswerdetailPublish'");

        view = finder.findRequiredView(source, R.id.lv_answerDetail,"field 'lvAnswerDetail'");
        target.lvAnswerDetail = finder.castView(view, R.id.lv_answerDetail,"field 'lvAnswerDetail'");

        view = finder.findRequiredView(source, R.id.et_poppupwindow,"field 'etPoppupwindow'");
        target.etPoppupwindow = finder.castView(view, R.id.et_poppupwindow,"field 'etPoppupwindow'");

        view = finder.findRequiredView(source, R.id.tv_poppupwindow_send,"field 'tvPoppupwindowSend'");
        target.tvPoppupwindowSend = finder.castView(view, R.id.tv_poppupwindow_send,"field 'tvPoppupwindowSend'");

        view = finder.findRequiredView(source, R.id.iv_poppupwindow_add,"field 'ivPoppupwindowAdd'");
        target.ivPoppupwindowAdd = finder.castView(view, R.id.iv_poppupwindow_add,"field 'ivPoppupwindowAdd'");

        view = finder.findRequiredView(source, R.id.gv_poppupwindow_image,"field 'gvPoppupwindowImage'");
        target.gvPoppupwindowImage = finder.castView(view, R.id.gv_poppupwindow_image,"field 'gvPoppupwindowImage'");

        view = finder.findRequiredView(source, R.id.rl_pupwindow,"field 'rlPupwindow'");
        target.rlPupwindow = finder.castView(view, R.id.rl_pupwindow,"field 'rlPupwindow'");
        return unbinder;
    }


    /**
     * Hook that a subclass can override so it supplies a different InnerUnbinder.
     */
    protected  InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends AswerDetail2Activity> implements Unbinder {

        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind reaches this check with target already null, and it throws rather
            // than doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
                unbind(target);
            // Clearing target after unbind(target) makes each unbinder single-use.
            target = null;
        }

        /**
         * Must null exactly the fields that bind assigns. A field added to bind but not here keeps
         * its view reference after unbinding.
         */
        protected void unbind(T target) {
            target.tvAnswerdetailBack = null;
            target.tvAnswerdetailPublish = null;
            target.lvAnswerDetail = null;
            target.etPoppupwindow = null;
            target.tvPoppupwindowSend = null;
            target.ivPoppupwindowAdd = null;
            target.gvPoppupwindowImage = null;
            target.rlPupwindow = null;
        }
    }
}
