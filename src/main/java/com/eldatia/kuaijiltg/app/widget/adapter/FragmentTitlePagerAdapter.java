/*
 * Backs a tabbed ViewPager with two parallel lists, fragments and titles, which add keeps in step
 * and bindData replaces together. A tab's title is the title list entry at the same index, so both
 * lists must be the same length. getItemPosition answers POSITION_NONE, so after any
 * notifyDataSetChanged the pager treats every page as changed and asks for the items again.
 * getItemId uses the fragment's hashCode, so a new fragment instance at an existing position
 * normally gets a different id from the one the FragmentManager already holds.
 */
package com.eldatia.kuaijiltg.app.widget.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eldatia.kuaijiltg.app.units.course.page.CourseLogFragment;
import com.eldatia.kuaijiltg.app.units.question_set.page.QuestionLogFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTitlePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mPageTitleList = new ArrayList<>();

    public FragmentTitlePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public FragmentTitlePagerAdapter(FragmentManager fm) {
        super(fm);

    }

    /**
     * Linear scan for the first page that is a CourseLogFragment; returns null when there is none.
     */
    public Fragment getCourseLogFragment() {
        for (int i = 0; i < getCount(); i++) {
            if ((getItem(i) instanceof CourseLogFragment)) {
                return getItem(i);
            }
        }
        return null;
    }

    public Fragment getQuestionLogFragment() {
        for (int i = 0; i < getCount(); i++) {
            if ((getItem(i) instanceof QuestionLogFragment)) {
                return getItem(i);
            }
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments == null ? null : mFragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mFragments.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the default title only when bindData was given a null title list; a title
        // list shorter than the fragment list throws IndexOutOfBoundsException.
        if (mPageTitleList != null) {
            return mPageTitleList.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    /**
     * Appends without calling notifyDataSetChanged, so call it before the adapter is attached, or
     * notify afterwards.
     */
    public FragmentTitlePagerAdapter add(Fragment d, String title) {
        mFragments.add(d);
        mPageTitleList.add(title);
        return this;
    }

    public FragmentTitlePagerAdapter bindData(List<Fragment> d, List<String> pageTitleList) {
        this.mFragments = d;
        this.mPageTitleList = pageTitleList;
        notifyDataSetChanged();
        return this;
    }

    public FragmentTitlePagerAdapter setFragments(List<Fragment> d) {
        this.mFragments = d;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Empties the current lists before swapping in new ones, so a list a caller passed in through
     * bindData or setFragments is also emptied.
     */
    public void clear() {
        mFragments.clear();
        mPageTitleList.clear();
        mFragments = new ArrayList<>();
        mPageTitleList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
