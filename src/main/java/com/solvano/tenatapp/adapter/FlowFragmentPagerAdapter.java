/*
 * Supplies a two-page pager of WareHouseFlowFragment instances. Positions 0 and 1 create fragments
 * with the arguments 1 and 2.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvano.tenatapp.fragment.WareHouseFlowFragment;

public class FlowFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * getCount returns this value, so getItem is only asked for positions 0 and 1.
     */
    final int PAGE_COUNT = 2;

    public FlowFragmentPagerAdapter(final FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(final int position) {
        return WareHouseFlowFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
