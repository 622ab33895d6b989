/*
 * Shows the third intro page from fragment_intro3; unlike the other two pages it has no factory
 * method, so it is built with its public no-argument constructor.
 */
package com.privivik.trace.draw.sketch.masterpiece.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privivik.trace.draw.sketch.masterpiece.R;

/**
 * Intro page 3: its picture.
 */
public class FragmentIntro3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_intro3, container, false);
    }
}
