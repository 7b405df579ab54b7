/*
 * Shows three stacked swipeable sections (today's matches, favourite teams, favourite players)
 * inside a scroll view and opens a detail screen for whichever section the user taps. Each
 * onResume fetches home data for the stored favourite team and player ids. Cached and server
 * responses are both parsed into HomePageDetails, copied into the fragment's three lists, and
 * bound to freshly built adapters; status codes 701 or 702 instead launch the application status
 * screen after a short delay. A single tap, detected by a GestureDetector that onTouch feeds after
 * recording the touched pager, locks scrolling and runs that section's expand animation. When that
 * animation chain ends, LastAnimationEndListener builds a Bundle from the pager's current item and
 * navigates through HomeScreen. scrollPosition remembers the tapped section so a later data reload
 * can scroll back to it.
 */
package com.tcs.socialsoccer.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SocialSoccerApplication;
import com.tcs.socialsoccer.SocialSoccerApplicationStatusActivity;
import com.tcs.socialsoccer.adapter.FavPlayerHomeAdapter;
import com.tcs.socialsoccer.adapter.FavTeamHomeAdapter;
import com.tcs.socialsoccer.adapter.TodayPlayAdapter;
import com.tcs.socialsoccer.bean.FavPlayer;
import com.tcs.socialsoccer.bean.FavTeam;
import com.tcs.socialsoccer.bean.HomePageDetails;
import com.tcs.socialsoccer.bean.MatchesToday;
import com.tcs.socialsoccer.bean.Player;
import com.tcs.socialsoccer.bean.Team;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.PlayerTeamUtils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.tcs.socialsoccer.widget.AngledView.ALVUtils;
import com.tcs.socialsoccer.widget.AngledView.AngledLlView;
import com.tcs.socialsoccer.widget.AngledView.AnimationUtils;
import com.tcs.socialsoccer.widget.AngledView.CustomScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements OnTouchListener so one handler serves all three pagers and can tell them apart by the
 * view it receives.
 */
public class HomePageFragment extends BaseFragment implements View.OnTouchListener {

    private final static String TAG = HomePageFragment.class.getSimpleName();
    /**
     * Last view passed to onTouch. It is set before the event reaches the gesture detector, so
     * onSingleTapConfirmed can compare it against the three pagers.
     */
    private View clickedView;
    /**
     * Zero means not yet measured. The first expand*AngleView call copies svHome's height here,
     * and every later expansion reuses that value.
     */
    private int screenHeight;
    private GestureDetector myGesture;
    private ViewPager vpToday, vpFavTeam, vpFavPlayer;
    private CirclePageIndicator vpiToday, vpiFavTeam, vpiFavPlayer;
    private AngledLlView alvToday, alvFavTeam, alvFavPlayer;
    private CustomScrollView svHome;
    private LinearLayout llDummyLayout;
    private TodayPlayAdapter mTodayPlayAdapter;
    private FavTeamHomeAdapter mFavTeamHomeAdapter;
    private FavPlayerHomeAdapter mPlayerHomeAdapter;
    private HomePageDetails mHomePageDetails;
    /**
     * These three lists are created once in onCreate and handed to the adapters, so their contents
     * are replaced in place rather than the lists being swapped.
     */
    private ArrayList<MatchesToday> mTodaysMathList;
    private ArrayList<FavTeam> mFavTeamList;
    private ArrayList<FavPlayer> mFavPlayerList;

    private RequestHelper requestHelper = null;

