/*
 * Shows the activity_fragment_a layout as the first guide page and nothing else. The view is
 * inflated with attachToRoot false because the fragment framework adds it to container itself.
 */
package com.obsalor.batterymonitor.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsalor.batterymonitor.R;

public class FragmentA extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.activity_fragment_a, container, false);
    }
}
