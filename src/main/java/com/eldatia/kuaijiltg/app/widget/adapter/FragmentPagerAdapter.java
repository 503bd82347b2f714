/*
 * Supplies a ViewPager with pages from a list of BaseUnitFragment that is set after construction;
 * until setFragments is called the pager sees zero pages, and each position maps straight to the
 * list index.
 */
package com.eldatia.kuaijiltg.app.widget.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment;

import java.util.List;

public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List<BaseUnitFragment> mFragments;

    public FragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public BaseUnitFragment getItem(int position) {
        return mFragments == null ? null : mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    public List<BaseUnitFragment> getFragments() {
        return mFragments;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list reach the pager only after
     * another notifyDataSetChanged; returns this for chaining.
     */
    public FragmentPagerAdapter setFragments(List<BaseUnitFragment> d) {
        this.mFragments = d;
        notifyDataSetChanged();
        return this;
    }

}
