/*
 * Binds the gift detail screen's views and click handlers. bind looks up each required view by id
 * in the source, casts it into the activity's fields, and attaches debounced click listeners to
 * the back and share buttons that forward to the activity's onClick. The returned unbinder keeps
 * the two clickable views so unbind can detach their listeners and null the fields. Unbinding
 * works once, after bind.
 */
package cc.talrilin.a.mainPage;

import android.support.annotation.CallSuper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

public class GiftDetailActivity$$ViewBinder<T extends cc.talrilin.a.mainPage.GiftDetailActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the quoted
        // text names the field in that failure.
        view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
        target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
        target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        // The activity has no field for the back button, so the unbinder keeps the view to clear
        // its listener later.
        unbinder.btnBackView = view;
        // The listener captures the final target and sends every tap to its onClick, which
        // switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        unbinder.tvShareView = view;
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
     * Simplifies the {@link cc.talrilin.a.mainPage.GiftDetailActivity} binding.
     */
    protected static class InnerUnbinder<T extends cc.talrilin.a.mainPage.GiftDetailActivity> implements Unbinder {
        private T target;

        View btnBackView;

        View tvShareView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @CallSuper @Override public final void unbind() {
            // A second call finds target already null and throws instead of clearing bindings
            // twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Dropping the reference marks the bindings as cleared and lets go of the activity.
            target = null;
        }

        protected void unbind(T target) {
            target.webView = null;
            target.tvTitle = null;
            target.tvWebErr = null;

            // Removing the listeners drops the anonymous classes that still capture the activity.
            btnBackView.setOnClickListener(null);

            tvShareView.setOnClickListener(null);
        }
    }
}
