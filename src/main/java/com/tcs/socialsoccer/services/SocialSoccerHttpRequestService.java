/*
 * Prefetches seven trend feeds over HTTP in a started service and stops itself once none is in
 * flight. onStartCommand calls each feed method in turn; each skips its request when the cache for
 * its URL has content, otherwise posts a JSON body on the thread-pool executor and raises its
 * running flag. Both listener callbacks of each feed lower that flag through its setter, which
 * runs checkServiceHasToStop, so the last flag to fall stops the service. One listener, registered
 * with a path type, is forwarded the result of the feed whose path equals that type.
 */
package com.tcs.socialsoccer.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.tcs.socialsoccer.interfaces.AsyncResponseListner;
import com.tcs.socialsoccer.interfaces.ServiceListner;
import com.tcs.socialsoccer.utils.CacheUtils;
import com.tcs.socialsoccer.utils.CheckNetworkUtil;
import com.tcs.socialsoccer.webclient.AsyncHttpRequestTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialSoccerHttpRequestService extends Service {
    private static String TAG = SocialSoccerHttpRequestService.class
            .getSimpleName();

    /**
     * Set once the feeds have been issued and reset by the stop check; while true, further start
     * commands issue nothing.
     */
    private boolean isRunning = false;
    /**
     * True only while onStartCommand is issuing the feeds, holding off checkServiceHasToStop
     * during that window.
     */
    private boolean isStarting = false;
    /**
     * Per-feed flags, true from issuing a request until its listener reports success or failure;
     * each setter called with false runs the stop check.
     */
    private boolean isTrendingTeamServiceRunning = false;
    private boolean isTrendingPlayerServiceRunning = false;
    private boolean isViralTweetServiceRunning = false;
    private boolean isPunditTweetsServiceRunning = false;
    private boolean isTwitterTimeLineServiceRunning = false;
    private boolean isGameScheduleServiceRunning = false;
    private boolean isPointsListServiceRunning = false;

    /**
     * Read once in onCreate, so a later start command on the same instance does not recheck the
     * network.
     */
    private boolean hasInternetConnection;
    /**
     * Every issued task, kept so onDestroy can cancel them; entries are never removed.
     */
    List<AsyncTask<JSONObject, String, String>> asyncList;
    /**
     * Only one listener is held at a time; type selects which feed's results reach it.
     */
    private ServiceListner mServiceListner;
    private String type;
    /**
     * Set in onCreate and cleared in onDestroy, so getServiceObject returns null when no live
     * instance exists.
     */
    private static SocialSoccerHttpRequestService mService = null;

    public static SocialSoccerHttpRequestService getServiceObject() {
        return mService;
    }

    /**
     * Started, not bound: returning null means no client can bind.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        hasInternetConnection = CheckNetworkUtil.isNetAvailable(this);
        asyncList = new ArrayList<AsyncTask<JSONObject, String, String>>();
        mService = this;
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // Cleared first, so getServiceObject already returns null while the tasks are being
        // cancelled.
        mService = null;
        stopAllBackgroundTasks();
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Feeds are issued only on the first start with network; otherwise the stop check alone
        // runs, which stops the service at once when no feed is in flight.
        if (!isRunning && hasInternetConnection) {
            // A cached feed clears its flag at once; the stop check waits until every feed has
            // been issued or skipped, so it cannot stop the service before the later feeds start.
            isStarting = true;
            getTrendingTeams();
            getTrendingPlayers();
            getGameScehdule();
            getViralTweets();
            getTwitterTimeline();
            getPanditList();
            getPointsList();

            // Clearing isStarting before the final check lets it stop the service right away when
            // all seven feeds were served from cache.
            isStarting = false;
            isRunning = true;
            checkServiceHasToStop();
        } else {
            checkServiceHasToStop();
        }
        // START_STICKY asks the system to recreate the service if it is killed; onCreate then
        // reads the network state again.
        return START_STICKY;
    }

    /**
     * Viral tweets: skipped on a cache hit, otherwise posts index 0, limit 30 and the device GMT
     * offset. The other feed methods share this shape with their own bodies and paths.
     */
    public void getViralTweets() {
        JSONObject requestjson = new JSONObject();
        String url = "https://sportsfeed.example/SoccerApp/webService/trend/getViralTweets";
        String cachedFilecontent = CacheUtils.readFromCache(url, this);

        // A null and an empty cache string both count as a miss.
        if (cachedFilecontent == null || cachedFilecontent.equalsIgnoreCase("")) {
            AsyncHttpRequestTask asyncHttpPost = new AsyncHttpRequestTask(url, this, new AsyncResponseListner() {
                @Override
                public void onRequestFail(String errorString) {
                    setViralTweetServiceRunning(false);
                    // Forwarded only when the registered type equals this feed's path, ignoring
                    // case; the flag is lowered first so the stop check runs even with no
                    // listener.
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getViralTweets"))
                            && mServiceListner != null) {
                        mServiceListner.onFail(errorString);
                    }
                }

                @Override
                public void onHttpResponse(String response) {
                    setViralTweetServiceRunning(false);
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getViralTweets"))
                            && mServiceListner != null ) {
                        mServiceListner.onDataLoaded(response);
                    }
                }
            });
            try {
                requestjson.put("index", 0);
                requestjson.put("limit", 30);
                requestjson.put("timezone", getTimeZoneInfo());
                // The task is started before it is listed and flagged; if building the body
                // throws, nothing starts and the flag keeps its previous value.
                asyncHttpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestjson);
                asyncList.add(asyncHttpPost);
                setViralTweetServiceRunning(true);
            } catch (JSONException e) {
            }
        } else {
            // On a cache hit the flag is lowered, which runs the stop check; isStarting blocks a
            // stop during startup.
            setViralTweetServiceRunning(false);
        }
    }

    /**
     * Team trend body: index 0, order dsc, limit 20.
     */
    public void getTrendingTeams() {
        JSONObject requestjson = new JSONObject();
        String url = "https://sportsfeed.example/SoccerApp/webService/trend/getTeamTrend";
        String cachedFilecontent = CacheUtils.readFromCache(url, this);

        if (cachedFilecontent == null || cachedFilecontent.equalsIgnoreCase("")) {
            AsyncHttpRequestTask asyncHttpPost = new AsyncHttpRequestTask(url,
                    this, new AsyncResponseListner() {
                @Override
                public void onRequestFail(String errorString) {
                    setTrendingTeamServiceRunning(false);
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getTeamTrend"))
                            && mServiceListner != null) {
                        mServiceListner.onFail(errorString);
                    }
                }

                @Override
                public void onHttpResponse(String response) {
                    setTrendingTeamServiceRunning(false);
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getTeamTrend"))
                            && mServiceListner != null) {
                        mServiceListner.onDataLoaded(response);
                    }
                }
            });
            try {
                requestjson.put("index", 0);
                requestjson.put("order", "dsc");
                requestjson.put("limit", 20);
                asyncHttpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestjson);
                asyncList.add(asyncHttpPost);
                setTrendingTeamServiceRunning(true);
            } catch (JSONException e) {
            }
        } else {
            setTrendingTeamServiceRunning(false);
        }
    }

    /**
     * Player trend, with the same body as team trend.
     */
    public void getTrendingPlayers() {
        JSONObject requestjson = new JSONObject();
        String url = "https://sportsfeed.example/SoccerApp/webService/trend/getPlayerTrend";
        String cachedFilecontent = CacheUtils.readFromCache(url, this);

        if (cachedFilecontent == null || cachedFilecontent.equalsIgnoreCase("")) {
            AsyncHttpRequestTask asyncHttpPost = new AsyncHttpRequestTask(url,
                    this, new AsyncResponseListner() {
                @Override
                public void onRequestFail(String errorString) {
                    setTrendingPlayerServiceRunning(false);
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getPlayerTrend"))
                            && mServiceListner != null) {
                        mServiceListner.onFail(errorString);
                    }
                }

                @Override
                public void onHttpResponse(String response) {
                    setTrendingPlayerServiceRunning(false);
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getPlayerTrend"))
                            && mServiceListner != null) {
                        mServiceListner.onDataLoaded(response);
                    }
                }
            });


            try {
                requestjson.put("index", 0);
                requestjson.put("order", "dsc");
                requestjson.put("limit", 20);
                asyncHttpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestjson);
                asyncList.add(asyncHttpPost);
                setTrendingPlayerServiceRunning(true);
            } catch (JSONException e) {
            }
        } else {
            setTrendingPlayerServiceRunning(false);
        }
    }

    /**
     * Match schedule body: the device GMT offset and teamId as the string "0".
     */
    public void getGameScehdule() {
        JSONObject requestjson = new JSONObject();
        String url = "https://sportsfeed.example/SoccerApp/webService/trend/getMatchSchedule";
        String cachedFilecontent = CacheUtils.readFromCache(url, this);

        if (cachedFilecontent == null || cachedFilecontent.equalsIgnoreCase("")) {
            AsyncHttpRequestTask asyncHttpPost = new AsyncHttpRequestTask(url,
                    this, new AsyncResponseListner() {
                @Override
                public void onRequestFail(String errorString) {
                    setGameScheduleServiceRunning(false);
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getMatchSchedule"))
                            && mServiceListner != null) {
                        mServiceListner.onFail(errorString);
                    }
                }

                @Override
                public void onHttpResponse(String response) {
                    setGameScheduleServiceRunning(false);
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getMatchSchedule"))
                            && mServiceListner != null) {
                        mServiceListner.onDataLoaded(response);
                    }
                }
            });
            try {
                requestjson.put("timezone", getTimeZoneInfo());
                requestjson.put("teamId", "0");
                asyncHttpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestjson);
                asyncList.add(asyncHttpPost);
                setGameScheduleServiceRunning(true);
            } catch (JSONException e) {
            }
        } else {
            setGameScheduleServiceRunning(false);
        }
    }

    /**
     * Timeline body: tweetLimit 3, tagCloudLimit 20 and the device GMT offset.
     */
    public void getTwitterTimeline() {
        JSONObject requestjson = new JSONObject();
        String url = "https://sportsfeed.example/SoccerApp/webService/trend/getTwitterTimeline";
        String cachedFilecontent = CacheUtils.readFromCache(url, this);

        if (cachedFilecontent == null || cachedFilecontent.equalsIgnoreCase("")) {
            AsyncHttpRequestTask asyncHttpPost = new AsyncHttpRequestTask(url,
                    this, new AsyncResponseListner() {
                @Override
                public void onRequestFail(String errorString) {
                    setTwitterTimeLineServiceRunning(false);
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getTwitterTimeline"))
                            && mServiceListner != null) {
                        mServiceListner.onFail(errorString);
                    }
                }

                @Override
                public void onHttpResponse(String response) {
                    setTwitterTimeLineServiceRunning(false);
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getTwitterTimeline"))
                            && mServiceListner != null) {
                        mServiceListner.onDataLoaded(response);
                    }
                }
            });
            try {
                requestjson.put("tweetLimit", 3);
                requestjson.put("tagCloudLimit", 20);
                requestjson.put("timezone", getTimeZoneInfo());
                asyncHttpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestjson);
                asyncList.add(asyncHttpPost);
                setTwitterTimeLineServiceRunning(true);
            } catch (JSONException e) {
            }
        } else {
            setTwitterTimeLineServiceRunning(false);
        }
    }

    /**
     * Pundit list body: index 0, order asc, limit 20.
     */
    public void getPanditList() {
        JSONObject requestjson = new JSONObject();
        String url = "https://sportsfeed.example/SoccerApp/webService/trend/getPanditList";
        String cachedFilecontent = CacheUtils.readFromCache(url, this);

        if (cachedFilecontent == null || cachedFilecontent.equalsIgnoreCase("")) {
            AsyncHttpRequestTask asyncHttpPost = new AsyncHttpRequestTask(url,
                    this, new AsyncResponseListner() {
                @Override
                public void onRequestFail(String errorString) {
                    setPunditTweetsServiceRunning(false);
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getPanditList"))
                            && mServiceListner != null) {
                        mServiceListner.onFail(errorString);
                    }
                }

                @Override
                public void onHttpResponse(String response) {
                    setPunditTweetsServiceRunning(false);
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getPanditList"))
                            && mServiceListner != null) {
                        mServiceListner.onDataLoaded(response);
                    }
                }
            });
            try {
                requestjson.put("index", 0);
                requestjson.put("order", "asc");
                requestjson.put("limit", 20);
                asyncHttpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestjson);
                asyncList.add(asyncHttpPost);
                setPunditTweetsServiceRunning(true);
            } catch (JSONException e) {
            }
        } else {
            setPunditTweetsServiceRunning(false);
        }
    }

    public void getPointsList() {
        JSONObject requestjson = new JSONObject();
        String url = "https://sportsfeed.example/SoccerApp/webService/trend/getPoints";
        String cachedFilecontent = CacheUtils.readFromCache(url, this);

        if (cachedFilecontent == null || cachedFilecontent.equalsIgnoreCase("")) {
            AsyncHttpRequestTask asyncHttpPost = new AsyncHttpRequestTask(url,
                    this, new AsyncResponseListner() {
                @Override
                public void onRequestFail(String errorString) {
                    setPointsListServiceRunning(false);
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getPoints"))
                            && mServiceListner != null) {
                        mServiceListner.onFail(errorString);
                    }
                }

                @Override
                public void onHttpResponse(String response) {
                    setPointsListServiceRunning(false);
                    if (type != null && (type
                            .equalsIgnoreCase("/trend/getPoints"))
                            && mServiceListner != null) {
                        mServiceListner.onDataLoaded(response);
                    }
                }
            });
            // This feed posts an empty JSON object; nothing is put, so no try block is needed.
            asyncHttpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestjson);
            asyncList.add(asyncHttpPost);
            setPointsListServiceRunning(true);
        } else {
            setPointsListServiceRunning(false);
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Setting this to false lets the next start command issue the feeds again; setting it to true
     * blocks them.
     */
    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public boolean isViralTweetServiceRunning() {
        return isViralTweetServiceRunning;
    }

    /**
     * Passing true only stores the flag; only false triggers the stop check.
     */
    public void setViralTweetServiceRunning(boolean isViralTweetServiceRunning) {
        this.isViralTweetServiceRunning = isViralTweetServiceRunning;
        if (!isViralTweetServiceRunning) {
            checkServiceHasToStop();
        }
    }

    /**
     * Stops only when not mid-start and all seven flags are false, resetting isRunning before
     * stopSelf.
     */
    private void checkServiceHasToStop() {
        if (!isStarting && !isTrendingTeamServiceRunning()
                && !isTrendingPlayerServiceRunning()
                && !isGameScheduleServiceRunning()
                && !isViralTweetServiceRunning()
                && !isPunditTweetsServiceRunning()
                && !isTwitterTimeLineServiceRunning()
                && !isPointsListServiceRunning()) {
            isRunning = false;
            stopSelf();
        }
    }

    public boolean isTrendingTeamServiceRunning() {
        return isTrendingTeamServiceRunning;
    }

    public void setTrendingTeamServiceRunning(
            boolean isTrendingTeamServiceRunning) {
        this.isTrendingTeamServiceRunning = isTrendingTeamServiceRunning;
        if (!isTrendingTeamServiceRunning) {
            checkServiceHasToStop();
        }
    }

    public boolean isTrendingPlayerServiceRunning() {
        return isTrendingPlayerServiceRunning;
    }

    public void setTrendingPlayerServiceRunning(
            boolean isTrendingPlayerServiceRunning) {
        this.isTrendingPlayerServiceRunning = isTrendingPlayerServiceRunning;
        if (!isTrendingPlayerServiceRunning) {
            checkServiceHasToStop();
        }
    }

    public boolean isPunditTweetsServiceRunning() {
        return isPunditTweetsServiceRunning;
    }

    public void setPunditTweetsServiceRunning(
            boolean isPunditTweetsServiceRunning) {
        this.isPunditTweetsServiceRunning = isPunditTweetsServiceRunning;
        if (!isPunditTweetsServiceRunning) {
            checkServiceHasToStop();
        }
    }

    public boolean isTwitterTimeLineServiceRunning() {
        return isTwitterTimeLineServiceRunning;
    }

    public void setTwitterTimeLineServiceRunning(
            boolean isTwitterTimeLineServiceRunning) {
        this.isTwitterTimeLineServiceRunning = isTwitterTimeLineServiceRunning;
        if (!isTwitterTimeLineServiceRunning) {
            checkServiceHasToStop();
        }
    }

    public boolean isPointsListServiceRunning() {
        return isPointsListServiceRunning;
    }

    public void setPointsListServiceRunning(boolean isPointsListServiceRunning) {
        // Lowered from this feed's callbacks, or at once on a cache hit.
        this.isPointsListServiceRunning = isPointsListServiceRunning;
        if (!isPointsListServiceRunning) {
            checkServiceHasToStop();
        }
    }

    public boolean isGameScheduleServiceRunning() {
        return isGameScheduleServiceRunning;
    }

    public void setGameScheduleServiceRunning(
            boolean isGameScheduleServiceRunning) {
        this.isGameScheduleServiceRunning = isGameScheduleServiceRunning;
        if (!isGameScheduleServiceRunning) {
            checkServiceHasToStop();
        }
    }

    /**
     * Cancels only tasks whose status is RUNNING; tasks still PENDING in the executor queue are
     * left, and the list itself is kept.
     */
    private void stopAllBackgroundTasks() {
        int size = asyncList.size();
        try {
            if (size > 0) {
                for (AsyncTask<JSONObject, String, String> async : asyncList) {
                    if (async.getStatus().equals(AsyncTask.Status.RUNNING)) {
                        // cancel(true) may interrupt the task's worker thread.
                        async.cancel(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier listener; type must equal a feed path such as /trend/getPoints,
     * ignoring case, for that feed's result to be forwarded.
     */
    public void setListner(ServiceListner serviceListner, String type) {
        mServiceListner = serviceListner;
        this.type = type;
    }

    /**
     * Returns the device's offset from GMT, not the calendar's: format(Date) uses the formatter's
     * own default time zone, so the GMT calendar does not affect the text.
     */
    public String getTimeZoneInfo() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        SimpleDateFormat format = new SimpleDateFormat("Z");
        // Pattern Z yields sign, two hour digits and two minute digits, for example "+0530" or
        // "-0400".
        String timezoneString = format.format(cal.getTime());
        // Characters 0 to 2 hold the sign and hours, 3 to 4 the minutes, so "+0530" becomes
        // "GMT+05:30" and "-0400" becomes "GMT-04:00".
        return "GMT"
                + timezoneString.substring(0, 3) + ":"
                + timezoneString.substring(3, 5);
    }
}
