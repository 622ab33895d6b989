/*
 * Pages through a fixed set of three intro fragments. As a FragmentStatePagerAdapter, it can
 * destroy off-screen pages and keep only their saved state.
 */
package com.privivik.trace.draw.sketch.masterpiece.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.privivik.trace.draw.sketch.masterpiece.fragment.FragmentIntro1;
import com.privivik.trace.draw.sketch.masterpiece.fragment.FragmentIntro2;
import com.privivik.trace.draw.sketch.masterpiece.fragment.FragmentIntro3;

public class IntroPagerAdapter extends FragmentStatePagerAdapter {
    public IntroPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 use newInstance. Any other position, 2 included, builds FragmentIntro3
        // directly.
        if (position == 0) {
            return FragmentIntro1.newInstance();
        } else if (position == 1) {
            return FragmentIntro2.newInstance();
        } else
            return new FragmentIntro3();
    }

    @Override
    public int getCount() {
        // Must match the branches in getItem. Raising it would make every extra page another
        // FragmentIntro3.
        return 3;
    }
}
