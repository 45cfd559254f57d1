/*
 * Pager adapter over a given list of fragments with optional titles. setFragments removes the
 * previous fragments from the FragmentManager in one transaction that it executes immediately,
 * then swaps the list and notifies the pager. Titles fall back to empty text when the title list
 * is null or empty.
 */
package com.sollevel.common.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.sollevel.common.commonutils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是对于FragmentPagerAdapter的一个封装
 */

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    List<Fragment> fragmentList  = new ArrayList<>();
    private List<String> mTitles;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> datas) {
        super(fm);
        // Keeps the caller's list object itself rather than a copy.
        fragmentList=datas;
    }

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> datas, List<String> titles) {
        super(fm);
        mTitles = titles;
        // At this point fragmentList is still the initial empty list, so the removal transaction
        // removes nothing.
        setFragments(fm, datas,titles);
    }

    public void setFragments(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        mTitles = titles;
        if (this.fragmentList != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragmentList) {
                ft.remove(f);
            }
            // commitAllowingStateLoss lets the removal run even after state is saved.
            // executePendingTransactions applies it before the new list is installed.
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.fragmentList = fragments;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A non-empty title list must be at least as long as the fragment list, or get throws for
        // the higher positions.
        return !CollectionUtils.isNullOrEmpty(mTitles) ? mTitles.get(position) : "";
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }


}
