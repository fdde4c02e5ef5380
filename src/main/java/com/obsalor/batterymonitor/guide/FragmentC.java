/*
 * Last guide page. It inflates its layout, passes it to ViewUtils.bind, sizes the start button and
 * offers the way on to the index screen. Between onActivityCreated and onDestroyView it is
 * registered on EventBus. On each ClassEvent it asks ViewUtil to relabel the host activity's whole
 * content tree.
 */
package com.obsalor.batterymonitor.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.uitils.ScreenUtils;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentC extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化ioc
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fragment_c, container, false);

        ViewUtils.bind(this, view);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        //根节点
        View root = getActivity().findViewById(android.R.id.content);

        // The host activity's content root is passed rather than this fragment's own view, so the
        // relabelling reaches everything on screen.
        ViewUtil.updateViewLanguage(root);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Sets the button to a third of the screen width, e.g. 1080 gives 360. The field carries
        // @ViewById and is assigned nowhere else in this class, so it depends on the
        // ViewUtils.bind call in onCreateView, which runs before this callback.
        startTextView.setWidth(screenWidth / 3);
        startTextView.setOnClickListener((v) -> {
            startActivity(new Intent(getActivity(), IndexActivity.class));
            // Finishing the host activity takes the guide off the back stack, so Back from the
            // index screen does not return here.
            getActivity().finish();
        });
    }

    @ViewById(R.id.startTextView)
    AppTextView startTextView;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
