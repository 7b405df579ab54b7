/*
 * Shows a settings list with three rows that animate in, and each tap opens the matching screen.
 * Team and player selection are opened with a "from_settings" flag, while About gets no extras.
 * Row positions must stay in the same order as the strings added to the list.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tcs.socialsoccer.About;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SelectedPlayerListActivtiy;
import com.tcs.socialsoccer.TeamSelectionActivtiy;
import com.tcs.socialsoccer.adapter.SettingAdapter;

import java.util.ArrayList;

public class SettingFragment extends BaseFragment {

	private ListView listview;
	private SettingAdapter settingdapter;
	private ArrayList list;
	private Context mContext;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent and attached by the fragment framework.
		return inflater.inflate(R.layout.settings_listview, null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = this.getActivity();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		listview = (ListView) view.findViewById(R.id.listview);
		list = new ArrayList();
		list.add("Favourite Team");
		list.add("Favourite Player");
		list.add("About");
		showHeader();
		setHeaderTittle("Settings");
		// Must run after listview is assigned, because it installs the layout animation on it.
		setListLayoutAnimation();
		
		settingdapter = new SettingAdapter(mContext, list);
		listview.setAdapter(settingdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon,
					long id) {
				// Positions map to the order of the list entries: 0 team, 1 player, 2 About. Any
				// other position does nothing.
				if(positon==0)
				{
					Intent i= new Intent(mContext,TeamSelectionActivtiy.class);
					i.putExtra("from_settings", true);
					startActivity(i);
					
				}
				else if(positon==1)
				{
					Intent i= new Intent(mContext,SelectedPlayerListActivtiy.class);
					i.putExtra("from_settings", true);
					startActivity(i);
					
				}else if (positon==2){
					Intent i= new Intent(mContext,About.class);
					startActivity(i);
					
				}
			}
		});

	}
	
	private void setListLayoutAnimation() {
		// The fade (100 ms) and the slide (300 ms) run together, and the true argument makes them
		// share one interpolator.
		AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        // Each row starts five of its own heights above its place and slides down to it.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -5.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(300);
        set.addAnimation(animation);

        // The 0.5 delay is a fraction of the animation duration, so each row starts half an
        // animation later than the row before it.
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        listview.setLayoutAnimation(controller);

	}
}
