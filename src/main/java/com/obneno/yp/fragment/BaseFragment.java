/*
 * Template for fragments. onCreateView inflates the layout the subclass names, binds its views
 * with ButterKnife, caches the Context, then calls initView and initData in that order before
 * returning the view.
 */
package com.obneno.yp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        // Binding before initView means the annotated view fields are filled when subclasses start
        // using them.
        ButterKnife.bind(this, view);
        // mContext is only set here, so it stays null until the first view is created.
        mContext = getContext();
        initView();
        initData();
        return view;
    }

    protected abstract int getLayoutResourceId();

    protected abstract void initView();

    protected abstract void initData();
}
