/*
 * Builds one ViewPager page per LineGraph in the list given to the constructor. instantiateItem
 * inflates a row layout, puts the chart view built by LineGraphHelper for that position into the
 * graph container, fills the legend container from the shared legend list, and attaches the page
 * to the pager. Every page gets the same legend list. The page view itself is the key object,
 * which is why isViewFromObject compares by identity and destroyItem removes that same view. Page
 * titles come from a fixed array, indexed by position.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.achart.utils.GraphUtils;
import com.tcs.socialsoccer.achart.utils.LineGraphHelper;
import com.tcs.socialsoccer.bean.Legend;
import com.tcs.socialsoccer.bean.LineGraph;

import java.util.ArrayList;
import java.util.List;

public class ComparePagerAdapter extends PagerAdapter {
	private Context mContext = null;
	private LineGraphHelper lineGraphHelper = null;
	private ArrayList<LineGraph> mLineGraphList;
	private List<Legend> mLegendList;
	private LayoutInflater inflater;
	
	 // Sets the passed the values.
	public ComparePagerAdapter(Context context, ArrayList<LineGraph> lineGraphList, List<Legend> legendList) {
		mContext = context;
		mLineGraphList = lineGraphList;
		mLegendList = legendList;
		// Looked up once here and reused by every instantiateItem call; the context must provide
		// the layout inflater service.
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
    /**
     * Titles indexed by page position, so page 0 is titled "Today" and page 2 "One week".
     */
    private static final String[] CONTENT = new String[] { "Today", "Past 3 days", "One week"};

    
    @Override
    public int getCount() {
    	return mLineGraphList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View layout = inflater.inflate(R.layout.compare_view_pager_row_layout, null);

        LinearLayout digitalActivityGraphLayout = (LinearLayout)layout.findViewById(R.id.digital_activity_graph_layout);
		
		//create the linear graph view and put it in the container provided.
		lineGraphHelper = new LineGraphHelper(mContext, mLineGraphList.get(position));
		View lineGraphview = lineGraphHelper.getLineGraphView();
		// A null chart view leaves the graph container empty, while the legend below is still
		// filled.
		if(lineGraphview != null)
			digitalActivityGraphLayout.addView(lineGraphview);

		LinearLayout legendLayout = (LinearLayout)layout.findViewById(R.id.legend_layout);
		//fill the legend list in the layout container provided.
		GraphUtils.generateLegendLayout(mContext, mLegendList, legendLayout);

        ((ViewPager) container).addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        ((ViewPager) container).removeView((View)view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means this adapter adds nothing to the pager's saved state.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CONTENT[position];
    }
}
