/*
 * Shows the activity_fragment_b layout as the second guide page and has no logic of its own. The
 * view is inflated unattached because the fragment framework adds it to container itself.
 */
package com.obsalor.batterymonitor.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsalor.batterymonitor.R;

public class FragmentB extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.activity_fragment_b, container, false);
    }
}