    /**
     * Section last tapped: 0 top, 1 middle, 2 bottom. Set in onSingleTapConfirmed and read by
     * restoreScrollViewPosition.
     */
    private int scrollPosition = 0;
    /**
     * Milliseconds goToApplicationDownScreen waits before starting the status activity.
     */
    private final static long APP_DOWN_TIME_OUT = 500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onResume calls getData.
        requestHelper = new RequestHelper(mContext);
        myGesture = new GestureDetector(mContext, new TapGestureListener());
        mTodaysMathList = new ArrayList<MatchesToday>();
        mFavTeamList = new ArrayList<FavTeam>();
        mFavPlayerList = new ArrayList<FavPlayer>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.home_fragment_layout, null);
        initialiseViewLevelControls(mView);
        return mView;
    }

    private void initialiseViewLevelControls(View mView) {

        svHome = (CustomScrollView) mView.findViewById(R.id.scrollView1);

        alvToday = (AngledLlView) mView.findViewById(R.id.alvSample1);
        alvFavTeam = (AngledLlView) mView.findViewById(R.id.alvSample2);
        alvFavPlayer = (AngledLlView) mView.findViewById(R.id.alvSample3);
        vpToday = (ViewPager) mView.findViewById(R.id.viewPager1);
        vpFavTeam = (ViewPager) mView.findViewById(R.id.viewPager2);
        vpFavPlayer = (ViewPager) mView.findViewById(R.id.viewPager3);
        vpiToday = (CirclePageIndicator) mView.findViewById(R.id.indicator1);
        vpiFavTeam = (CirclePageIndicator) mView.findViewById(R.id.indicator2);
        vpiFavPlayer = (CirclePageIndicator) mView.findViewById(R.id.indicator3);
        llDummyLayout = (LinearLayout) mView.findViewById(R.id.llDummyLayout);
        // Scrolling starts unlocked; each tap branch locks it before animating.
        svHome.setScrollLock(false);

        showBackNavigationButton();

        // onTouch returns false, so the pagers still receive every event and keep swiping while
        // the detector only watches for taps.
        vpToday.setOnTouchListener(this);
        vpFavTeam.setOnTouchListener(this);
        vpFavPlayer.setOnTouchListener(this);
        // The top section is cropped at its bottom edge and the bottom section at its top edge;
        // the middle section keeps its layout default.
        alvToday.setCropStyle(AngledLlView.CropStyle.BOTTOM);
        alvFavPlayer.setCropStyle(AngledLlView.CropStyle.TOP);
    }

    /**
     * Requests home data only when both favourite lists are non-null and non-empty; if either is
     * missing, nothing is requested and the pagers keep whatever they held. The listener may get a
     * cache response and a server response, and each one reprocesses the data.
     */
    private void getData() {
        ArrayList<Player> mPlayersList = PlayerTeamUtils.getFavPlayerList();
        ArrayList<Team> mTeamsList = PlayerTeamUtils.getFavTeamsList();

        if (mPlayersList == null || mTeamsList == null || mPlayersList.isEmpty() || mTeamsList.isEmpty()) {
            ALVUtils.showLog("No fav players or team seletcted", TAG);
            return;
        }
        final String mTeamString = ALVUtils.getTeamIds(mTeamsList);
        final String mPlayerString = ALVUtils.getPlayerIds(mPlayersList);
        ALVUtils.showLog("Team = " + mTeamString + " and Player = " + mPlayerString, TAG);
        // The player id string comes first and the team id string second, matching getHomeData's
        // parameter order.
        requestHelper.getHomeData(mPlayerString, mTeamString, new HttpResponseListner() {

            @Override
            public void onRequestStart() {

                ALVUtils.showLog("Loading started", getClass().getName());
                showLoading();

            }

            @Override
            public void onRequestFail(Object error) {
                ALVUtils.showLog("onRequestFail", getClass().getName());
                hideLoading();

            }

            @Override
            public void onHttpResponse(Object response) {
                // Loading is hidden before parsing, so a parse failure still clears the indicator.
                hideLoading();
                String result = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if either key is missing. The empty catch below swallows
                    // that, and nothing is shown or navigated.
                    String statusCode = jsonObject.getString("statusCode");
                    String status = jsonObject.getString("status");

                    // Codes 701 and 702 skip parsing entirely and divert to the status screen with
                    // the response's status text.
                    if (statusCode.equals("701") || statusCode.equals("702")) {
                        goToApplicationDownScreen(status);
                    } else {
                        ALVUtils.showLog("FRom Web : success ", getClass().getName());
                        mHomePageDetails = requestHelper.parseHomePageData(response);
                        // Integer.valueOf throws on a non-numeric interval. The catch then
                        // swallows it, so processHomePageDEatils is not called for this response.
                        int mRefreshIntervel = Integer.valueOf(mHomePageDetails.getRefreshInterval());
                        // The interval is written back only when it differs from the stored one.
                        if (mRefreshIntervel != requestHelper.getHomeRefreshInterval(mContext)) {
                            requestHelper.setHomeRefreshInterval(mContext, mRefreshIntervel);
                        }
                        // true tells the team and player adapters the data came from the server;
                        // the cache path passes false.
                        processHomePageDEatils(true);
                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void onCacheResponse(Object response) {
                String result = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String statusCode = jsonObject.getString("statusCode");
                    String status = jsonObject.getString("status");

                    if (statusCode.equals("701") || statusCode.equals("702")) {
                        goToApplicationDownScreen(status);
                    } else {
                        ALVUtils.showLog("FRom DB : success ", getClass().getName());
                        mHomePageDetails = requestHelper.parseHomePageData(response);
                        processHomePageDEatils(false);
                        // On the cache path, loading is hidden only after the views are rebuilt.
                        hideLoading();
                    }

                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one.
     * FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK removes the existing task, so back does not return
     * here.
     */
    private void goToApplicationDownScreen(final String status) {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(mContext, SocialSoccerApplicationStatusActivity.class);
                intent.putExtra("status", status);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }, APP_DOWN_TIME_OUT);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so data is refetched each time the fragment becomes visible.
        setHeaderTittle("Favourites");
        getData();

    }

    /**
     * Posted to svHome so it runs after the pending layout pass, when getHeight reflects the new
     * content. For example, with a height of 1200, position 1 scrolls to 600 and position 2 to
     * 1200.
     */
    private void restoreScrollViewPosition() {
        if (svHome != null) {
            svHome.post(new Runnable() {

                @Override
                public void run() {
                    switch (scrollPosition) {
                        case 0:
                            break;
                        case 1:
                            svHome.scrollTo(0, (svHome.getHeight() / 2));
                            break;
                        case 2:
                            svHome.scrollTo(0, svHome.getHeight());
                            break;

                        default:
                            break;
                    }

                }
            });

        }
    }

    /**
     * Rebuilds all three adapters on every call, even when the lists did not change, which resets
     * each pager to its first page except where setCurrentItem moves it.
     */
    private void processHomePageDEatils(boolean isFromServer) {
        if (mHomePageDetails == null) {
            return;
        }

        ArrayList<MatchesToday> mServerTodaysMathList = mHomePageDetails.getMatchesTodayList();
        ArrayList<FavTeam> mServerFavTeamList = mHomePageDetails.getFavTeamsList();
        ArrayList<FavPlayer> mServerFavPlayerList = mHomePageDetails.getFavPlayersList();

        // A null or empty incoming list leaves the previous contents in place, so an empty
        // response never blanks a section that already has data.
        if (mServerTodaysMathList != null && !mServerTodaysMathList.isEmpty()) {
            mTodaysMathList.clear();
            mTodaysMathList.addAll(mServerTodaysMathList);
        }
        if (mServerFavTeamList != null && !mServerFavTeamList.isEmpty()) {
            mFavTeamList.clear();
            mFavTeamList.addAll(mServerFavTeamList);
        }
        if (mServerFavPlayerList != null && !mServerFavPlayerList.isEmpty()) {
            mFavPlayerList.clear();
            mFavPlayerList.addAll(mServerFavPlayerList);
        }

        mFavTeamHomeAdapter = new FavTeamHomeAdapter(mFavTeamList, mContext, isFromServer);
        mPlayerHomeAdapter = new FavPlayerHomeAdapter(mFavPlayerList, mContext, isFromServer);
        mTodayPlayAdapter = new TodayPlayAdapter(mTodaysMathList, mContext);
        vpToday.setAdapter(mTodayPlayAdapter);
        vpToday.setBackgroundResource(R.drawable.all_in_one);
        // The indicator is bound to the pager before setCurrentItem below, since moving the
        // indicator acts on its bound pager.
        vpiToday.setViewPager(vpToday);
        vpFavTeam.setAdapter(mFavTeamHomeAdapter);
        vpFavPlayer.setAdapter(mPlayerHomeAdapter);

        // to set the initiel item of view pager to highlighted item
        try {
            // Any failure while picking or applying the highlighted page is ignored, and the pager
            // stays on page 0.
            vpiToday.setCurrentItem(getHighlightIndex(mTodaysMathList));
        } catch (Exception e) {
        }

        vpiFavTeam.setViewPager(vpFavTeam);
        vpiFavPlayer.setViewPager(vpFavPlayer);

        if (mTodaysMathList != null && mFavTeamList != null && mFavPlayerList != null) {
            ALVUtils.showLog("Parsed data : mTodaysMathList = " + mTodaysMathList.size() + "\n mFavTeamList = " + mFavTeamList.size() + " \nmFavPlayerList = " + mFavPlayerList.size(), this.getClass().getName());
        }
        // Run last so the scroll restore sees the newly bound pagers.
        restoreScrollViewPosition();
    }

    // index of the first match that is not finished, or the last one if all are
    private int getHighlightIndex(ArrayList<MatchesToday> mTodaysMathList) {
        int i = -1;
        try {
            if (mTodaysMathList == null || mTodaysMathList.size() == 0) {
                return 0;
            }

            for (MatchesToday element : mTodaysMathList) {
                i++;
                if (!element.getMatchStatus().equalsIgnoreCase("POST")) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (i == -1) {
            i = 0;
        }
        return i;

    }


    /**
     * onSingleTapConfirmed fires only once the double-tap window has passed, so a swipe or double
     * tap does not trigger an expansion. Returning false when the touched view is not one of the
     * pagers leaves the event unconsumed.
     */
    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // click event has occurred
            ALVUtils.showLog("Got a tap", TAG);
            if (clickedView == vpToday) {
                hideBackNavigationButton();
                scrollPosition = 0;
                svHome.setScrollLock(true);
                hideIndicators();
                expandTop();

            } else if (clickedView == vpFavTeam) {
                hideBackNavigationButton();
                scrollPosition = 1;
                svHome.setScrollLock(true);
                hideIndicators();
                expandMiddle();

            } else if (clickedView == vpFavPlayer) {
                hideBackNavigationButton();
                scrollPosition = 2;
                svHome.setScrollLock(true);
                hideIndicators();
                expandBottom();
            } else {
                return false;
            }
            return true;

        }

    }

    /**
     * INVISIBLE rather than GONE keeps the indicators' space, so the sections do not shift while
     * they animate.
     */
    private void hideIndicators() {
        vpiToday.setVisibility(View.INVISIBLE);
        vpiFavTeam.setVisibility(View.INVISIBLE);
        vpiFavPlayer.setVisibility(View.INVISIBLE);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        clickedView = v;
        // The detector's result is ignored and false is returned, so tap detection never blocks
        // the pager's own handling.
        myGesture.onTouchEvent(event);
        return false;
    }

    /**
     * Runs two phases. First svHome scrolls to the top over 500 ms. When that ends, the top pager
     * grows to full height, the team section slides down by one scroll-view height, and the
     * current match card fades, all together. The set ends after its longest child (the 2500 ms
     * slide), and only then does LastAnimationEndListener navigate.
     */
    private void expandTop() {
        if (alvToday == null || vpToday == null || svHome == null) {
            return;
        }

        // Gives the angled view the full scroll-view height as its growth target before any height
        // change starts.
        alvToday.setTargetGroth(svHome.getHeight());
        Animator mScrollViewAnimation = AnimationUtils.getScrollAnimation(svHome,
                0, true, 500);
        mScrollViewAnimation.start();
        mScrollViewAnimation.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // --- 1st Anim - alpha
                Animator mAlphaAnim = AnimationUtils.getAlphaAnimation(mTodayPlayAdapter.getCurrentView(), 1, 0, 2200);

                // --- 2nd Anim - Top View
                Animator mGrowAnimation = expandTopAngleView(vpToday);

                // ---- 3rd Anim - Middle View
                AnimatorSet mAnimatorSet = new AnimatorSet();
                Animator mTransilateMiddleView = AnimationUtils.transilateView(alvFavTeam, 0.0f, svHome.getHeight(), 2500);

                mAnimatorSet.playTogether(mGrowAnimation, mTransilateMiddleView, mAlphaAnim);
                mAnimatorSet.addListener(new LastAnimationEndListener(vpToday));
                mAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

    }

    /**
     * Animates the given view's layout height from its current value to screenHeight over 1200 ms,
     * for example 400 to 1600. Each frame switches alvToday to INCREMENTAL_BOTTOM cropping and
     * requests layout on both views so the angle follows the growth.
     */
    protected ValueAnimator expandTopAngleView(final View view) {
        if (screenHeight == 0) {
            screenHeight = svHome.getHeight();
        }
        int viewHeight = view.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(viewHeight, screenHeight);
        valueAnimator.setDuration(1200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                alvToday.setCropStyle(AngledLlView.CropStyle.INCREMENTAL_BOTTOM);
                alvToday.requestLayout();

                // Mutating the existing LayoutParams only takes effect after requestLayout.
                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });

        return valueAnimator;

    }

    /**
     * Unlike expandTop, the scroll, the player pager growth and the card fade all start at once.
     * The set ends at 1200 ms, when the scroll and fade finish (the growth takes 900 ms), and the
     * end listener then navigates.
     */
    private void expandBottom() {
        if (alvFavPlayer == null || vpFavPlayer == null || svHome == null) {
            return;
        }
        alvFavPlayer.setTargetGroth(svHome.getHeight());
        // The target is svHome's bottom plus its height; for example, a bottom of 1800 and a
        // height of 1600 give 3400, which is past the last section. false is passed here, where
        // the top and middle scrolls pass true.
        Animator mScrollViewAnimation = AnimationUtils.getScrollAnimation(svHome,
                svHome.getBottom() + svHome.getHeight(), false, 1200);

        // --- first anim - Alpha
        Animator mAlphaAnimation = AnimationUtils.getAlphaAnimation(mPlayerHomeAdapter.getCurrentView().findViewById(R.id.llInnerLayout), 1, 0, 1200);

        // -- 2nd anim - Bottom view
        Animator mGrowAnimation = expandBottomAngleView(vpFavPlayer);

        // ---- 3rd Anim - Scroll View

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mGrowAnimation, mScrollViewAnimation, mAlphaAnimation);
        mAnimatorSet.addListener(new LastAnimationEndListener(vpFavPlayer));
        mAnimatorSet.start();

    }

    /**
     * Same growth as expandTopAngleView but over 900 ms, with alvFavPlayer cropped incrementally
     * from the top instead.
     */
    protected ValueAnimator expandBottomAngleView(final View view) {
        if (screenHeight == 0) {
            screenHeight = svHome.getHeight();
        }
        int viewHeight = view.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(viewHeight, screenHeight);
        valueAnimator.setDuration(900);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                alvFavPlayer.setCropStyle(AngledLlView.CropStyle.INCREMENTAL_TOP);
                alvFavPlayer.requestLayout();

                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });

        return valueAnimator;
    }

    /**
     * Slides the player section down by its own height and the today section up by its own height
     * while fading both, grows the team pager, and scrolls svHome to llDummyLayout's y minus 50
     * dp. Navigation is chained to the 800 ms scroll plus a 1000 ms fade, so it fires at about
     * 1800 ms, while the outer set keeps running until 3000 ms.
     */
    public void expandMiddle() {

        // ---- first anim for view animation

        Animator mTransilateanimationFirst = AnimationUtils.transilateView(alvFavPlayer, 0.0f, alvFavPlayer.getHeight(), 1900);

        // ---- 2nd anim for view animation

        Animator mTransilateanimationSecond = AnimationUtils.transilateView(alvToday, 0.0f, -alvToday.getHeight(), 3000);

        // ---- 3rd anim for view animation

        Animator mTransilateanimationSecondAlpha = AnimationUtils.getAlphaAnimation(alvToday, 1, 0, 3000);

        // ----4th anim for view animation

        Animator mTransilateanimationFirstAlpha = AnimationUtils.getAlphaAnimation(alvFavPlayer, 1, 0, 3000);

        // ---- Angle View animation

        Animator mGrowAnimation = expandMiddleAngledView(vpFavTeam);

        // --- ScrollView animation
        Animator mScrollViewAnimation = AnimationUtils.getScrollAnimation(svHome,
                (int) llDummyLayout.getY() - ALVUtils.dpToPixel(50.0f, mContext), true, 800);

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mGrowAnimation, mScrollViewAnimation, mTransilateanimationFirst, mTransilateanimationSecond, mTransilateanimationSecondAlpha, mTransilateanimationFirstAlpha);
        mAnimatorSet.start();
        // The end listener is attached to the scroll animator alone, not the set, so the next step
        // waits only for the scroll.
        mScrollViewAnimation.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fades the inner layout of the current team card; its own set carries the
                // listener that navigates once the fade ends.
                Animator mAlphaAnimation = AnimationUtils.getAlphaAnimation(mFavTeamHomeAdapter.getCurrentView().findViewById(R.id.llInnerLayout), 1, 0, 1000);
                AnimatorSet mAnimatorSet = new AnimatorSet();
                mAnimatorSet.playTogether(mAlphaAnimation);
                mAnimatorSet.addListener(new LastAnimationEndListener(vpFavTeam));
                mAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * Grows the team pager to screenHeight over 900 ms; unlike the top and bottom versions, no
     * crop style is changed.
     */
    protected ValueAnimator expandMiddleAngledView(final View view) {
        if (screenHeight == 0) {
            screenHeight = svHome.getHeight();
        }
        ALVUtils.showLog("screenHeight : " + screenHeight, getClass().getName());

        int viewHeight = view.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(viewHeight, screenHeight);
        valueAnimator.setDuration(900);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();

                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });

        return valueAnimator;

    }

    /**
     * Attached to the last animation of each expand chain. It dispatches on the pager's view id to
     * build arguments for that section and navigate.
     */
    private class LastAnimationEndListener implements Animator.AnimatorListener {

        private View mView;

        public LastAnimationEndListener(View mView) {
            this.mView = mView;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            switch (mView.getId()) {
                case R.id.viewPager1:
                    // Navigation happens only when the host is HomeScreen, since
                    // navigateToFragment is called on it.
                    if (mContext instanceof HomeScreen) {
                        ALVUtils.showLog("Play anim end", TAG);
                        int currentSelection = vpToday.getCurrentItem();
                        // Pager pages map one-to-one to mTodaysMathList because the adapter was
                        // built from this same list.
                        MatchesToday matchesToday = mTodaysMathList.get(currentSelection);
                        // A match without an id is skipped, and no navigation happens.
                        if (matchesToday != null && !TextUtils.isEmpty(matchesToday.getMatchId())) {
                            HomeScreen mHomeScreen = ((HomeScreen) mContext);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("matchId", matchesToday.getMatchId());
                            // For status PRE, both scores are sent as "-" placeholders; any other
                            // status sends the parsed scores.
                            if (matchesToday.getMatchStatus().equalsIgnoreCase("PRE")) {
                                mBundle.putString("score1", "-");
                                mBundle.putString("score2", "-");
                            } else {
                                mBundle.putString("score1", matchesToday.getScore1());
                                mBundle.putString("score2", matchesToday.getScore2());
                            }
                            mBundle.putString("hasPenalty", matchesToday.getPenaltyStatus());
                            mBundle.putString("penalty1", matchesToday.getPenalty1());
                            mBundle.putString("penalty2", matchesToday.getPenalty2());
                            mBundle.putString("penaltyDescp", matchesToday.getPenaltyDescp());
                            mBundle.putString("teamId1", matchesToday.getTeamId1());
                            mBundle.putString("teamId2", matchesToday.getTeamId2());
                            mBundle.putString("matchTime", matchesToday.getMatchTime());
                            mBundle.putString("teamName1", matchesToday.getTeamName1());
                            mBundle.putString("teamName2", matchesToday.getTeamName2());
                            mBundle.putString("matchCategoryName", matchesToday.getMatchCategoryName());

                            mHomeScreen.navigateToFragment(RefreshStateMainatinFragment.class, mBundle, HomeScreen.FADE_ANIMATION);
                        }
                    }
                    break;

                case R.id.viewPager2:
                    ALVUtils.showLog("Team anim end", TAG);
                    if (mContext instanceof HomeScreen) {
                        HomeScreen mHomeScreen = ((HomeScreen) mContext);
                        Bundle mBundleFaveTeam = new Bundle();
                        ALVUtils.showLog("vpFavPlayer.getCurrentItem() " + vpFavTeam.getCurrentItem(), TAG);
                        // The current team card's image drawable is handed over through the
                        // application object, not the Bundle.
                        ImageView ivTeamImage = (ImageView) mFavTeamHomeAdapter.getCurrentView().findViewById(R.id.ivTeamImage);
                        SocialSoccerApplication globalVariable = (SocialSoccerApplication) mContext.getApplicationContext();
                        globalVariable.setmFavTeamDrawable(ivTeamImage.getDrawable());

                        if (mFavTeamList != null) {
                            // If the item at the current page is null, navigation still proceeds
                            // with a bundle holding no team data.
                            FavTeam favTeamObject = mFavTeamList.get(vpFavTeam.getCurrentItem());
                            if (favTeamObject != null) {
                                mBundleFaveTeam.putString("type", "T");
                                mBundleFaveTeam.putBoolean("fromFavTeam", true);
                                mBundleFaveTeam.putSerializable("teamInfo", favTeamObject.getTeamInfo());
                                mBundleFaveTeam.putSerializable("sentimentTrend", favTeamObject.getSentimentTrend());
                            }

                        }

                        mHomeScreen.navigateToFragment(FavoriteAnalysis.class, mBundleFaveTeam, HomeScreen.FADE_ANIMATION);
                    }
                    break;

                case R.id.viewPager3:
                    ALVUtils.showLog("Player anim end", TAG);
                    if (mContext instanceof HomeScreen) {
                        HomeScreen mHomeScreen = ((HomeScreen) mContext);
                        Bundle mBundleFavePlayer = new Bundle();
                        ALVUtils.showLog("vpFavPlayer.getCurrentItem() " + vpFavPlayer.getCurrentItem(), TAG);
                        // Same hand-off as the team branch, using the player card's image view and
                        // the application's player drawable slot.
                        ImageView ivPlayerImage = (ImageView) mPlayerHomeAdapter.getCurrentView().findViewById(R.id.ivPlayerImage);
                        SocialSoccerApplication globalVariable = (SocialSoccerApplication) mContext.getApplicationContext();
                        globalVariable.setmFavPlayerDrawable(ivPlayerImage.getDrawable());

                        if (mFavPlayerList != null) {
                            FavPlayer favPlayerObject = mFavPlayerList.get(vpFavPlayer.getCurrentItem());
                            if (favPlayerObject != null) {
                                mBundleFavePlayer.putString("type", "P");
                                mBundleFavePlayer.putBoolean("fromFavPlayer", true);
                                // Player info goes under the same "teamInfo" key the team branch
                                // uses; only "type" ("P" versus "T") and the from-flag tell the
                                // two apart.
                                mBundleFavePlayer.putSerializable("teamInfo", favPlayerObject.getPlayerInfo());
                                mBundleFavePlayer.putSerializable("sentimentTrend", favPlayerObject.getSentimentTrend());


                            }
                        }

                        mHomeScreen.navigateToFragment(FavoriteAnalysis.class, mBundleFavePlayer, HomeScreen.FADE_ANIMATION);
                    }
                    break;

            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

    }
}
