/*
 * A title-less dialog offering to share to a WeChat friend or to moments, or to cancel. Each
 * button passes its code (0, 1 or 2) to the listener set through setOperationListener, and that
 * listener also has to dismiss the dialog. Clicks are ignored while no listener is set.
 */
package cc.talrilin.a.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.talrilin.a.R;

/**
 * 分享方式的dialog fragment：微信好友、朋友圈、取消
 */
public class ShareFragment extends DialogFragment implements View.OnClickListener {

    /**
     * A plain field, so after the system recreates the fragment it stays null until
     * setOperationListener is called again.
     */
    private ShareOperationListener mListener;

    /**
     * The empty public constructor lets the framework recreate the fragment.
     */
    public ShareFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        view.findViewById(R.id.tv_share_friend).setOnClickListener(this);
        view.findViewById(R.id.tv_share_moment).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    public void setOperationListener(ShareOperationListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        // The interface treats any code other than 0 or 1 as cancel, and 2 is the value sent here
        // for it.
        switch (view.getId()) {
            case R.id.tv_share_friend:
                mListener.handleByOperationType(0);
                break;
            case R.id.tv_share_moment:
                mListener.handleByOperationType(1);
                break;
            case R.id.tv_cancel:
                mListener.handleByOperationType(2);
                break;
        }
    }

    /**
     * 0 微信好友, 1 朋友圈, 其它 取消；由调用方自己dismiss
     */
    public interface ShareOperationListener {
        void handleByOperationType(int type);
    }
}
