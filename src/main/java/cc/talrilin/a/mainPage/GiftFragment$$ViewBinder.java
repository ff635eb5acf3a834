/*
 * Binds the gift tab fragment's views from its inflated layout into the fragment's fields. Three
 * of them, the avatar, the my-gift text and the search bar, also get debounced click listeners
 * that forward to the fragment's onClick. The returned unbinder keeps its own references to those
 * three views, so unbind can remove their listeners and then null every bound field. Unbinding
 * works once, after bind.
 */
package cc.talrilin.a.mainPage;

import android.support.annotation.CallSuper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.a.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GiftFragment$$ViewBinder<T extends cc.talrilin.a.mainPage.GiftFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each findRequiredView fails with the quoted description if the layout lacks the id, so a
        // layout change surfaces here at bind time.
        view = finder.findRequiredView(source, R.id.ll_title_root, "field 'llTitleRoot'");
        target.llTitleRoot = finder.castView(view, R.id.ll_title_root, "field 'llTitleRoot'");
        // The description names both the field and the method, so a missing-view failure reports
        // both uses of this id.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        // Stored in the unbinder as well as the fragment so the listener can be removed without
        // reading the fragment's field.
        unbinder.ivAvatarView = view;
        // Like the other two listeners, this captures the final target and forwards the tapped
        // view, and the fragment tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
        target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
        view = finder.findRequiredView(source, R.id.tv_user_email, "field 'tvUserEmail'");
        target.tvUserEmail = finder.castView(view, R.id.tv_user_email, "field 'tvUserEmail'");
        view = finder.findRequiredView(source, R.id.tv_my_gift, "field 'tvMyGift' and method 'onClick'");
        target.tvMyGift = finder.castView(view, R.id.tv_my_gift, "field 'tvMyGift'");
        unbinder.tvMyGiftView = view;
        // Same debounced forwarding as the avatar; the fragment decides by id whether to show
        // login or the gift list.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClick'");
        target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
        unbinder.llSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The web view and error text are fields only, with no listeners, so the unbinder keeps no
        // extra reference to them.
        view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
        target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
        view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
        target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
        // The caller keeps this unbinder; it is the only object that can later detach the three
        // click listeners.
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Simplifies the {@link cc.talrilin.a.mainPage.GiftFragment} binding.
     */
    protected static class InnerUnbinder<T extends cc.talrilin.a.mainPage.GiftFragment> implements Unbinder {
        private T target;

        View ivAvatarView;

        View tvMyGiftView;

        View llSearchView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @CallSuper @Override public final void unbind() {
            // Once target has been nulled, any further call throws instead of touching the views
            // again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Dropping the reference marks the bindings as cleared and releases the fragment.
            target = null;
        }

        protected void unbind(T target) {
            target.llTitleRoot = null;

            // For each clickable view, the listener is removed through the unbinder's own
            // reference before the fragment's field is nulled.
            ivAvatarView.setOnClickListener(null);
            target.ivAvatar = null;
            target.tvUserName = null;
            target.tvUserEmail = null;

            tvMyGiftView.setOnClickListener(null);
            target.tvMyGift = null;

            llSearchView.setOnClickListener(null);
            target.llSearch = null;

            // These two only need their fields cleared, since no listener was set on them.
            target.webView = null;
            target.tvWebErr = null;
        }
    }
}
