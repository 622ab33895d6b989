/*
 * Shows the first intro page by inflating fragment_intro1 without attaching it, since the fragment
 * manager adds the returned view to the container itself.
 */
package com.privivik.trace.draw.sketch.masterpiece.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privivik.trace.draw.sketch.masterpiece.R;

/**
 * Intro page 1: its picture.
 */
public class FragmentIntro1 extends Fragment {

    /**
     * The page takes no arguments, so the factory only builds a plain instance.
     */
    public static FragmentIntro1 newInstance() {
        return new FragmentIntro1();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro1, container, false);
    }
}
