/*
 * A title-less dialog offering camera, album or cancel. Each button reports a fixed code to the
 * listener set through setOperationListener, and that listener is left to dismiss the dialog.
 * Clicks that arrive before a listener is set are ignored.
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
 * 选择图片方式的dialog fragment：拍照、从相册选择、取消
 */
public class ModifyAvatarFragment extends DialogFragment implements View.OnClickListener {

    /**
     * A plain field, so it is not kept across recreation. If the system rebuilds this fragment,
     * the field is null until the host calls setOperationListener again, and clicks do nothing.
     */
    private AvatarOperationListener mListener;

    /**
     * The empty public constructor lets the framework recreate the fragment.
     */
    public ModifyAvatarFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_avatar, container, false);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_album).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    public void setOperationListener(AvatarOperationListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        // Cancel is reported as 2 rather than dismissing here, so the listener has to close the
        // dialog for every code, including 2.
        switch (view.getId()) {
            case R.id.tv_camera:
                mListener.handleByOperationType(0);
                break;
            case R.id.tv_album:
                mListener.handleByOperationType(1);
                break;
            case R.id.tv_cancel:
                mListener.handleByOperationType(2);
                break;
        }
    }

    /**
     * 0 拍照, 1 相册, 2 取消；由调用方自己dismiss
     */
    public interface AvatarOperationListener {
        void handleByOperationType(int type);
    }
}
