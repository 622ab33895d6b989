/*
 * Shows the second intro page by inflating fragment_intro2 unattached, leaving it to the fragment
 * manager to add the view to its container.
 */
package com.privivik.trace.draw.sketch.masterpiece.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privivik.trace.draw.sketch.masterpiece.R;

/**
 * Intro page 2: its picture.
 */
public class FragmentIntro2 extends Fragment {

    /**
     * No arguments are set, so this is the same as the no-argument constructor.
     */
    public static FragmentIntro2 newInstance() {
        return new FragmentIntro2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro2, container, false);
    }
}
