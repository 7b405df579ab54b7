/*
 * Builds the dream-team screen: eleven slots on a pitch, a pager of team tabs listing players, and
 * a share flow. After the first layout pass it requests team details, stores each team by page
 * index, and runs a drop animation for every slot. Tapping a slot opens the pager; picking a
 * player from a page calls back into onPlayerSelected, which animates a copy of the player image
 * to that slot and saves the selection. Choices are kept in selectedPlayersList, keyed by slot
 * number and mirrored to preferences. Sharing turns that map into JSON, writes a bitmap to a cache
 * file and opens a follow-up activity.
 */
package com.tcs.socialsoccer.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.tcs.socialsoccer.ContestTermsScreen;
import com.tcs.socialsoccer.DreamTeamInfoActivity;
import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SoccerSharePopUp;
import com.tcs.socialsoccer.bean.DreamDetails;
import com.tcs.socialsoccer.bean.DreamPlayers;
import com.tcs.socialsoccer.bean.DreamTeam;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.DreamTeamPrefUtils;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.ProgressBarUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.viewpagerindicator.TabPageIndicator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DreamTeamFragment creates the dream team and handles all the user clicks,
 * animations etc
 */
public class DreamTeamFragment extends BaseFragment implements
        DreamPlayerSelectionListener
{
    /**
     * Activity passed to onAttach. It is used for preferences, dialogs, image loading and window
     * coordinates, so it must be set before any view work.
     */
    private Context context;
    /**
     * Listens for the "my-event" broadcast from onAttach. It unregisters itself after its first
     * broadcast.
     */
    private sharingFinishReceiver finishReceiver;
    /**
     * Teams keyed by zero-based page index, filled in getAllTeamNames in the same order as
     * teamNames. The pager adapter reads both lists by the same position.
     */
    private HashMap<Integer, DreamTeam> dreamTeamMap;
    /**
     * Chosen players keyed by slot number 1 to 11, the value stored in each slot's tag. The map is
     * loaded from and written back to preferences, and its size decides whether sharing is
     * allowed.
     */
    private HashMap<Integer, DreamPlayers> selectedPlayersList;
    private RequestHelper requestHelper;
    private TabPageIndicator indicator;
    private ViewPager pager;
    private ViewPagerAdapter adapter;
    /**
     * True only while slot 1 is the selected slot. It is passed to page fragments on refresh and
     * on creation.
     */
    private boolean showGoalKeepersFlag;
    /**
     * Slot the user tapped last. onPlayerSelected reads its tag to decide where the chosen player
     * goes.
     */
    private ImageView selectedPlayerView;
    /**
     * True while the player pager and indicator are shown. showPlayerDetailsBar sets it and
     * hidePlayerDetailsBar clears it, so a second tap on the same slot closes the pager.
     */
    private boolean isClickedSecondTime;
    /**
     * Last page chosen in the indicator. It is restored whenever a slot is tapped or the team is
     * reset.
     */
    private int selectedTeamIndex;
    private List<String> teamNames;
    private TextView share;
    private ImageView menu;
    private ImageView clear;
    private ImageView info;
    private RelativeLayout animLayout;
    private LinearLayout dreamLayout;
    /**
     * Bitmap taken from the home screen in JsonCreationAsync.onPreExecute and written to disk in
     * getImage.
     */
    private Bitmap dreamBitmap;
    /**
     * View ids of the eleven slots, indexed by slot number minus one. Slot 1 maps to
     * R.id.image_player1, which the click listener treats as the goalkeeper slot.
     */
    private int[] imageViewIds = { R.id.image_player1, R.id.image_player2,
            R.id.image_player3, R.id.image_player4, R.id.image_player5,
            R.id.image_player6, R.id.image_player7, R.id.image_player8,
            R.id.image_player9, R.id.image_player10, R.id.image_player11 };
    /**
     * Default slot labels, indexed by slot number minus one, shown when a slot is empty; for
     * example, clearing slot 1 shows "GK" and slot 11 shows "LF".
     */
    private String[] playerPosition = { "GK", "RB", "RCB", "LCB", "LB", "RM",
            "CM", "LM", "RF", "ST", "LF" };
    private ImageView playerImage1;
    private ImageView playerImage2;
    private ImageView playerImage3;
    private ImageView playerImage4;
    private ImageView playerImage5;
    private ImageView playerImage6;
    private ImageView playerImage7;
    private ImageView playerImage8;
    private ImageView playerImage9;
    private ImageView playerImage10;
    private ImageView playerImage11;

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity)
    {
        // Stores the activity and registers the share-finished receiver here, before any view
        // exists. The receiver is removed either by itself or in onDestroyView.
        super.onAttach(activity);
        context = activity;
        finishReceiver = new sharingFinishReceiver();
        context.registerReceiver(finishReceiver,
                new IntentFilter("my-event"));
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreateView(android.view.
     * LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Wraps the activity in the custom tab style, so the tab indicator inflated from this
        // layout takes its style from that theme.
        Context context = new ContextThemeWrapper(getActivity(),
                R.style.CustomDreamTeamTabStyle);
        LayoutInflater localInflater = inflater.cloneInContext(context);
        return localInflater.inflate(R.layout.dream_team_layout, container, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.app.Fragment#onViewCreated(android.view.View,
     * android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Order matters here. The saved selection must be loaded before initializeViews, because
        // initView reads it to restore saved players. The pager is set up after the views are
        // found, since it needs pager and indicator.
        super.onViewCreated(view, savedInstanceState);
        hideHeader();
        dreamTeamMap = new HashMap<Integer, DreamTeam>();
        selectedPlayersList = DreamTeamPrefUtils
                .getStringFromPreference(context);
        teamNames = new ArrayList<String>();

        initializeViews(view);

        setUpViewPager();

        // The map was created just above, so this holds on each view creation; the request is
        // deferred until the pager has been laid out.
        if (dreamTeamMap.size() == 0)
        {
            ViewTreeObserver vto = pager.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @SuppressWarnings("deprecation")
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout()
                {

                    // Removed first so the request and the drop animations start only once. Those
                    // animations depend on window positions, which are valid only after layout.
                    pager.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);

                    getPlayerDetails();
                }
            });
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView()
    {
        // Empties both maps so that no stale team or selection survives into a later
        // onViewCreated, which rebuilds them.
        super.onDestroyView();
        dreamTeamMap.clear();
        selectedPlayersList.clear();
        try
        {
            // The receiver may already have unregistered itself in onReceive, in which case this
            // call throws. The exception is caught so the view can still be torn down.
            context.unregisterReceiver(finishReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Initializing views
     * 
     * @param view
     */
    private void initializeViews(View view)
    {
        animLayout = (RelativeLayout) view.findViewById(R.id.anim_layout);
        dreamLayout = (LinearLayout) view.findViewById(R.id.share_layout);
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        pager = (ViewPager) view.findViewById(R.id.pager);
        // Every slot and every animated copy uses the placeholder's intrinsic size, so the moving
        // image lines up with its target slot.
        Drawable placeholder = getResources()
                .getDrawable(R.drawable.placeholder_ball);
        int height = placeholder.getIntrinsicHeight();
        int width = placeholder.getIntrinsicWidth();
        playerImage1 = initView(view, 1, width, height);
        playerImage2 = initView(view, 2, width, height);
        playerImage3 = initView(view, 3, width, height);
        playerImage4 = initView(view, 4, width, height);
        playerImage5 = initView(view, 5, width, height);
        playerImage6 = initView(view, 6, width, height);
        playerImage7 = initView(view, 7, width, height);
        playerImage8 = initView(view, 8, width, height);
        playerImage9 = initView(view, 9, width, height);
        playerImage10 = initView(view, 10, width, height);
        playerImage11 = initView(view, 11, width, height);
        menu = (ImageView) view.findViewById(R.id.menu_button);
        menu.setOnClickListener(clickListener);
        clear = (ImageView) view.findViewById(R.id.clear);
        clear.setOnClickListener(clickListener);
        info = (ImageView) view.findViewById(R.id.info);
        info.setOnClickListener(clickListener);
        share = (TextView) view.findViewById(R.id.menu_header_share);
        // mContext comes from the base class. When the stored contest flag is set, the share label
        // is replaced with "Share".
        if (isContestEnded(mContext))
        {
            share.setText("Share");
        }
        share.setOnClickListener(clickListener);
    }

    /**
     * Show error if user trying to share without creating full team
     */
    private void showTeamNotBuildError()
    {
        // Shown when fewer than 11 slots are filled. The positive button only dismisses the
        // dialog.
        new AlertDialog.Builder(context)
                .setTitle("SocialSoccer")
                .setMessage(
                        "Please choose all the 11 players before sharing.")
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {

                            }
                        }).show();
    }

    /**
     * Start async task to share the created team with media
     */
    private void shareToSocialMedia()
    {
        new JsonCreationAsync().execute();
    }

    /**
     * Check if user created full team
     * 
     * @return
     */
    private boolean isDreamTeamCreated()
    {
        // Slot keys run from 1 to 11, so a size of 11 means every slot holds a player.
        return selectedPlayersList.size() >= 11 ? true : false;
    }

    /**
     * Check for contest has ended
     * 
     * @param context
     * @return
     */
    public boolean isContestEnded(Context context)
    {
        // Returns false when the "contest" key has never been written. Otherwise it returns the
        // stored value; the default of true is never used, because the key is checked first.
        SharedPreferences sharedpreferences = context.getSharedPreferences(
                "contest_status", Context.MODE_PRIVATE);
        if (sharedpreferences.contains("contest"))
        {
            return sharedpreferences.getBoolean("contest", true);
        }
        else
        {
            return false;
        }
    }

    /**
     * Save the captured ground layout image and add its uri to the intent
     * 
     * @param intent
     */
    private void getImage(Intent intent)
    {
        // Runs on the background thread of JsonCreationAsync. It does nothing when no bitmap was
        // captured, and then the share intent carries no "imageUri" extra.
        if (dreamLayout != null && dreamBitmap != null)
        {
            File mFile = null;
            FileOutputStream fileOutputStream;
            try
            {
                // Uses a fixed name in the app cache directory, so each share overwrites the
                // previous image.
                mFile = new File(context.getCacheDir(),
                        "dreamTeam.png");
                mFile.createNewFile();
                fileOutputStream = new FileOutputStream(mFile);
                BufferedOutputStream bos = new BufferedOutputStream(
                        fileOutputStream);
                // Quality 100 is ignored for lossless PNG. The buffered stream is flushed and
                // closed before the file is exposed.
                dreamBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // No image is shared rather than an empty or partial file.
                return;
            }
            // The first call makes the file readable by every user, not just the owner. This lets
            // a receiving activity outside the app open the file URI passed in the intent.
            mFile.setReadable(true, false);
            mFile.setReadable(true);
            // Get image uri
            if (mFile != null)
            {
                Uri uri = Uri.fromFile(mFile);
                if (uri.toString() != null)
                {
                    intent.putExtra("imageUri", uri.toString());
                }
            }
        }
    }

    /**
     * Click listener for all the buttons in Team screen
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Dispatches on view id for the four header buttons. The menu case assumes the host
            // activity is HomeScreen.
            switch (v.getId())
            {
            case R.id.menu_button:
                HomeScreen home = (HomeScreen) getActivity();
                home.clickedMenu();
                break;
            case R.id.menu_header_share:
                // Sharing needs all 11 slots filled; otherwise an explanatory dialog is shown
                // instead.
                if (isDreamTeamCreated())
                {
                    shareToSocialMedia();
                }
                else
                {
                    showTeamNotBuildError();
                }
                break;
            case R.id.clear:
                new AlertDialog.Builder(context)
                        .setTitle("SocialSoccer")
                        .setMessage(
                                "Are you sure you want to reset the dream team?")
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog,
                                            int which)
                                    {
                                        // After clearing the stored team, the map is reloaded from
                                        // preferences instead of being cleared in place. The pager
                                        // is then refreshed so its lists no longer mark players as
                                        // chosen, and every slot returns to its placeholder and
                                        // position label.
                                        DreamTeamPrefUtils
                                                .clearPrefrence(mContext);
                                        selectedPlayersList = DreamTeamPrefUtils
                                                .getStringFromPreference(context);
                                        setSelectedTeam(selectedTeamIndex);
                                        clearAllPlayers();
                                        hidePlayerDetailsBar();
                                    }
                                })
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog,
                                            int which)
                                    {

                                    }
                                }).show();
                break;

            case R.id.info:
                // Opens the info screen without extras.
                Intent intent = new Intent(context,
                        DreamTeamInfoActivity.class);
                startActivity(intent);
                break;
            }
        }
    };

    /**
     * Click listener for all the players on the field
     */
    View.OnClickListener groundImageClicklistener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // This decides whether this tap closes the pager. For example, tapping slot 3 first
            // gives false, so the pager opens and the flag becomes true. Tapping slot 3 again
            // keeps it true, so the pager hides and the flag resets. Tapping slot 5 while it is
            // open gives false, so the pager stays open for slot 5.
            if (selectedPlayerView != null && isClickedSecondTime
                    && selectedPlayerView.getId() == v.getId())
            {
                isClickedSecondTime = true;
            }
            else
            {
                isClickedSecondTime = false;
            }
            if (selectedPlayerView != null)
            {
                // Removes the highlight from the previously selected slot before highlighting the
                // new one.
                selectedPlayerView
                        .setBackgroundResource(R.drawable.round_dreamview_white);
            }
            selectedPlayerView = (ImageView) v;
            selectedPlayerView
                    .setBackgroundResource(R.drawable.round_dreamview_select);
            // Slot 1 is the goalkeeper slot, so the team lists are refreshed to show goalkeepers
            // only when it is chosen.
            if (v.getId() == R.id.image_player1)
            {
                showGoalKeepersFlag = true;
            }
            else
            {
                showGoalKeepersFlag = false;
            }
            if (isClickedSecondTime)
            {
                hidePlayerDetailsBar();
            }
            else
            {
                showPlayerDetailsBar();
            }
            // Refreshes the current page so its list matches the goalkeeper flag and the current
            // selection.
            setSelectedTeam(selectedTeamIndex);
        }
    };

    /**
     * Clear all the selected players
     */
    private void clearAllPlayers()
    {
        // Resets only the slot views. The selection map and preferences are cleared by the caller.
        clearPlayer(playerImage1, 1);
        clearPlayer(playerImage2, 2);
        clearPlayer(playerImage3, 3);
        clearPlayer(playerImage4, 4);
        clearPlayer(playerImage5, 5);
        clearPlayer(playerImage6, 6);
        clearPlayer(playerImage7, 7);
        clearPlayer(playerImage8, 8);
        clearPlayer(playerImage9, 9);
        clearPlayer(playerImage10, 10);
        clearPlayer(playerImage11, 11);
    }

    /**
     * Show buttons on the screen
     */
    public void showButtons()
    {
        // Restores only the header buttons. Pager and indicator stay hidden until a slot is
        // tapped.
        share.setVisibility(View.VISIBLE);
        menu.setVisibility(View.VISIBLE);
        clear.setVisibility(View.VISIBLE);
        info.setVisibility(View.VISIBLE);
    }

    /**
     * Hide buttons from the screen
     */
    public void hideButtons()
    {
        // Called just before the bitmap is fetched from the home screen and reversed in
        // onPostExecute, so the controls are hidden while the picture is taken.
        indicator.setVisibility(View.INVISIBLE);
        pager.setVisibility(View.INVISIBLE);
        share.setVisibility(View.INVISIBLE);
        menu.setVisibility(View.INVISIBLE);
        clear.setVisibility(View.INVISIBLE);
        info.setVisibility(View.INVISIBLE);
    }

    /**
     * Clear the selected player's details
     * 
     * @param imageView
     * @param position
     */
    @SuppressWarnings("deprecation")
    private void clearPlayer(ImageView imageView, int position)
    {
        // position is 1-based, matching the slot tags and the playerPosition labels.
        imageView.setImageResource(R.drawable.placeholder_ball);
        setNameToView(imageView, playerPosition[position - 1]);
    }

    /**
     * Initialize the view depending on player position
     * 
     * @param rootView
     * @param imagePosition
     * @param width
     * @param height
     * @return
     */
    private ImageView initView(View rootView, int imagePosition, int width,
            int height)
    {
        // imagePosition is 1-based. It picks the view id and becomes the view's tag, which
        // onPlayerSelected reads back as the map key.
        LayoutParams imageParams;
        int imageID = imageViewIds[imagePosition - 1];
        ImageView imageView = (ImageView) rootView.findViewById(imageID);
        imageView.setOnClickListener(groundImageClicklistener);
        imageParams = (LayoutParams) imageView.getLayoutParams();
        imageParams.width = width;
        imageParams.height = height;
        // Hide the image
        imageView.setVisibility(View.INVISIBLE);
        imageView.setTag(imagePosition);
        imageView.setLayoutParams(imageParams);
        // Restores a saved player for this slot. The name label, the parent's third child, is
        // hidden again until makePlayerVisible shows it after the drop animation.
        if (selectedPlayersList.containsKey(imagePosition))
        {
            DreamPlayers player = selectedPlayersList.get(imagePosition);
            setNameToView(imageView, player.getName());
            ImageUtils.loadImage(context, Utils.getImageUrl(player.getId()),
                    imageView, true);
            ViewGroup parent = (ViewGroup) imageView.getParent();
            TextView text = (TextView) parent.getChildAt(2);
            text.setVisibility(View.INVISIBLE);
        }
        return imageView;
    }

    /**
     * Disable click on all the players while animation
     */
    private void disablePlayerClickWhileAnimation()
    {
        // Removing listeners stops a tap from changing selectedPlayerView mid-flight.
        // onAnimationEnd still reads that field to know which slot to fill.
        playerImage1.setOnClickListener(null);
        playerImage2.setOnClickListener(null);
        playerImage3.setOnClickListener(null);
        playerImage4.setOnClickListener(null);
        playerImage5.setOnClickListener(null);
        playerImage6.setOnClickListener(null);
        playerImage7.setOnClickListener(null);
        playerImage8.setOnClickListener(null);
        playerImage9.setOnClickListener(null);
        playerImage10.setOnClickListener(null);
        playerImage11.setOnClickListener(null);
    }

    /**
     * Enable click on all the players after animation
     */
    private void enablePlayerClick()
    {
        playerImage1.setOnClickListener(groundImageClicklistener);
        playerImage2.setOnClickListener(groundImageClicklistener);
        playerImage3.setOnClickListener(groundImageClicklistener);
        playerImage4.setOnClickListener(groundImageClicklistener);
        playerImage5.setOnClickListener(groundImageClicklistener);
        playerImage6.setOnClickListener(groundImageClicklistener);
        playerImage7.setOnClickListener(groundImageClicklistener);
        playerImage8.setOnClickListener(groundImageClicklistener);
        playerImage9.setOnClickListener(groundImageClicklistener);
        playerImage10.setOnClickListener(groundImageClicklistener);
        playerImage11.setOnClickListener(groundImageClicklistener);
    }

    /**
     * Select the team page and refresh its player list
     * 
     * @param position
     */
    private void setSelectedTeam(int position)
    {
        // Does nothing before the teams have loaded, when the adapter reports no pages. The
        // adapter is created in setUpViewPager, so this must not run before that.
        if (pager != null && indicator != null && adapter.getCount() > 0)
        {
            indicator.setCurrentItem(position);
            pager.setCurrentItem(position);
            // instantiateItem returns the page fragment already held for this position, or creates
            // one, so refresh reaches the fragment on screen.
            @SuppressWarnings("deprecation")
            DreamTeamPlayerFragment fragment = (DreamTeamPlayerFragment) adapter
                    .instantiateItem(pager, position);
            fragment.refresh(showGoalKeepersFlag, selectedPlayersList);
            adapter.notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }
    }

    /**
     * Hide the details of selected player
     */
    private void hidePlayerDetailsBar()
    {
        // Hiding the pager also resets the second-tap flag, so the next tap on any slot opens it
        // again.
        pager.setVisibility(View.INVISIBLE);
        indicator.setVisibility(View.INVISIBLE);
        isClickedSecondTime = false;
    }

    /**
     * Show details of selected player
     */
    private void showPlayerDetailsBar()
    {
        pager.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        isClickedSecondTime = true;
    }

    /**
     * Call API to get all the player details once view is created
     */
    private void getPlayerDetails()
    {
        // The listener may get a cached response, a network response or both.
        requestHelper = new RequestHelper(context);
        requestHelper.getDreamDetails(new HttpResponseListner()
        {

            @Override
            public void onRequestStart()
            {
                ProgressBarUtils.showProgress(context);
            }

            @Override
            public void onRequestFail(Object error)
            {
                ProgressBarUtils.hideProgress(context);
            }

            @Override
            public void onHttpResponse(Object response)
            {
                // A cached response may already have filled the map. In that case the network
                // response is ignored, so team names are not added twice and the drop animations
                // do not run again.
                if (dreamTeamMap != null && dreamTeamMap.size() == 0)
                {
                    DreamDetails drmDetails = requestHelper
                            .parseDreamDetails(response);
                    getAllTeamNames(drmDetails);
                }
                ProgressBarUtils.hideProgress(context);

            }

            @Override
            public void onCacheResponse(Object response)
            {
                // Cached data is parsed without the empty-map check, so it always triggers the
                // animations and page setup.
                ProgressBarUtils.hideProgress(context);
                DreamDetails drmDetails = requestHelper
                        .parseDreamDetails(response);
                getAllTeamNames(drmDetails);
            }
        });

    }

    /**
     * Start the fall animations and collect all the teams and team names
     * 
     * @param drmDetails
     */
    private void getAllTeamNames(DreamDetails drmDetails)
    {
        // One drop animation is started for every slot. Each adds its own moving copy to
        // animLayout.
        fallAnimation(playerImage1);
        fallAnimation(playerImage2);
        fallAnimation(playerImage3);
        fallAnimation(playerImage4);
        fallAnimation(playerImage5);
        fallAnimation(playerImage6);
        fallAnimation(playerImage7);
        fallAnimation(playerImage8);
        fallAnimation(playerImage9);
        fallAnimation(playerImage10);
        fallAnimation(playerImage11);
        // Team index i becomes both the map key and the page position, and team.toString() becomes
        // the tab title. The two collections must stay in the same order.
        for (int i = 0; i < drmDetails.getDrmTeamsList().size(); i++)
        {
            DreamTeam team = drmDetails.getDrmTeamsList().get(i);
            dreamTeamMap.put(i, team);
            teamNames.add(team.toString());
        }
        if (pager != null && indicator != null)
        {
            // The pager is hidden until a slot is tapped; the notify calls make the adapter and
            // indicator pick up the new page count.
            pager.setVisibility(View.INVISIBLE);
            indicator.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }
    }

    /**
     * Player selection callback, perform animation to single player selected
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onPlayerSelected(DreamPlayers player, View selectView)
    {
        // The pager is closed first, whether or not the pick is accepted.
        hidePlayerDetailsBar();
        boolean alreadyPlaced = false;
        // A player already placed in any slot is not placed again, so the same id cannot fill two
        // slots. Picking a new player for a filled slot overwrites that slot's entry.
        for (DreamPlayers placed : selectedPlayersList.values())
        {
            alreadyPlaced |= player.getId().equals(placed.getId());
        }
        if (!alreadyPlaced)
        {
            disablePlayerClickWhileAnimation();
            // The slot tag set in initView gives the 1-based slot number used as the map key.
            int position = Integer.parseInt(selectedPlayerView.getTag()
                    .toString());
            selectedPlayersList.put(position, player);
            animateAndSetImage(selectView, player);
        }
        // Preferences are rewritten from the whole map after every pick, including picks that were
        // rejected as duplicates.
        DreamTeamPrefUtils.clearPrefrence(context);
        DreamTeamPrefUtils.putToPreference(context, selectedPlayersList);
    }

    /**
     * Set up view pager
     */
    private void setUpViewPager()
    {
        // Uses the child fragment manager, so the team page fragments are owned by this fragment.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                // Each time a page becomes current, its list is refreshed with the current
                // selection and goalkeeper flag. The index is saved so later refreshes return to
                // this page.
                @SuppressWarnings("deprecation")
                DreamTeamPlayerFragment fragment = (DreamTeamPlayerFragment) adapter
                        .instantiateItem(pager, position);
                fragment.refresh(showGoalKeepersFlag, selectedPlayersList);
                selectedTeamIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
        // The pager is bound to the indicator after the listener is set, since the indicator
        // passes page changes to it.
        indicator.setViewPager(pager);
    }

    /**
     * Animate the playber from team to ground layout
     * 
     * @param selView
     * @param player
     */
    private void animateAndSetImage(View selView, final DreamPlayers player)
    {
        // Both points come from getAnimViewPoint in the same frame, so the copy travels from the
        // tapped list entry to the chosen slot.
        Point fromPoint = getAnimViewPoint(selView);
        Point toPoint = getAnimViewPoint(selectedPlayerView);
        final ImageView image = getDummyImageView();
        ImageUtils.loadImage(context, Utils.getImageUrl(player.getId()), image,
                true);
        ObjectAnimator fallAnimX = ObjectAnimator.ofFloat(image,
                "translationX", fromPoint.x, toPoint.x);
        ObjectAnimator fallAnimY = ObjectAnimator.ofFloat(image,
                "translationY", fromPoint.y, toPoint.y);

        Random random = new Random();
        AnimatorSet bouncer = new AnimatorSet();
        bouncer.play(fallAnimY).with(fallAnimX);
        bouncer.setInterpolator(new AccelerateInterpolator());
        // Duration is 100 to 104 ms plus 550, so between 650 and 654 ms.
        int delay = random.nextInt(5) + 100;
        bouncer.setDuration(delay + 550);
        bouncer.addListener(new Animator.AnimatorListener()
        {

            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // On finish, clicks come back and the slot loses its highlight. The moving copy is
                // removed from animLayout, and the real slot shows the player's image and name in
                // place of the position label.
                enablePlayerClick();
                selectedPlayerView
                        .setBackgroundResource(R.drawable.round_dreamview_white);
                selectedPlayerView
                        .setImageResource(R.drawable.placeholder_ball);
                animLayout.removeAllViews();
                ImageUtils.loadImage(context,
                        Utils.getImageUrl(player.getId()), selectedPlayerView,
                        true);
                setNameToView(selectedPlayerView, player.getName());
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }
        });
        bouncer.start();
    }

    /**
     * Animate the players from top to ground
     * 
     * @param view
     */
    private void fallAnimation(final View view)
    {
        // X stays fixed at the slot's column while Y goes from the top of animLayout down to the
        // slot, so each copy drops straight down.
        if (context.getResources() != null)
        {
            Point point = getAnimViewPoint(view);
            final ImageView image = getDummyImageView();
            ObjectAnimator fallAnimY = ObjectAnimator.ofFloat(image,
                    "translationY", 0, point.y);
            ObjectAnimator fallAnimX = ObjectAnimator.ofFloat(image,
                    "translationX", point.x, point.x);

            Random random = new Random();
            AnimatorSet bouncer = new AnimatorSet();
            bouncer.play(fallAnimY).with(fallAnimX);
            bouncer.setInterpolator(new AccelerateInterpolator());
            int delay = random.nextInt(5) + 100;
            // Duration is 100 to 104 ms plus 350, so between 450 and 454 ms.
            bouncer.setDuration(delay + 350);
            bouncer.addListener(new Animator.AnimatorListener()
            {

                @Override
                public void onAnimationStart(Animator animation)
                {
                    // The real slot stays hidden while its copy falls and is shown in
                    // onAnimationEnd.
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // When the eleventh slot's drop ends, every copy added to animLayout is
                    // removed at once, not just this one.
                    if (view.getId() == R.id.image_player11)
                    {
                        animLayout.removeAllViews();
                    }
                    makePlayerVisible(view);
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {

                }
            });
            bouncer.start();
        }
    }

    /**
     * Get the imageview at the time of animation
     * 
     * @return
     */
    @SuppressWarnings("deprecation")
    private ImageView getDummyImageView()
    {
        LayoutParams imageParams;
        // Builds the moving copy at the placeholder's intrinsic size with the unselected ring
        // background. It is added to animLayout, so its translations are measured from that
        // layout, and callers remove it with animLayout.removeAllViews.
        Drawable placeholder = context.getResources().getDrawable(R.drawable.placeholder_ball);
        int height = placeholder.getIntrinsicHeight();
        int width = placeholder.getIntrinsicWidth();
        ImageView dummyImage = new ImageView(context);
        dummyImage.setBackgroundResource(R.drawable.round_dreamview_white);
        dummyImage.setPadding(2, 2, 2, 2);
        dummyImage.setImageResource(R.drawable.placeholder_ball);
        imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        imageParams.width = width;
        imageParams.height = height;
        animLayout.addView(dummyImage, imageParams);
        return dummyImage;
    }

    /**
     * To get the x and y coordinate of imageview
     * 
     * @param view
     * @return
     */
    private Point getAnimViewPoint(View view)
    {
        // The position is measured against the activity content root, then shifted up by 50 dp; at
        // density 2.0 that is 100 px. For example, a view at window (300, 900) with the root at
        // (0, 75) gives (300, 725).
        View rootLayout = ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        int[] rootLocation = new int[2];
        rootLayout.getLocationInWindow(rootLocation);
        int relativeLeft = viewLocation[0] - rootLocation[0];
        int relativeTop = (int) (viewLocation[1] - rootLocation[1] - dipToPixels(50));
        return new Point(relativeLeft, relativeTop);
    }

    /**
     * Convert DP to Pixel, rounded
     * 
     * @param dip
     * @return
     */
    public int dipToRoundedPixels(int dip)
    {
        // Adds 0.5 before truncating, so the value is rounded; for example, 3 dp at density 1.5
        // gives 4.5 + 0.5, which is 5.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dip * scale) + 0.5F);

    }

    /**
     * Convert DP to Pixel
     * 
     * @param dipValue
     * @return
     */
    public float dipToPixels(float dipValue)
    {
        // Unrounded conversion, dip times density; 50 dp at density 2.0 gives 100.0.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue, metrics);
    }

    /**
     * Make player visible once animation is finished
     * 
     * @param view
     */
    @SuppressWarnings("deprecation")
    private void makePlayerVisible(View view)
    {
        // The slot view's parent is expected to hold the ball shadow at child 0 and the name label
        // at child 2, beside this view. Both are shown together with the slot.
        ViewGroup group = (ViewGroup) view.getParent();
        view.setVisibility(View.VISIBLE);
        View ballShadow = group.getChildAt(0);
        ballShadow.setVisibility(View.VISIBLE);
        TextView text = (TextView) group.getChildAt(2);
        text.setVisibility(View.VISIBLE);
    }

    /**
     * Setting the name of the player to view
     * 
     * @param view
     * @param name
     */
    @SuppressWarnings("deprecation")
    private void setNameToView(View view, String name)
    {
        // The same parent layout is assumed here: child 2 is the label, which holds either a
        // player name or a position code.
        ViewGroup group = (ViewGroup) view.getParent();
        TextView text = (TextView) group.getChildAt(2);
        text.setText(name);
        text.setVisibility(View.VISIBLE);
    }

    /**
     * Create dream11 team in Json object
     * 
     * @return
     */
    private String createDream11PlayerObject()
    {
        // Each entry holds a slot number under "pos" and the chosen player's id under "playerId".
        // The array follows HashMap iteration order, not slot order, so readers should use "pos"
        // rather than array index.
        JSONArray array = new JSONArray();
        try
        {
            for (Map.Entry<Integer, DreamPlayers> entry : selectedPlayersList
                    .entrySet())
            {
                DreamPlayers player = entry.getValue();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pos", entry.getKey());
                jsonObject.put("playerId", player.getId());
                array.put(jsonObject);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * Update the share button once sharing has finished
     */
    class sharingFinishReceiver extends BroadcastReceiver
    {

        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The label is updated only when the contest flag is set.
            if (isContestEnded(mContext))
            {
                share.setText("Share");
            }
            // Unregisters after the first broadcast, so later "my-event" broadcasts are not
            // handled by this fragment.
            context.unregisterReceiver(finishReceiver);
        }
    }

    /**
     * Creates the team json and saves the captured image in the background
     * before starting the share screen
     */
    class JsonCreationAsync extends AsyncTask<Void, Void, Void>
    {
        /**
         * Player JSON built on the UI thread in onPreExecute and added to the intent in
         * onPostExecute.
         */
        String data;
        /**
         * Target activity chosen in onPreExecute. doInBackground adds the image URI to it, and
         * onPostExecute adds the JSON and starts it.
         */
        Intent intent;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ProgressBarUtils.showProgress(context);
            data = createDream11PlayerObject();
            // The share popup is opened when the contest flag is set; otherwise the terms screen
            // is opened first.
            if (isContestEnded(context))
            {
                intent = new Intent(getActivity(), SoccerSharePopUp.class);

            }
            else
            {
                intent = new Intent(getActivity(), ContestTermsScreen.class);
            }
            hideButtons();
            // Assumes the host activity is HomeScreen; the buttons were hidden just before the
            // bitmap is fetched.
            HomeScreen home = (HomeScreen) getActivity();
            dreamBitmap = home.getDreamLayout();
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // The progress indicator and buttons are restored before the next screen starts; it
            // gets the player data even when no image was saved.
            ProgressBarUtils.hideProgress(context);
            showButtons();
            intent.putExtra("playerData", data);
            startActivity(intent);
        }

        @SuppressLint("InlinedApi")
        @Override
        protected Void doInBackground(Void... params)
        {
            // Only file writing runs off the main thread. The intent gains "imageUri" only if the
            // write succeeds.
            getImage(intent);
            return null;
        }
    }

    /**
     * ViewPager Adapter to set up view pager
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter
    {

        public ViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Page position is the key into dreamTeamMap, so a page exists only for loaded teams;
            // this fragment is passed in as the selection listener.
            ArrayList<DreamPlayers> playersList = dreamTeamMap.get(position)
                    .getPlayersList();
            return DreamTeamPlayerFragment.newInstance(DreamTeamFragment.this,
                    playersList, selectedPlayersList, showGoalKeepersFlag);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return teamNames.get(position);
        }

        @Override
        public int getCount()
        {
            // Page count follows teamNames, which is empty until getAllTeamNames runs;
            // setSelectedTeam checks this count to skip work before loading.
            return teamNames.size();
        }

    }
}
