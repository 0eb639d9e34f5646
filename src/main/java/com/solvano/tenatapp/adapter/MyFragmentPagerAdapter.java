/*
 * Supplies a two-page ViewPager with WareHouseFregment instances built through its newInstance
 * factory.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvano.tenatapp.fragment.WareHouseFregment;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    final int PAGE_COUNT = 2;
    private Context context;

    public MyFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
    @Override
    public Fragment getItem(int position) {
        // Pages are numbered from one, so positions 0 and 1 create fragments for 1 and 2.
        return WareHouseFregment.newInstance(position + 1);
    }
}
