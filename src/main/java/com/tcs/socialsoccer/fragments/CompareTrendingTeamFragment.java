/*
 * Lets the user pick teams to compare against a default team, then opens a sentiment or
 * digital-activity comparison screen. On view creation the cached trending-team JSON is parsed,
 * each team matched against the "list" argument is marked selected, and the default team is pulled
 * out of the list and shown in its own row above it. The remaining teams go to a list adapter,
 * which reports check changes back through checked() and unChecked() to show or hide the done
 * button. The "type" argument chooses which activity receives the final selection, and screen time
 * is recorded from onCreate to onDestroyView.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tcs.socialsoccer.ActivityTrend;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SentimentActivity;
import com.tcs.socialsoccer.adapter.CompareTopTrendAdapterTeam;
import com.tcs.socialsoccer.bean.TrendingTeam;
import com.tcs.socialsoccer.interfaces.EditTrendListnerInterface;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.ScreenActivityHelper;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CompareTrendingTeamFragment extends Fragment implements EditTrendListnerInterface {

    /**
     * Raw cached JSON; trendingTeamList is parsed from it only when it is non-empty.
     */
    private String trendingTeamJson;
    private RequestHelper requestHelper;
    private CompareTopTrendAdapterTeam customGridAdapter;
    /**
     * The default team, shown in the fixed header row and always sent first with isDefault "1".
     */
    private TrendingTeam selTrendingTeam;

    /**
     * Index in the parsed list of the cached team matching the default argument, or -1 when none
     * matched, which makes prepareTeamList build the default from the argument itself.
     */
    private int defaultPosition = -1;
    /**
     * Number of selected teams, default included; a value above 1 means at least one team besides
     * the default, so done starts visible.
     */
    private int checkedCount = 0;
    private TextView heading;
    private LinearLayout parent;
    private ListView listView;
    private TextView done;
    private List<TrendingTeam> trendingTeamList;

    /**
     * Either "SENTIMENT_COMPARE" or "DIGITAL_COMPARE" chooses the destination when done is tapped;
     * other values do nothing.
     */
    private String screenType;

    /**
     * Argument entries with the keys "id", "isDefault" ("1" or "0"), "name" and "imageUrl".
     */
    private ArrayList<HashMap<String, String>> mTrendingTeamNameList;

    /**
     * Returns a fragment with no arguments, so the caller must set "type" and "list" before it is
     * attached.
     */
    public static Fragment newInstance() {
        return new CompareTrendingTeamFragment();
    }

    private Context mContext;

    /**
     * Called when a fragment is first attached to its activity. onCreate(Bundle)
     * will be called after this.
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mContext = activity;
    }

    /**
     * Called to do initial creation of a fragment. This is called after
     * onAttach(Activity) and before onCreateView(LayoutInflater, ViewGroup,
     * Bundle).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If reading the arguments throws, the exception is swallowed and screenType and the
            // list stay null.
            Bundle bundle = getArguments();
            if (bundle.containsKey("type")) {
                screenType = bundle.getString("type");
            }
            if (bundle.containsKey("list")) {
                mTrendingTeamNameList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
            }
        } catch (Exception ex) {
        }

        // Starts the "CompareTeam" timing that stopTracking closes in onDestroyView.
        startTrackingTeam();
        // Created here because prepareTeamList, called later from onViewCreated, reads the cache
        // through it.
        requestHelper = new RequestHelper(getActivity());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.compare, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        heading = (TextView) view.findViewById(R.id.menu_header);
        heading.setText(R.string.compare_with);

        // Must run before createSelectedTeam and the adapter setup, since it fills
        // selTrendingTeam, trendingTeamList, defaultPosition and checkedCount.
        prepareTeamList();

        parent = (LinearLayout) view.findViewById(R.id.selPlayerOrTeam);
        listView = (ListView) view.findViewById(R.id.listView1);
        listView.setVerticalScrollBarEnabled(false);

        done = (TextView) view.findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenType.equals("SENTIMENT_COMPARE")) {
                    goToSentimentTrend();
                }
                if (screenType.equals("DIGITAL_COMPARE")) {
                    goToActivityTrend();
                }

            }
        });

        createSelectedTeam();//selected team

        // The adapter gets the list with the default already removed, plus the starting count and
        // this fragment as the listener for checked() and unChecked().
        customGridAdapter = new CompareTopTrendAdapterTeam(getActivity(),
                R.layout.top_trending_compare_list_row, trendingTeamList, defaultPosition, checkedCount, CompareTrendingTeamFragment.this);
        listView.setAdapter(customGridAdapter);

        if (checkedCount > 1) {
            done.setVisibility(View.VISIBLE);
        } else {
            done.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the list-row layout for a single fixed row for the default team; the checkbox is
     * given the tick drawable so the row reads as permanently selected.
     */
    private void createSelectedTeam() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.top_trending_compare_list_row, null);
        TextView teamName = (TextView) view.findViewById(R.id.item_name);
        ImageView teamImage = (ImageView) view.findViewById(R.id.item_image);
        CheckBox chkBox = (CheckBox) view.findViewById(R.id.checked);
        teamName.setText(selTrendingTeam.getTeamName());
        ImageUtils.loadImage(mContext, Utils.getImageUrl(selTrendingTeam.getTeamId()), teamImage);
        chkBox.setButtonDrawable(R.drawable.tick);
        parent.addView(view);
    }

    private void prepareTeamList() {
        // Teams come only from the local cache here; no network request is made.
        trendingTeamJson = requestHelper.readTrendingTeamsFromCache(mContext);

        if ((trendingTeamJson != null) && (trendingTeamJson.length() > 0)) {
            trendingTeamList = parseResponse(trendingTeamJson);
        }

        if ((trendingTeamList != null) && !trendingTeamList.isEmpty()) {
            int index = 0;
            // Every team is scanned, so passed teams after the default one are selected too.
            for (TrendingTeam mTrendTeam : trendingTeamList) {

                // Each cached team whose id matches an argument entry is marked selected and
                // counted. selTrendingTeam is the default one.
                for (HashMap<String, String> trendMap : mTrendingTeamNameList) {
                    String id = trendMap.get("id");
                    String isDefault = trendMap.get("isDefault");

                    if (mTrendTeam.getTeamId().equals(id)) {
                        mTrendTeam.setSelected(true);
                        checkedCount++;
                        // isDefault must be a numeric string, or parseInt throws. When more than
                        // one default matches, the last one wins.
                        if (Integer.parseInt(isDefault) == 1) {
                            selTrendingTeam = mTrendTeam;
                            mTrendTeam.setDefault(true);
                            defaultPosition = index;
                        }
                    }
                }
                index++;
            }

            // Removal waits until the scan ends so indices stay valid during it. Example: with
            // cached teams [B, C, A], default A and extra B, the scan gives checkedCount 2 and
            // defaultPosition 2, leaves [B, C], and done becomes visible.
            if (defaultPosition >= 0) {
                trendingTeamList.remove(defaultPosition);
            }

        }

        // No cached team matched a default, including when the cache was empty or unparsable, so
        // the first argument entry becomes the default, built from its own id, name and imageUrl.
        if (defaultPosition < 0) {
            HashMap<String, String> trendMap = mTrendingTeamNameList.get(0);
            selTrendingTeam = new TrendingTeam();
            selTrendingTeam.setTeamId(trendMap.get("id"));
            selTrendingTeam.setTeamImageUrl(trendMap.get("imageUrl"));
            selTrendingTeam.setTeamName(trendMap.get("name"));
            checkedCount++;
        }
    }


    /**
     * Yields the team list only when "status" equals "SUCCESS" ignoring case and "teamList" is
     * present; any other case, or a parse error, returns null.
     */
    private List<TrendingTeam> parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response.toString());
            String status = json.getString("status");
            if (!TextUtils.isEmpty(status)
                    && status.equalsIgnoreCase("SUCCESS")) {
                if ((json.has("teamList")) && (json.get("teamList") != null)) {
                    // The "teamList" value is passed on as a string for RequestHelper to turn into
                    // TrendingTeam objects.
                    return requestHelper.getTrendingTeamList(json.optString("teamList"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the selection in order: the default first with isDefault "1", then each team still
     * selected in the list with "0". Because the default was removed from the list, it appears
     * only once.
     */
    private void goToSentimentTrend() {
        if (trendingTeamList.size() > 0) {
            ArrayList<HashMap<String, String>> trendTeamList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> trendMap;
            HashMap<String, String> selTrendMap = new HashMap<String, String>();
            selTrendMap.put("id", selTrendingTeam.getTeamId());
            selTrendMap.put("name", selTrendingTeam.getTeamName());
            selTrendMap.put("imageUrl", selTrendingTeam.getTeamImageUrl());
            selTrendMap.put("isDefault", "1");
            trendTeamList.add(selTrendMap);

            for (TrendingTeam trendTeam : trendingTeamList) {
                if (trendTeam.isSelected()) {
                    trendMap = new HashMap<String, String>();
                    trendMap.put("id", trendTeam.getTeamId());
                    trendMap.put("name", trendTeam.getTeamName());
                    trendMap.put("imageUrl", trendTeam.getTeamImageUrl());
                    trendMap.put("isDefault", "0");
                    trendTeamList.add(trendMap);
                }
            }

            Bundle bundle = new Bundle();
            // "T" marks the entries as teams for the receiving fragment.
            bundle.putString("type", "T");
            bundle.putSerializable("sentimentList", trendTeamList);

            // The host activity must be a SentimentActivity. Any earlier
            // SentimentTrendCompareFragment is removed before navigating with the new bundle.
            SentimentActivity homeScreen = (SentimentActivity) mContext;
            homeScreen.removeFromStack(SentimentTrendCompareFragment.class.toString());
            homeScreen.navigateToFragmentAfterClearStack(SentimentTrendCompareFragment.class, false, bundle);
        }
    }

    /**
     * Builds the same ordered selection as goToSentimentTrend, but stores it under "activityList"
     * and sends it to DigitalActivityCompareFragment.
     */
    private void goToActivityTrend() {
        if (trendingTeamList.size() > 0) {

            ArrayList<HashMap<String, String>> trendTeamList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> trendMap;
            HashMap<String, String> selTrendMap = new HashMap<String, String>();
            selTrendMap.put("id", selTrendingTeam.getTeamId());
            selTrendMap.put("name", selTrendingTeam.getTeamName());
            selTrendMap.put("imageUrl", selTrendingTeam.getTeamImageUrl());
            selTrendMap.put("isDefault", "1");
            trendTeamList.add(selTrendMap);

            for (TrendingTeam trendTeam : trendingTeamList) {
                if (trendTeam.isSelected()) {
                    trendMap = new HashMap<String, String>();
                    trendMap.put("id", trendTeam.getTeamId());
                    trendMap.put("name", trendTeam.getTeamName());
                    trendMap.put("isDefault", "0");
                    trendMap.put("imageUrl", trendTeam.getTeamImageUrl());
                    trendTeamList.add(trendMap);
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("type", "T");
            bundle.putSerializable("activityList", trendTeamList);

            // The host activity must be an ActivityTrend for this cast to succeed.
            ActivityTrend homeScreen = (ActivityTrend) mContext;
            homeScreen.removeFromStack(DigitalActivityCompareFragment.class.toString());
            homeScreen.navigateToFragmentAfterClearStack(DigitalActivityCompareFragment.class, false, bundle);
        }
    }

    /**
     * Called by the adapter when a team is checked; shows done so the selection can be submitted.
     */
    @Override
    public void checked() {
        done.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the adapter when a team is unchecked; hides done.
     */
    @Override
    public void unChecked() {
        done.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Closes the timing opened by startTrackingTeam in onCreate, before the view is torn down.
        stopTracking();
        super.onDestroyView();
    }

    private void startTrackingTeam() {
        // Timestamps are wall-clock milliseconds from System.currentTimeMillis.
        ScreenActivityHelper.INSTANCE.saveScreenActivityStart(
                mContext, "CompareTeam", System.currentTimeMillis());
    }

    private void stopTracking() {
        ScreenActivityHelper.INSTANCE.saveScreenActivityEnd(mContext, System.currentTimeMillis());
    }
}
