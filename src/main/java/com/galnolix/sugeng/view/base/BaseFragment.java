/*
 * Common fragment base. Subclasses supply their view through inflate. onCreateView wraps it with a
 * ButterKnife bind, and onDestroyView undoes the bind. When isRegisterEventBus is true, the
 * fragment registers with the default EventBus in onCreate and unregisters in onDestroy. When
 * isImmersionBarEnabled is true, initImmersionBar runs in onActivityCreated, and a subclass that
 * sets mImmersionBar gets it destroyed in onDestroy.
 */
package com.galnolix.sugeng.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnolix.common.bar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    protected ImmersionBar mImmersionBar;
    private Unbinder unbinder;

    /** 没有参数时也给一个空 Bundle */
    public static <T extends Fragment> T newInstance(Class<T> cls, Bundle args) {
        T fragment;
        try {
            fragment = cls.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        // Because a Bundle is always set, subclasses can read arguments without handling a missing
        // Bundle.
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    protected abstract View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public FragmentActivity getAttachActivity() {
        return getActivity();
    }

    public boolean isAttach() {
        return isAdded();
    }

    public View requireView() {
        return getView();
    }

    protected boolean isImmersionBarEnabled() {
        return false;
    }

    protected void initImmersionBar() {
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, savedInstanceState);
        // The Unbinder is kept so that onDestroyView can release the bound view references.
        // onDestroyView relies on this line having run.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
