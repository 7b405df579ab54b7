/*
 * Builds JSON request bodies for the soccer trend web service, starts an HttpRequestTask for each
 * one, and turns the JSON that comes back into bean objects, either by walking org.json trees
 * field by field or by handing the text to Gson. Each request method first stores its listener in
 * mHttpResponseImpl, and the private cache helpers then pass cached text to that same listener
 * through onCacheResponse. A cache entry is looked up by a path such as "/trend/getPoints",
 * sometimes followed by the value under "cacheKey" in a second JSONObject that is also passed to
 * the task. Some methods return a cached copy younger than ten minutes without contacting the
 * server, while others start the request and then also deliver any cached copy. Other helpers keep
 * contest status and the home refresh interval in SharedPreferences, and format the time-zone
 * offset and current date for request bodies.
 */
package com.tcs.socialsoccer.webclienthelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tcs.socialsoccer.bean.DreamDetails;
import com.tcs.socialsoccer.bean.GroupInfo;
import com.tcs.socialsoccer.bean.GroupedDigitalActivity;
import com.tcs.socialsoccer.bean.GroupedViralTweet;
import com.tcs.socialsoccer.bean.HomePageDetails;
import com.tcs.socialsoccer.bean.LocationDetails;
import com.tcs.socialsoccer.bean.MatchAnalysis;
import com.tcs.socialsoccer.bean.MatchAnalysisLegend;
import com.tcs.socialsoccer.bean.MatchDetails;
import com.tcs.socialsoccer.bean.MatchSchedule;
import com.tcs.socialsoccer.bean.Pandit;
import com.tcs.socialsoccer.bean.PanditDetails;
import com.tcs.socialsoccer.bean.PieChartShare;
import com.tcs.socialsoccer.bean.Player;
import com.tcs.socialsoccer.bean.PlayerPopularityDetails;
import com.tcs.socialsoccer.bean.TagCloud;
import com.tcs.socialsoccer.bean.Team;
import com.tcs.socialsoccer.bean.TimeLine;
import com.tcs.socialsoccer.bean.TimeLineInfo;
import com.tcs.socialsoccer.bean.TrendingLocation;
import com.tcs.socialsoccer.bean.TrendingPlayer;
import com.tcs.socialsoccer.bean.TrendingTeam;
import com.tcs.socialsoccer.bean.Tweet;
import com.tcs.socialsoccer.bean.TweetPlayerInfo;
import com.tcs.socialsoccer.bean.TweetTeamInfo;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.CacheUtils;
import com.tcs.socialsoccer.utils.CheckNetworkUtil;
import com.tcs.socialsoccer.utils.DateUtils;
import com.tcs.socialsoccer.webclient.HttpRequestTask;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {
    
	/**
	 * Listener of the most recent request call. Every request method overwrites it before doing
	 * anything else, and readFromCache, callDigitalActivityApi and the failure branches read it
	 * afterwards. So it must be set before those helpers run, and one instance serving two calls
	 * at once sends later cache reads to whichever listener was stored last.
	 */
	private HttpResponseListner mHttpResponseImpl;
	private boolean isCallBackRequired;
	/**
	 * Context given to every HttpRequestTask and used for CacheUtils lookups inside the request
	 * methods. Several public read and preference methods take their own Context argument instead.
	 */
	private Context mContext;
	public RequestHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * Reads the "teamList" array from the response text and builds one Team per element from its
	 * optional string fields. Missing fields become empty strings through optString, but a missing
	 * "teamList" key throws. If an element fails to parse, the inner catch discards the exception
	 * without a trace, and the method returns the teams added before that element. A null response
	 * throws from toString and is caught by the outer catch, which yields an empty list.
	 */
	public ArrayList<Team> parseTeamList(Object response) {
		ArrayList<Team> teamList = new ArrayList<Team>();
		try {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response.toString());

				JSONArray teamArray = new JSONArray(
						jsonObject.getString("teamList"));
				for (int i = 0; i < teamArray.length(); i++) {
					JSONObject childJSONObject = teamArray.getJSONObject(i);
					String captainId = childJSONObject.optString("captainId");
					String followers = childJSONObject.optString("followers");
					String groupName = childJSONObject.optString("groupName");
					String image = childJSONObject.optString("image");
					String teamId = childJSONObject.optString("teamId");
					String teamName = childJSONObject.optString("teamName");
					String teamTweetsCount = childJSONObject
							.optString("teamTweetsCount");
					String tweetsCount = childJSONObject.optString("tweetsCount");
					String twitterHandle = childJSONObject
							.optString("twitterHandle");
					// The Team constructor takes the follower and count fields before the names,
					// which differs from the order in which they are read above, so arguments must
					// be kept in constructor order when fields are added.
					Team team = new Team(captainId, followers, teamTweetsCount,
							tweetsCount, twitterHandle, teamName, groupName,
							image,teamId);
					teamList.add(team);
				}
				return teamList;
			} catch (JSONException e) {
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	

		return teamList;
	}

	/**
	 * Builds a PanditDetails from the "panditDetails" object and the "panditTweets" array. Both
	 * keys are read with getJSONObject or getString, so if either is absent the JSONException is
	 * printed and null is returned, even when the details object itself was present. Callers must
	 * therefore check for null.
	 */
	public PanditDetails parsePanditDetails(Object response) {
		PanditDetails pandDts = null;
		try {
			JSONObject jsonObject = new JSONObject(response.toString());

			JSONObject pandDtsObject = jsonObject.getJSONObject("panditDetails");

			String panditFollowrCount = pandDtsObject
					.optString("panditFollowersCount");
			String panditId = pandDtsObject.optString("panditId");
			String panditImageUrl = pandDtsObject.optString("panditImageUrl");
			String panditName = pandDtsObject.optString("panditName");
			String panditTweetCount = pandDtsObject.optString("panditTweetCount");

			String panditTweetsArray = jsonObject.getString("panditTweets");

			ArrayList<Tweet> tweetList = new ArrayList<Tweet>();

			// An empty "panditTweets" string skips parsing and leaves an empty tweet list, so
			// PanditDetails is still built with zero tweets rather than failing.
			if (!TextUtils.isEmpty(panditTweetsArray)) {
				JSONArray panditTweetArray = new JSONArray(panditTweetsArray);
				for (int i = 0; i < panditTweetArray.length(); i++) {
					JSONObject childJSONObject = panditTweetArray
							.getJSONObject(i);

					childJSONObject.optString("panditId");
					String panditTweetId = childJSONObject
							.optString("panditTweetId");
					String tweetHandle = childJSONObject.optString("tweetHandle");
					String tweetId = childJSONObject.optString("tweetId");
					String tweetText = childJSONObject.optString("tweetText");
					String tweetedTime = childJSONObject
							.optString("tweetedTime");

					Tweet tweet = new Tweet();
					// The time string is converted through DateUtils.getDateObject, so the
					// accepted format is whatever that helper parses.
					tweet.setTweetedTime(DateUtils.getDateObject(tweetedTime));
					tweet.setTweetHandle(tweetHandle);
					tweet.setTweetText(tweetText);
					// Only the tweet id is set inside its own catch, so a failure while setting it
					// leaves that id unset and still adds the tweet to the list.
					try {
						tweet.setTweetId(tweetId);
					} catch (Exception e) {
					}
					// The tweet's user id comes from "panditTweetId", not from the element's
					// "panditId".
					tweet.setTweetUserId(panditTweetId);
					tweetList.add(tweet);
				}
			}
			pandDts = new PanditDetails(panditFollowrCount, panditId,
					panditImageUrl, panditName, panditTweetCount, tweetList);

		} catch (JSONException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return pandDts;
	}

	/**
	 * Maps each element of the "panditList" array to a Pandit built from five optional string
	 * fields. As in parseTeamList, a failure partway through returns the pandits collected up to
	 * that element, and a missing "panditList" key yields an empty list.
	 */
	public ArrayList<Pandit> parsePanditList(Object response) {
		ArrayList<Pandit> panditList = new ArrayList<Pandit>();
		try {
			JSONObject jsonObject = new JSONObject(response.toString());

			JSONArray panditArray = new JSONArray(
					jsonObject.getString("panditList"));
			for (int i = 0; i < panditArray.length(); i++) {
				JSONObject childJSONObject = panditArray.getJSONObject(i);
				String panditFollowrCount = childJSONObject
						.optString("panditFollowersCount");
				String panditId = childJSONObject.optString("panditId");
				String panditImageUrl = childJSONObject
						.optString("panditImageUrl");
				String panditName = childJSONObject.optString("panditName");
				String panditTweetCount = childJSONObject
						.optString("panditTweetCount");

				Pandit pandit = new Pandit(panditFollowrCount, panditId,
						panditImageUrl, panditName, panditTweetCount);
				panditList.add(pandit);
			}
			return panditList;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return panditList;
	}

	/**
	 * Walks three levels of nesting: each "timeLineInfo" element becomes a TimeLineInfo with start
	 * date, end date and stage. Its "timeline" array holds TimeLine entries, and each entry may
	 * carry its own "tweets" and "tagCloud" arrays. Any exception stops the walk and returns the
	 * TimeLineInfo objects completed so far. An entry still being built when the failure happens
	 * is dropped.
	 */
	public ArrayList<TimeLineInfo> parseTwitterTime(Object response) {
		ArrayList<TimeLineInfo> timeLineInfoList = new ArrayList<TimeLineInfo>();
		try {
			JSONObject jsonObject = new JSONObject(response.toString());
			JSONArray timeLineInfoArray = new JSONArray(
					jsonObject.getString("timeLineInfo"));

			for (int i = 0; i < timeLineInfoArray.length(); i++) {
				JSONObject childJSONObject = timeLineInfoArray.getJSONObject(i);
				String endDate = childJSONObject.optString("endDate");
				String stage = childJSONObject.optString("stage");
				String startDate = childJSONObject.optString("startDate");
				String timelnar = childJSONObject.optString("timeline");

				ArrayList<TimeLine> timeLnArray = new ArrayList<TimeLine>();

				// An absent "timeline" value gives optString an empty string, so the stage is
				// still added with an empty TimeLine list.
				if (!TextUtils.isEmpty(timelnar)) {
					JSONArray timeLineArray = new JSONArray(timelnar);

					for (int k = 0; k < timeLineArray.length(); k++) {
						JSONObject timeLineJSONObject = timeLineArray
								.getJSONObject(k);
						String date = timeLineJSONObject.optString("date");
						String heading = timeLineJSONObject.optString("heading");
						String tweetCnt = timeLineJSONObject.optString("tweetCnt");
						String tweetCount = timeLineJSONObject
								.optString("tweetCount");
						String tweetCountUnit = timeLineJSONObject
								.optString("tweetCountUnit");

						ArrayList<Tweet> tweetsArray = new ArrayList<Tweet>();

						// One counter serves both inner loops; each for statement resets it to
						// zero, so the tweet loop and the tag loop do not interfere.
						int h;

						// Here presence is tested with has() rather than an empty-string check, so
						// a key that is present but holds something that is not an array text
						// reaches the JSONArray constructor and throws, ending the whole parse.
						if (timeLineJSONObject.has("tweets")) {

							JSONArray twitterArray = new JSONArray(
									timeLineJSONObject.getString("tweets"));
					
							for (h = 0; h < twitterArray.length(); h++) {
								JSONObject tweetJSONObject = twitterArray
										.getJSONObject(h);
								// Tweet fields in the timeline use different key names
								// ("teamOrPlayerId", "tweetedPerson", "handle",
								// "tweetedPersonImageUrl") from the pandit tweet keys parsed
								// elsewhere in this class.
								String personId = tweetJSONObject
										.optString("teamOrPlayerId");

								String tweetedPersonName = tweetJSONObject
										.optString("tweetedPerson");
								String tweetText = tweetJSONObject
										.optString("tweetText");
						
								String tweetedTime = tweetJSONObject
										.optString("tweetedTime");
								String tweetHandle = tweetJSONObject
										.optString("handle");
								String imageUrl = tweetJSONObject
										.optString("tweetedPersonImageUrl");

								String reTweets = tweetJSONObject
										.optString("retweets");

								Tweet tweet = new Tweet();
								tweet.setTweetedTime(DateUtils
										.getDateObject(tweetedTime));
								tweet.setImageUrl(imageUrl);
								tweet.setTweetPerson(tweetedPersonName);
								tweet.setTweetUserId(personId);
								tweet.setTweetHandle(tweetHandle);
								tweet.setTweetText(tweetText);

								tweet.setRetweets(reTweets);

								tweetsArray.add(tweet);
							}
						}

						ArrayList<TagCloud> tagCloudsList = new ArrayList<TagCloud>();

						if (timeLineJSONObject.has("tagCloud")) {

							JSONArray tagCldArray = new JSONArray(
									timeLineJSONObject.getString("tagCloud"));

							for (h = 0; h < tagCldArray.length(); h++) {
								JSONObject cloudJSONObject = tagCldArray
										.getJSONObject(h);
								String tagName = cloudJSONObject
										.optString("tagName");
								String weightage = cloudJSONObject
										.optString("weightage");
								String id = cloudJSONObject.optString("id");
								String percentage = cloudJSONObject
										.optString("percentage");


								TagCloud tagCld = new TagCloud();
								tagCld.setPercentage(percentage);
								tagCld.setTagName(tagName);
								tagCld.setId(id);
								tagCld.setWeightage(weightage);

								tagCloudsList.add(tagCld);
							}
						}

						// tweetCnt and tweetCount are read from two separate keys and both passed
						// on, together with the unit string, so the bean can show either form.
						TimeLine timeLn = new TimeLine(date, heading,
								tagCloudsList, tweetsArray,tweetCnt,tweetCount,tweetCountUnit);
						timeLnArray.add(timeLn);
					}
				}
				TimeLineInfo timeLineInfo = new TimeLineInfo(startDate, endDate,
						stage, timeLnArray);
				timeLineInfoList.add(timeLineInfo);

			}
			return timeLineInfoList;
		} catch (JSONException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return timeLineInfoList;
	}

	/**
	 * Builds one Player per "playerList" element, reading the image from the "image" key. A single
	 * catch covers all failures and returns the players parsed before the failing element, or an
	 * empty list if the top-level parse fails.
	 */
	public ArrayList<Player> parsePlayerList(Object response) {
		ArrayList<Player> playerList = new ArrayList<Player>();
		try {
			JSONObject jsonObject = new JSONObject(response.toString());
			JSONArray playerArray = new JSONArray(
					jsonObject.getString("playerList"));
			for (int i = 0; i < playerArray.length(); i++) {
				JSONObject childJSONObject = playerArray.getJSONObject(i);
				String playerName = childJSONObject.optString("playerName");
				String playerImage = childJSONObject.optString("image");
				String playerId = childJSONObject.optString("playerId");
				String playerRole = childJSONObject.optString("playerRole");
				String followers = childJSONObject.optString("followers");
				String playerTweetsCount = childJSONObject.optString("playerTweetsCount");
				String playingStatus = childJSONObject.optString("playingStatus");
				String tweetsCount = childJSONObject.optString("tweetsCount");
				String twitterHandle = childJSONObject.optString("twitterHandle");
				Player player = new Player(playerName, playerId, followers,
						playerRole, playerTweetsCount, playingStatus,
						twitterHandle, tweetsCount, playerImage);
				playerList.add(player);
			}
			return playerList;
		} catch (Exception e) {
		
			e.printStackTrace();
		}
	
		return playerList;
	}

	/**
	 * Fills a MatchDetails that is created before parsing, so the result is never null. Scalar
	 * fields from "matchDetails" are set first. The six list setters run only after every later
	 * step succeeds, so any exception from the "prediction" block onward leaves the returned
	 * object with its scalar fields set and its lists whatever the bean holds by default.
	 */
	public MatchDetails parseMatchDetails(Object response) {
		MatchDetails matchDetails = new MatchDetails();


		// These three lists are filled inside the try but are only attached to matchDetails by the
		// setters at the end of it.
		ArrayList<Tweet> punditTweets = new ArrayList<Tweet>();
		ArrayList<MatchAnalysisLegend> arrLegends = new ArrayList<MatchAnalysisLegend>();
		ArrayList<Tweet> postMatchTweets = new ArrayList<Tweet>();
		try {
			JSONObject jsonObject = new JSONObject(response.toString());

			// "matchAnalysisInterval" and "hasPrediction" are read from the top level of the
			// response, not from the nested "matchDetails" object.
			String matchAnalysisInterval = jsonObject
					.optString("matchAnalysisInterval");

			String hasPrediction = jsonObject.optString("hasPrediction");

			JSONObject matchDet = jsonObject.getJSONObject("matchDetails");

			String captain1 = matchDet.optString("captain1");
			String captain2 = matchDet.optString("captain2");
			// The "captainId1" and "captainId2" values are stored as the player image fields of
			// the two teams.
			String captainImage1 = matchDet.optString("captainId1");
			String captainImage2 = matchDet.optString("captainId2");
			String groupId = matchDet.optString("groupId");

			String matchLocation = matchDet.optString("matchLocation");
			String matchTime = matchDet.optString("matchTime");
			String scoreTeam1 = matchDet.optString("score1");
			String scoreTeam2 = matchDet.optString("score2");
			String team1 = matchDet.optString("teamName1");
			String team2 = matchDet.optString("teamName2");

			String teamId1 = matchDet.optString("teamId1");
			String teamId2 = matchDet.optString("teamId2");

			String winnerid = matchDet.optString("winnerid");
			String gameStatus = matchDet.optString("matchStatus");
			String image1 = matchDet.optString("image1");

			String image2 = matchDet.optString("image2");
			String matchTitle = matchDet.optString("matchTitle");
			String matchCategoryName = matchDet.optString("matchCategoryName");
			String isPredictionAllowed = matchDet
					.optString("isPredictionAllowed");

			String penalty1 = matchDet.optString("penalty1");
			String penalty2 = matchDet.optString("penalty2");

			String penaltyDescp = matchDet.optString("penaltyDescp");
			String hasPenalty = matchDet.optString("hasPenalty");
			
			matchDetails.setMatchTitle(matchTitle);
			matchDetails.setPlayerImgTeamA(captainImage1);
			matchDetails.setPlayerImgTeamB(captainImage2);
			matchDetails.setScoreA(scoreTeam1);
			matchDetails.setScoreB(scoreTeam2);
			matchDetails.setTeamNameA(team1);
			matchDetails.setTeamNameB(team2);
			matchDetails.setWinnerId(winnerid);
			matchDetails.setGrpId(groupId);
			matchDetails.setPlayerNameTeamA(captain1);
			matchDetails.setPlayerNameTeamB(captain2);
			matchDetails.setMatchLoc(matchLocation);
			matchDetails.setMatchTime(matchTime);
			matchDetails.setTeamIdA(teamId1);
			matchDetails.setTeamIdB(teamId2);
			matchDetails.setGameStatus(gameStatus);
			matchDetails.setFlagImgTeamA(image1);
			matchDetails.setFlagImgTeamB(image2);
			matchDetails.setMatchAnalysisInterval(matchAnalysisInterval);
			matchDetails.setMatchCategoryName(matchCategoryName);
			matchDetails.setIsPredictionAllowed(isPredictionAllowed);
			matchDetails.setHasPredction(hasPrediction);
			matchDetails.setPenaltyStatus(hasPenalty);
			matchDetails.setPenalty1(penalty1);
			matchDetails.setPenalty2(penalty2);
			matchDetails.setPenaltyDescp(penaltyDescp);

			ArrayList<PieChartShare> pieChartList = new ArrayList<PieChartShare>();
			// "prediction" and its "team1" and "team2" objects are read with getJSONObject, so an
			// absent one throws and skips every list that follows.
			JSONObject prediction = jsonObject.getJSONObject("prediction");

			String noSayShare = prediction.optString("noSay");
			// Slices are skipped only when the share text is exactly "0.00". A value such as "0"
			// or "0.0" does not match and still produces a slice.
			if (!noSayShare.equalsIgnoreCase("0.00")) {
				// Each slice carries a fixed colour and a position index: 0 for the no-say share,
				// 1 for team 1, 2 for team 2. Team slices are labelled with the team id, and the
				// share text is passed as both value and display text.
				PieChartShare noSay = new PieChartShare("NoSay", noSayShare,
						"#606060", 0, noSayShare + "");
				pieChartList.add(noSay);
			}

			JSONObject team1prediction = prediction.getJSONObject("team1");

			String team1favour = team1prediction.optString("favour");
			String team1Id = team1prediction.optString("teamId");
			if (!team1favour.equalsIgnoreCase("0.00")) {
				PieChartShare pieteam1 = new PieChartShare(team1Id + "",
						team1favour, "#f8c51d", 1, team1favour + "");
				pieChartList.add(pieteam1);
			}

			JSONObject team2prediction = prediction.getJSONObject("team2");

			String team2favour = team2prediction.optString("favour");
			String team2Id = team2prediction.optString("teamId");
			if (!team2favour.equalsIgnoreCase("0.00")) {
				PieChartShare pieteam2 = new PieChartShare(team2Id + "",
						team2favour, "#0104ff", 2, team2favour + "");
				pieChartList.add(pieteam2);
			}

			// Legend entries are optional; an absent "legend" gives an empty string and leaves
			// arrLegends empty.
			if (!TextUtils.isEmpty(jsonObject.optString("legend"))) {
				JSONArray legendsArray = new JSONArray(
						jsonObject.optString("legend"));
				for (int i = 0; i < legendsArray.length(); i++) {
					JSONObject legendJSONObject = legendsArray.getJSONObject(i);
					String color = legendJSONObject.optString("color");
					String value = legendJSONObject.optString("value");
					MatchAnalysisLegend matchLegend = new MatchAnalysisLegend();
					matchLegend.setValue(value);
					matchLegend.setColor(color);

					arrLegends.add(matchLegend);
				}
			}

			// Pre-match and post-match pundit tweets are parsed from the same field names into
			// separate lists, punditTweets and postMatchTweets.
			if (!TextUtils.isEmpty(jsonObject.optString("preMatchPanditTweets"))) {
				JSONArray punditTweetArray = new JSONArray(
						jsonObject.optString("preMatchPanditTweets"));
				for (int i = 0; i < punditTweetArray.length(); i++) {
					JSONObject childJSONObject = punditTweetArray
							.getJSONObject(i);
					String personId = childJSONObject.optString("personId");
					String tweetedPersonName = childJSONObject
							.optString("tweetedPersonName");
					String tweetText = childJSONObject.optString("tweetText");
					String tweetedTime = childJSONObject.optString("tweetedTime");
					String tweetHandle = childJSONObject.optString("tweetHandle");
					String imageUrl = childJSONObject.optString("imageUrl");

					Tweet tweet = new Tweet();
					tweet.setTweetedTime(DateUtils.getDateObject(tweetedTime));
					tweet.setImageUrl(imageUrl);
					tweet.setTweetPerson(tweetedPersonName);
					tweet.setTweetUserId(personId);
					tweet.setTweetHandle(tweetHandle);
					tweet.setTweetText(tweetText);

					punditTweets.add(tweet);
				}
			}
			if (!TextUtils.isEmpty(jsonObject.optString("postMatchPanditTweets"))) {
				JSONArray punditTweetArray = new JSONArray(
						jsonObject.optString("postMatchPanditTweets"));
				for (int i = 0; i < punditTweetArray.length(); i++) {
					JSONObject childJSONObject = punditTweetArray
							.getJSONObject(i);
					String personId = childJSONObject.optString("personId");
					String tweetedPersonName = childJSONObject
							.optString("tweetedPersonName");
					String tweetText = childJSONObject.optString("tweetText");
					String tweetedTime = childJSONObject.optString("tweetedTime");
					String tweetHandle = childJSONObject.optString("tweetHandle");
					String imageUrl = childJSONObject.optString("imageUrl");

					Tweet tweet = new Tweet();
					tweet.setTweetedTime(DateUtils.getDateObject(tweetedTime));
					tweet.setImageUrl(imageUrl);
					tweet.setTweetPerson(tweetedPersonName);
					tweet.setTweetUserId(personId);
					tweet.setTweetHandle(tweetHandle);
					tweet.setTweetText(tweetText);

					postMatchTweets.add(tweet);
				}
			}
			ArrayList<TagCloud> postMatchTagCldList = new ArrayList<TagCloud>();
			String postMatchTags = jsonObject.optString("postMatchTagClouds");

			// Post-match tag clouds read only name and weightage, and the weightage is stored in
			// the percentage field. No id is set.
			if (!TextUtils.isEmpty(postMatchTags)) {

				JSONArray postMatchTagCloud = new JSONArray(postMatchTags);

                for (int l = 0; l < postMatchTagCloud.length(); l++) {
                    JSONObject cloudJSONObject = postMatchTagCloud
                            .getJSONObject(l);
                    String tagName = cloudJSONObject.optString("tagName");
                    String weightage = cloudJSONObject.optString("weightage");

                    TagCloud tagCld = new TagCloud();
                    tagCld.setPercentage(weightage);
                    tagCld.setTagName(tagName);

                    postMatchTagCldList.add(tagCld);
                }
            }

			// A missing or non-numeric interval leaves 0, which makes every analysis time below 0.
			int matchAnalInterval = 0;
			try {
				matchAnalInterval = Integer.parseInt(matchAnalysisInterval);
			} catch (Exception e) {
			}

			ArrayList<MatchAnalysis> matchAnalysisList = new ArrayList<MatchAnalysis>();
			String matchAn = jsonObject.optString("matchAnalysis");
			if (!TextUtils.isEmpty(matchAn)) {

				JSONArray matchAnalysis = new JSONArray(matchAn);

				for (int i = 0; i < matchAnalysis.length(); i++) {
					JSONObject childJSONObject = matchAnalysis
							.getJSONObject(i);
					String tweetCnt = childJSONObject.optString("tweetCount") ;
					String heading = childJSONObject
							.optString("heading");
					String time = childJSONObject.optString("dateTime");

                    String event = childJSONObject.optString("event");

                    String color = childJSONObject.optString("color");

                    String mins = childJSONObject.optString("minutes");
					
					String goalCount  = childJSONObject.optString("goalCount");

					// A minutes value of "-1" is turned into an empty string before the
					// MatchAnalysis is built.
					if (mins.equalsIgnoreCase("-1")) {
						mins = "";
					}
					ArrayList<TagCloud> tagCldList = new ArrayList<TagCloud>();

					String tagCls = childJSONObject
							.optString("tagClouds");

					if (!TextUtils.isEmpty(tagCls)) {
						JSONArray tagClouds = new JSONArray(tagCls);
						
						for (int j = 0; j < tagClouds.length(); j++) {
							JSONObject cloudJSONObject = tagClouds
									.getJSONObject(j);
							String tagName = cloudJSONObject
									.optString("tagName");
							String weightage = cloudJSONObject
									.optString("weightage");
							String percentage = cloudJSONObject
									.optString("percentage");
							String id = cloudJSONObject.optString("id");

			
							TagCloud tagCld = new TagCloud();
							tagCld.setPercentage(percentage);
							tagCld.setTagName(tagName);
							tagCld.setId(id);
							tagCld.setWeightage(weightage);

							tagCldList.add(tagCld);
						}
					}
					ArrayList<Tweet> matchAnalysisTweetsList = new ArrayList<Tweet>();

					String panditTwtsTag = childJSONObject
							.optString("panditTweets");
					// Tweets attached to one analysis slot use the same key names as the pre-match
					// pundit tweets above.
					if (!TextUtils.isEmpty(panditTwtsTag)) {
						JSONArray panditTweets = new JSONArray(panditTwtsTag);
						for (int k = 0; k < panditTweets.length(); k++) {
							JSONObject twtJSONObject = panditTweets
									.getJSONObject(k);
							String personId = twtJSONObject
							.optString("personId");
					String tweetedPersonName = twtJSONObject
							.optString("tweetedPersonName");
					String tweetText = twtJSONObject.optString("tweetText");
					String tweetedTime = twtJSONObject.optString("tweetedTime");
							String tweetHandle = twtJSONObject
									.optString("tweetHandle");
							String imageUrl = twtJSONObject
									.optString("imageUrl");
							
							
							Tweet tweet = new Tweet();
							tweet.setTweetedTime(DateUtils
									.getDateObject(tweetedTime));
							tweet.setImageUrl(imageUrl);
							tweet.setTweetPerson(tweetedPersonName);
							tweet.setTweetUserId(personId);
							tweet.setTweetHandle(tweetHandle);
							tweet.setTweetText(tweetText);

							matchAnalysisTweetsList.add(tweet);
						}
					}
					
					// The analysis time comes from the element's position, not from its data: with
					// an interval of 5, elements 0, 1 and 2 get 5, 10 and 15. The "dateTime" value
					// is passed separately as time.
					int matchAnalysisTime = (i + 1) * matchAnalInterval;
					
					MatchAnalysis matchAnalys = new MatchAnalysis(time,
							tweetCnt, heading, tagCldList,
							matchAnalysisTweetsList,matchAnalysisTime,event, color,mins,goalCount);
					matchAnalysisList.add(matchAnalys);

				}
			}

			// These setters run only when the whole parse above succeeded, so a partial list is
			// never attached.
			matchDetails.setArrPieChartShare(pieChartList);
			matchDetails.setArrMatchAnalysis(matchAnalysisList);
			matchDetails.setPunditTweets(punditTweets);
			matchDetails.setPostMatchTweets(postMatchTweets);
			matchDetails.setArrLegends(arrLegends);
			matchDetails.setPostMatchTagCloud(postMatchTagCldList);
		} catch (JSONException e) {
		
			e.printStackTrace();
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		return matchDetails;
	}

	/**
	 * WS call to get all top trending location by individual
	 * player or team
	 * 
	 * @param Id
	 *            - Either a player ID or team ID.
	 * @param type
	 *            - Should be either P or T.Use P for players and T or teams
	 * @param numberOfRecords
	 *            - limit the number of trending location
	 * @param listerner
	 *            - callback
	 */
	public void getTrendingLocations(String Id, String type,
			int numberOfRecords, HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		JSONObject cacheJSON = new JSONObject();
		try {
			// The id becomes the cache key, so each player or team id gets its own entry under
			// "/trend/getTrendingLocations" plus that id.
			cacheJSON.put("cacheKey", Id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getTrendingLocations";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			requestjson.put("playerOrTeamId", Id);
			requestjson.put("playerOrTeam", type);
			// The request always starts at index 0 in ascending order. Only the limit comes from
			// the caller.
			requestjson.put("index", 0);
			requestjson.put("order", "asc");
			requestjson.put("limit", numberOfRecords);
			// The second object carries the cache key to the task alongside the request body.
			asyncHttpPost.execute(new JSONObject[] { requestjson, cacheJSON });
		} catch (JSONException e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
		// The cached copy for this id is handed to the listener after the request has been
		// started, so the listener can get a cached response in addition to whatever the task
		// reports.
		readFromCache("/trend/getTrendingLocations", cacheJSON);
	}

	/**
	 * Method to transform response of getTrendingLocations WS into a list
	 * 
	 * @param response
	 *            - response from WS
	 * @return list of trending locations
	 */
	public ArrayList<TrendingLocation> getTrendingLocationsList(String response) {
		// Deserializes a JSON array of TrendingLocation with Gson. Null or empty input, or any
		// parse exception, gives an empty list; the exception is printed.
		ArrayList<TrendingLocation> trendingLocationList = new ArrayList<TrendingLocation>();
		if (response != null && response.length() > 0) {
			try {

				Gson gson = new Gson();
				Type collectionType = new TypeToken<List<TrendingLocation>>() {
				}.getType();
				trendingLocationList = gson.fromJson(response, collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return trendingLocationList;
	}

	/**
	 * Method to check whether contest is ended or not
	 * 
	 * @param listerner
	 *            - callback
	 */
	public void getContestStatus(HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		// Sends an empty body and reads no cache, so only the task reports the result.
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getContestStatus";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			asyncHttpPost.execute(new JSONObject[] { requestjson });
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
	}

	/**
	 * Method to get the teams and players
	 * 
	 * @param listerner
	 *            - callback
	 */
	public void getTeamAndPlayerDetails(HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		// Sends an empty body, then delivers any unkeyed cached copy stored under
		// "/trend/getTeamsAndPlayers".
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getTeamsAndPlayers";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			asyncHttpPost.execute(new JSONObject[] { requestjson });
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
		readFromCache("/trend/getTeamsAndPlayers");
	}

	/**
	 * Method to get all the locations
	 * 
	 * @param listerner
	 *            - callback
	 */
	public void getLocations(HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getLocations";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			// Query parameters are fixed: players, index 0, "dsc" order, 25 records. The cache
			// read is not keyed.
			requestjson.put("playerOrTeam", "P");
			requestjson.put("index", 0);
			requestjson.put("order", "dsc");
			requestjson.put("limit", 25);
			asyncHttpPost.execute(new JSONObject[] { requestjson });
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
		readFromCache("/trend/getLocations");
	}

	/**
	 * Method to get player/team popularity of a particular location
	 * 
	 * @param listerner
	 *            - callback
	 * @param locId
	 *            - location id of a place
	 */
	public void getPlayerTeamPopularity(HttpResponseListner listerner,
			String locId) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		JSONObject cacheJSON = new JSONObject();
		try {
			// Keyed by location id, so each location's popularity is cached under its own entry.
			cacheJSON.put("cacheKey", locId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getPlayerTeamPopularity";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			requestjson.put("locationId", locId);
			requestjson.put("playerOrTeam", "P");
			requestjson.put("index", 0);
			requestjson.put("order", "dsc");
			requestjson.put("limit", 20);
			asyncHttpPost.execute(new JSONObject[] { requestjson,cacheJSON });
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
		readFromCache("/trend/getPlayerTeamPopularity",cacheJSON);
	}

	/**
	 * Method which sends request to WS to fetch player and team list
	 * 
	 * @param listerner
	 *            - callback
	 */
	public void getDreamDetails(HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		// Despite the name, the request goes to the teams-with-players endpoint and the unkeyed
		// cache path "/trend/getTeamsWithPlayersList".
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getTeamsWithPlayersList";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			asyncHttpPost.execute(new JSONObject[] { requestjson });
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
		readFromCache("/trend/getTeamsWithPlayersList");
	}

	/**
	 * Method which sends request to WS to fetch home page data
	 * 
	 * @param favPlayers
	 *            - favourite players
	 * @param favTeams
	 *            - favourite teams
	 * @param listerner
	 *            - callback
	 */
	public void getHomeData(String favPlayers, String favTeams,
			HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getHomeData";
		// isHomeHasToUpdate returns true, so every call sends the request. The cached home data is
		// delivered afterwards in either case.
		if (isHomeHasToUpdate(mContext)) {
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			// Device details go in a nested "deviceInfo" object: brand, model, a fixed "Android"
			// type, the SDK level as a number, and today's date in getCurrentDate's format.
			JSONObject deviceInfojson = new JSONObject();
			deviceInfojson.put("deviceName", Build.BRAND);
			deviceInfojson.put("deviceModel",Build.MODEL);
			deviceInfojson.put("deviceType","Android");
			deviceInfojson.put("OS",android.os.Build.VERSION.SDK_INT);
			requestjson.put("timezone", getTimeZoneInfo());
			requestjson.put("favPlayers", favPlayers);
			requestjson.put("favTeams", favTeams);
			// The tweet limit is sent as the string "3", unlike the numeric limits other methods
			// send.
			requestjson.put("tweetLimit", "3");
			deviceInfojson.put("date", getCurrentDate());
			requestjson.put("deviceInfo",deviceInfojson);
			asyncHttpPost.execute(new JSONObject[] { requestjson });
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
		}
		readFromCache("/trend/getHomeData");
	}

	/**
	 * Method which sends request to WS to fetch time line info
	 * 
	 * @param tagCloudLimit
	 *            - tag cloud limit
	 * @param tweetLimit
	 *            - tweet limit
	 * @param listerner
	 *            - callback
	 */
	public void getTwitterTimeline(int tagCloudLimit, int tweetLimit,
			HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		// Cache-first path. A cached timeline younger than ten minutes by its "updatedTime" field
		// is delivered and no request is made. Otherwise the request is started, and the older
		// cached copy, if any, is still delivered afterwards.
		String cacheStr = CacheUtils.readFromCache("/trend/getTwitterTimeline", mContext);
		if (cacheStr != null && isRecentlyUpdated(cacheStr)) {
			mHttpResponseImpl.onCacheResponse(cacheStr);
		} else {
			
			JSONObject requestjson = new JSONObject();
			String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getTwitterTimeline";
			HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl,
					mContext, mHttpResponseImpl);
			try {
				requestjson.put("tweetLimit", tweetLimit);
				requestjson.put("tagCloudLimit", tagCloudLimit);
				requestjson.put("timezone", getTimeZoneInfo());
				asyncHttpPost.execute(new JSONObject[] { requestjson });
			} catch (Exception e) {
				mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
			}
			readFromCache("/trend/getTwitterTimeline");
		}
	}

	/**
	 * Method which sends request to WS to pandit details
	 * 
	 * @param panditId
	 *            - pandit id of particular pandit
	 * @param index
	 *            - index from which fetch need to start
	 * @param limit
	 *            - numbers of records need to fetch
	 * @param isAsc
	 *            - true if order need to be asc
	 * @param listerner
	 *            - callback
	 */
	public void getPanditDetails(String panditId, int index, int limit,
			boolean isAsc, HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		JSONObject cacheJSON = new JSONObject();
		try {
			// Keyed by pandit id, so details for different pandits are cached separately.
			cacheJSON.put("cacheKey", panditId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getPanditDetails";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			requestjson.put("panditId", panditId);
			requestjson.put("index", index);
			requestjson.put("limit", limit);
			// Descending order is sent as "desc" here.
			if (isAsc) {
				requestjson.put("order", "asc");
			} else {
				requestjson.put("order", "desc");
			}
			asyncHttpPost.execute(new JSONObject[] { requestjson,cacheJSON });
		} catch (JSONException e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
		readFromCache("/trend/getPanditDetails",cacheJSON);
	}

	/**
	 * Method which sends request to WS to pandit List
	 * 
	 * @param index
	 *            - index from which fetch need to start
	 * @param limit
	 *            - numbers of records need to fetch
	 * @param isAsc
	 *            - true if order need to be asc
	 * @param listerner
	 *            - callback
	 */
	public void getPanditList(int index, int limit, boolean isAsc,
			HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		// Same cache-first check as getTwitterTimeline. Paging arguments are ignored when the
		// cached list is fresh, so a fresh cache returns whatever page was stored.
		String cacheStr = CacheUtils.readFromCache("/trend/getPanditList", mContext);
		if (cacheStr != null && isRecentlyUpdated(cacheStr)) {
			mHttpResponseImpl.onCacheResponse(cacheStr);
		} else {
		JSONObject requestjson = new JSONObject();
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getPanditList";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			requestjson.put("index", index);
			requestjson.put("limit", limit);
			if (isAsc) {
				requestjson.put("order", "asc");
			} else {
				requestjson.put("order", "desc");
			}
			asyncHttpPost.execute(new JSONObject[] { requestjson });
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
		readFromCache("/trend/getPanditList");
		}
	}

	/**
	 * Method which sends request to WS to get match details
	 * 
	 * @param matchId
	 *            - match id fo particular match
	 * @param listerner
	 *            - callback
	 */
	public void getMatchDetails(String matchId, HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		JSONObject cacheJSON = new JSONObject();
		try {
			cacheJSON.put("cacheKey", matchId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With no network the method never starts a request: it reads the keyed cache and reports
		// the outcome through the listener directly.
		CheckNetworkUtil networkUtil = new CheckNetworkUtil(mContext);
		if (!networkUtil.isNetAvailable()) {
			String val = readValuesFromCache("/trend/getMatchDetails", cacheJSON);
			if (!TextUtils.isEmpty(val)) {
				mHttpResponseImpl.onCacheResponse(val);
				// After handing over cached match data, the listener also gets a failure with the
				// code "999", so it can tell an offline cached result from a real failure, which
				// carries a readable message.
				mHttpResponseImpl.onRequestFail("999");
			} else {
				mHttpResponseImpl
						.onRequestFail("Please check your internet connection");
			}
		} else {
			// When online, this method does not read the cache, unlike most request methods here.
			String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getMatchDetails";
			HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl,
					mContext, mHttpResponseImpl);
			try {
				requestjson.put("matchId", matchId);
				// The tweet, tag-cloud, pundit-tweet and post-match tag-cloud limits are fixed at
				// 10, 15, 10 and 10.
				requestjson.put("tweetLimit", 10);
				requestjson.put("tagCloudLimit", 15);
				requestjson.put("panditTweetLimit", 10);
				requestjson.put("postMatchTagCloudLimit", 10);
				requestjson.put("timezone", getTimeZoneInfo());
				asyncHttpPost.execute(new JSONObject[] { requestjson, cacheJSON });
			} catch (JSONException e) {
				mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
			} catch (Exception e) {
				mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
			}
		}
	}

	/**
	 * Method which sends request to WS to get match schedule
	 * 
	 * @param teamId
	 *            - team id of particular team in which match schedule need to
	 *            get, if team id is zero then it will get all match schedule
	 *            list
	 * @param listerner
	 *            - callback
	 */
	public void getMatchScehdule(String teamId, HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		JSONObject cacheJSON = new JSONObject();
		try {
			cacheJSON.put("cacheKey", teamId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Team id "0" is treated as the full schedule. It uses the unkeyed cache path and the
		// ten-minute freshness check, and a fresh copy returns early without a request. Comparing
		// with the literal first also handles a null teamId without throwing.
		if("0".equals(teamId)){
		String cacheStr = CacheUtils.readFromCache("/trend/getMatchSchedule", mContext);
		if (cacheStr != null && isRecentlyUpdated(cacheStr)) {
			mHttpResponseImpl.onCacheResponse(cacheStr);
			return;
		  }
		}
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getMatchSchedule";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			requestjson.put("teamId", teamId);
			requestjson.put("timezone", getTimeZoneInfo());
			// For "0" no cache key object is sent, which matches the unkeyed read below. Other
			// team ids are keyed so each team's schedule is stored separately.
			if("0".equals(teamId)){
			asyncHttpPost.execute(new JSONObject[] { requestjson });
			}else{
				asyncHttpPost.execute(new JSONObject[] { requestjson, cacheJSON });	
			}
		} catch (JSONException e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
		// Here the cache is read after the request, with no freshness check, for both the full
		// schedule and a single team.
		if("0".equals(teamId)){
			readFromCache("/trend/getMatchSchedule");
		}else{
			readFromCache("/trend/getMatchSchedule", cacheJSON);	
		}
	}

	/**
	 * Fetches the schedule for one player, keyed by player id. There is no early return from a
	 * fresh cache; any cached copy is delivered after the request starts.
	 */
	public void getMatchSchedulePlayer(String playerId,
			HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		JSONObject cacheJSON = new JSONObject();
		try {
			cacheJSON.put("cacheKey", playerId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getMatchSchedulePlayer";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			requestjson.put("playerId", playerId);
			requestjson.put("timezone", getTimeZoneInfo());
			asyncHttpPost.execute(new JSONObject[] { requestjson, cacheJSON });
		} catch (JSONException e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
		readFromCache("/trend/getMatchSchedulePlayer",cacheJSON);
	}

	/**
	 * Method which helps to get tag cloud details for player/team
	 * 
	 * @param numberOfRecords
	 *            -number of records need to fetch
	 * @param PlayerOrTeamId
	 *            - 1. If you want to get tag cloud for a team means Id should
	 *            be team id and type should be T. 2. if you want to get tag
	 *            cloud for a player means Id should be player id and type
	 *            should be P.
	 * @param type
	 *            - either player(p) or team(t)
	 * @param onManualRefresh
	 *            - true for manual refresh false for auto refresh
	 * @param listerner
	 *            - callback
	 */
	public void getTagCloudByPlayerOrTeam(int numberOfRecords,
			String PlayerOrTeamId, String type, boolean onManualRefresh,
			HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject cacheJSON = new JSONObject();
		try {
			// Cache entries are keyed only by the id, not by the type, so a player and a team with
			// the same id share one cache entry under "/trend/getTagCloudByPoT".
			cacheJSON.put("cacheKey", PlayerOrTeamId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject requestjson = new JSONObject();
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getTagCloudByPoT";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			requestjson.put("index", 0);
			requestjson.put("limit", numberOfRecords);
			requestjson.put("order", "dsc");
			requestjson.put("playerOrTeamId", PlayerOrTeamId);
			requestjson.put("playerOrTeam", type);
			requestjson.put("timezone", getTimeZoneInfo());
			asyncHttpPost.execute(new JSONObject[] { requestjson, cacheJSON });
		} catch (JSONException e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
		readFromCache("/trend/getTagCloudByPoT",cacheJSON);
	}

	/**
	 * Deserializes a JSON array of TagCloud with Gson. Unlike the other list parsers, exceptions
	 * here are discarded without printing, and the empty list is returned.
	 */
	public List<TagCloud> getTagCloudList(String response) {
		List<TagCloud> tagCloudList = new ArrayList<TagCloud>();
		if (response != null && response.length() > 0) {
			try {
				Gson gson = new Gson();
				Type collectionType = new TypeToken<List<TagCloud>>() {
				}.getType();
				tagCloudList = gson.fromJson(response, collectionType);
			} catch (IllegalStateException ex) {
			} catch (Exception ex) {
			}
		}

		return tagCloudList;
	}

	/**
	 * Delivers the text stored under the bare path to the current listener. A null from CacheUtils
	 * means nothing is delivered and no callback fires.
	 */
	private void readFromCache(String urlToken) {
		String cacheStr = CacheUtils.readFromCache(urlToken, mContext);
		if (cacheStr != null) {
			mHttpResponseImpl.onCacheResponse(cacheStr);
		}
	}

	/**
	 * The lookup key is the full service address with the match id appended, and it goes through
	 * the helper's own mContext. Returns an empty string if building the key fails, otherwise
	 * whatever CacheUtils returns for that key.
	 */
	public String readMatchFromCache(Context context, String matchId) {
		String urlToken = "https://api.backend.example/SoccerApp/webService/trend/getMatchDetails";
		JSONObject cacheJSON = new JSONObject();
		String cacheStr ="";
		try {
			cacheJSON.put("cacheKey", matchId);
			cacheStr = CacheUtils.readFromCache(urlToken + cacheJSON.getString("cacheKey"), mContext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return cacheStr;
	}

	/**
	 * Returns the cached text stored under the full teams-and-players address, using the given
	 * context.
	 */
	public String readTeamAndPlayersFromCache(Context context) {
		String urlToken = "https://api.backend.example/SoccerApp/webService/trend/getTeamsAndPlayers";
		return CacheUtils.readFromCache(urlToken, context);
	}

	public String readTrendingTeamsFromCache(Context context) {
		String urlToken = "https://api.backend.example/SoccerApp/webService/trend/getTeamTrend";

		return CacheUtils.readFromCache(urlToken, context);
	}

	public String readTrendingPlayersFromCache(Context context) {
		String urlToken = "https://api.backend.example/SoccerApp/webService/trend/getPlayerTrend";

		return CacheUtils.readFromCache(urlToken, context);
	}

	/**
	 * A cache entry is fresh when its "updatedTime" milliseconds value lies less than ten minutes,
	 * 600000 ms, before now. For example, saved at 1000000 and checked at 1500000 gives a
	 * difference of 500000, so it is fresh. An entry without the field, or text that is not a JSON
	 * object, counts as stale. A timestamp in the future gives a negative difference and counts as
	 * fresh.
	 */
	private boolean isRecentlyUpdated(String cacheStr) {

		boolean status = false;
		try {
			JSONObject jsonObject = new JSONObject(cacheStr);
			if (jsonObject.has("updatedTime")) {
				long savedTime = jsonObject.getLong("updatedTime");
				long cureentTime = System.currentTimeMillis();
				long tenMinutes = 10 * 60 * 1000L;
				if (cureentTime - savedTime < tenMinutes) {
					status = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			status = false;
		}

		return status;
	}

	/**
	 * Returns true regardless of the context, so the request branch in getHomeData runs on every
	 * call.
	 */
	private boolean isHomeHasToUpdate(Context context) {
		return true;

	}

	/**
	 * Same as the one-argument readFromCache, but the key is the path followed by the "cacheKey"
	 * value; for example "/trend/getPanditDetails" with key "7" reads "/trend/getPanditDetails7".
	 * A cacheJSON without that key throws JSONException, which is printed, and no callback fires.
	 */
	private void readFromCache(String urlToken, JSONObject cacheJSON) {
		String cacheStr;
		try {
			cacheStr = CacheUtils.readFromCache(urlToken
					+ cacheJSON.getString("cacheKey"), mContext);

			if (cacheStr != null) {
				mHttpResponseImpl.onCacheResponse(cacheStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears cached home data by passing an empty string to CacheUtils.cacheResponse under the
	 * full home-data address instead of removing the key.
	 */
	public void clearCacheHome(Context context) {
		CacheUtils.cacheResponse("https://api.backend.example/SoccerApp/webService/trend/getHomeData", "", context);
	}
	
	/**
	 * Same as above for any caller-supplied cache key.
	 */
	public void clearCacheHome(String urlToken,Context context) {
		CacheUtils.cacheResponse(urlToken, "", context);
	}

	/**
	 * Builds the same path-plus-key lookup as the keyed readFromCache but returns the text to the
	 * caller instead of calling the listener. Returns null when the key is missing or nothing is
	 * cached.
	 */
	private String readValuesFromCache(String urlToken, JSONObject cacheJSON) {
		String cacheStr = null;
		try {
			cacheStr = CacheUtils.readFromCache(urlToken
					+ cacheJSON.getString("cacheKey"), mContext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cacheStr;
	}


	/**
	 * Stores the contest flag in the "contest_status" preferences file. commit writes
	 * synchronously and blocks the calling thread until the write finishes.
	 */
	private void saveInPrefContestStatus(Context context, boolean contestEnded) {
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"contest_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean("contest", contestEnded);
		editor.commit();

	}

	/**
	 * Returns false when the flag has never been saved. The default of true in getBoolean is never
	 * used, because the contains check runs first.
	 */
	public boolean isContestEnded(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"contest_status", Context.MODE_PRIVATE);
		boolean contestStatusEnded = false;

		if (sharedpreferences.contains("contest")) {
			contestStatusEnded = sharedpreferences.getBoolean("contest", true);
		}
		return contestStatusEnded;
	}



	/**
	 * Writes a fixed true under "status" in the "application_status" preferences file.
	 */
	private void saveInPref(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"application_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean("status", true);
		editor.commit();
	}

	/**
	 * Comparison requests pass no cache key, so they neither read nor key a cache entry. The
	 * listener must be stored first because callDigitalActivityApi reads it from the field.
	 */
	public void getCompareDigitalActivityList(String userIds, String digitalType,HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		callDigitalActivityApi(null, userIds, digitalType);
	}

	/**
	 * Method for get digital activity
	 * 
	 * @param userIds
	 *            - either player or team ids, comma separated
	 * @param digitalType
	 *            - whether it is team or player
	 * @param onManualRefresh
	 *            - true for manual refresh false for auto refresh
	 * @param listerner
	 *            - callback
	 */
	public void getDigitalActivityList(String userIds, String digitalType,
			boolean onManualRefresh, HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject cacheJSON = new JSONObject();
		try {
			// Only the first id in the comma-separated list keys the cache: "12,34" is cached
			// under "12". A null userIds throws from split, and because only JSONException is
			// caught, that exception reaches the caller.
			cacheJSON.put("cacheKey", userIds.split(",")[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Automatic refreshes deliver the cached comparison before the request starts; manual
		// refreshes skip the cache and wait for the network result.
		if (!onManualRefresh) {
			String alertCache = readValuesFromCache("/trend/getComparisons", cacheJSON);
			if (alertCache != null) {
				mHttpResponseImpl.onCacheResponse(alertCache);
			}
		}
		callDigitalActivityApi(cacheJSON, userIds, digitalType);
	}

	/**
	 * Sends the comparison request with the listener already held in mHttpResponseImpl, so a
	 * direct caller must set a listener through another method first. A null cacheJSON sends the
	 * body alone, with no cache key.
	 */
	public void callDigitalActivityApi(JSONObject cacheJSON, String userIds,
			String digitalType) {
		JSONObject requestjson = new JSONObject();
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getComparisons";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			requestjson.put("userIds", userIds);
			requestjson.put("playerOrTeam", digitalType);
			requestjson.put("timezone", getTimeZoneInfo());
			if (cacheJSON != null) {
				asyncHttpPost.execute(new JSONObject[] { requestjson, cacheJSON });
			} else {
				asyncHttpPost.execute(new JSONObject[] { requestjson });
			}
		} catch (JSONException e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
	}

	public List<GroupedDigitalActivity> getDigitalActivityList(String response) {
		List<GroupedDigitalActivity> digitalActivitytList = new ArrayList<GroupedDigitalActivity>();
		if (response != null && response.length() > 0) {
			try {
				// Dates in this response are parsed with the pattern yyyy-MM-dd'T'HH:mm:ssZ, a
				// numeric offset without a colon such as +0530. Other date text makes fromJson
				// throw, and the empty list is returned.
				Gson gson = new GsonBuilder().setDateFormat(
						"yyyy-MM-dd'T'HH:mm:ssZ").create();
				Type collectionType = new TypeToken<List<GroupedDigitalActivity>>() {
				}.getType();
				digitalActivitytList = gson.fromJson(response, collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return digitalActivitytList;
	}

	/**
	 * Method for get viral tweets
	 * 
	 * @param numberOfRecords
	 *            - number of records need to fecth
	 * @param onManualrefresh
	 *            - true for manual refresh false for auto refresh
	 * @param listerner
	 *            - callback
	 */
	public void getViralTweets(int numberOfRecords, boolean onManualrefresh,
			HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		// Same cache-first check as getTwitterTimeline. The manual-refresh flag is not consulted,
		// so a fresh cache is returned even for a manual refresh.
		String cacheStr = CacheUtils.readFromCache("/trend/getViralTweets", mContext);
		if (cacheStr != null && isRecentlyUpdated(cacheStr)) {
			mHttpResponseImpl.onCacheResponse(cacheStr);
		} else {
			JSONObject requestjson = new JSONObject();
			String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getViralTweets";
			HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl,
					mContext, mHttpResponseImpl);
			try {
				requestjson.put("index", 0);
				requestjson.put("limit", numberOfRecords);
				requestjson.put("timezone", getTimeZoneInfo());
				asyncHttpPost.execute(new JSONObject[] { requestjson });
			} catch (JSONException e) {
				mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
			} catch (Exception e) {
				mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
			}
			readFromCache("/trend/getViralTweets");
		}
	}

	/**
	 * Method for get points
	 * 
	 * @param listerner
	 *            - callback
	 */
	public void getPointsList(HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		// Points use the same cache-first rule: fresh cache only, otherwise a request with an
		// empty body followed by delivery of any older cached copy.
		String cacheStr = CacheUtils.readFromCache("/trend/getPoints", mContext);
		if (cacheStr != null && isRecentlyUpdated(cacheStr)) {
			mHttpResponseImpl.onCacheResponse(cacheStr);
		} else {

			JSONObject requestjson = new JSONObject();
			String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getPoints";
			HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl,
					mContext, mHttpResponseImpl);
			try {
				asyncHttpPost.execute(new JSONObject[] { requestjson });
			} catch (Exception e) {
				mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
			}
			readFromCache("/trend/getPoints");
		}
	}

	/**
	 * Deserializes a JSON array of GroupedViralTweet with the same date pattern as the digital
	 * activity parser. Null, empty or unparsable input gives an empty list.
	 */
	public List<GroupedViralTweet> getViralTweetList(String response) {
		List<GroupedViralTweet> viralTweetList = new ArrayList<GroupedViralTweet>();
		if (response != null && response.length() > 0) {
			try {
				Gson gson = new GsonBuilder().setDateFormat(
						"yyyy-MM-dd'T'HH:mm:ssZ").create();
				Type collectionType = new TypeToken<List<GroupedViralTweet>>() {
				}.getType();
				viralTweetList = gson.fromJson(response, collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return viralTweetList;
	}

	/**
	 * Deserializes a JSON array of Tweet with the same date pattern. Failures are printed and give
	 * an empty list.
	 */
	public List<Tweet> getTweetList(String response) {
		List<Tweet> tweetList = new ArrayList<Tweet>();
		if (response != null && response.length() > 0) {
			try {
				Gson gson = new GsonBuilder().setDateFormat(
						"yyyy-MM-dd'T'HH:mm:ssZ").create();
				Type collectionType = new TypeToken<List<Tweet>>() {
				}.getType();
				tweetList = gson.fromJson(response, collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return tweetList;
	}

	/**
	 * Parses the points response into GroupInfo objects. Failures are printed and give an empty
	 * list.
	 */
	public List<GroupInfo> getPointList(String response) {
		List<GroupInfo> pointsList = new ArrayList<GroupInfo>();
		if (response != null && response.length() > 0) {
			try {
				Gson gson = new GsonBuilder().setDateFormat(
						"yyyy-MM-dd'T'HH:mm:ssZ").create();
				Type collectionType = new TypeToken<List<GroupInfo>>() {
				}.getType();
				pointsList = gson.fromJson(response, collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return pointsList;
	}

	/**
	 * Method to get Trending Teams
	 * 
	 * @param index
	 *            - index need to start
	 * @param limit
	 *            - numbers of records need to fetch
	 * @param listerner
	 *            - callback
	 */
	public void getTrendingTeams(int index, int limit, HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		
		// Cache-first as in getTwitterTimeline. Index and limit are only sent when the cache is
		// stale, and "dsc" order is fixed.
		String cacheStr = CacheUtils.readFromCache("/trend/getTeamTrend", mContext);
		if (cacheStr != null && isRecentlyUpdated(cacheStr)) {
			mHttpResponseImpl.onCacheResponse(cacheStr);
		} else {
			JSONObject requestjson = new JSONObject();
			String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getTeamTrend";
			HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl,
					mContext, mHttpResponseImpl);
			try {
				requestjson.put("index", index);
				requestjson.put("order", "dsc");
				requestjson.put("limit", limit);
				asyncHttpPost.execute(new JSONObject[] { requestjson });
			} catch (JSONException e) {
				mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
			} catch (Exception e) {
				mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
			}
			readFromCache("/trend/getTeamTrend");
		}
	}

	/**
	 * Method to get Trending player
	 * 
	 * @param index
	 *            - index need to start
	 * @param limit
	 *            - numbers of records need to fetch
	 * @param listerner
	 *            - callback
	 */
	public void getTrendingPlayer(int index, int limit, HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		// Player trends follow the same cache-first rule as team trends, with their own cache
		// path.
		String cacheStr = CacheUtils.readFromCache("/trend/getPlayerTrend", mContext);
		if (cacheStr != null && isRecentlyUpdated(cacheStr)) {
			mHttpResponseImpl.onCacheResponse(cacheStr);
		} else {
			JSONObject requestjson = new JSONObject();
			String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getPlayerTrend";
			HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl,
					mContext, mHttpResponseImpl);
			try {
				requestjson.put("index", index);
				requestjson.put("order", "dsc");
				requestjson.put("limit", limit);
				asyncHttpPost.execute(new JSONObject[] { requestjson });
			} catch (JSONException e) {
				mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
			} catch (Exception e) {
				mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
			}
			readFromCache("/trend/getPlayerTrend");
		}
	}

	/**
	 * Plain Gson without a date format, so any date fields in TrendingTeam are left to Gson's
	 * default parsing.
	 */
	public List<TrendingTeam> getTrendingTeamList(String response) {
		List<TrendingTeam> trendingTeamList = new ArrayList<TrendingTeam>();
		if (response != null && response.length() > 0) {
			try {
				Gson gson = new Gson();
				Type collectionType = new TypeToken<List<TrendingTeam>>() {
				}.getType();
				trendingTeamList = gson.fromJson(response, collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return trendingTeamList;
	}

	/**
	 * Plain Gson parse of a JSON array of TrendingPlayer. Null, empty or failing input gives an
	 * empty list.
	 */
	public List<TrendingPlayer> getTrendingPlayerList(String response) {
		List<TrendingPlayer> trendingPlayerList = new ArrayList<TrendingPlayer>();
		if (response != null && response.length() > 0) {
			try {
				Gson gson = new Gson();
				Type collectionType = new TypeToken<List<TrendingPlayer>>() {
				}.getType();
				trendingPlayerList = gson.fromJson(response, collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return trendingPlayerList;
	}

	/**
	 * Method to get the tweets by or on particular player
	 * 
	 * @param playerId
	 *            - player id of particular player
	 * @param numberOfRecords
	 *            - number of records need to fecth
	 * @param listerner
	 *            - callback
	 */
	public void getTweetByAndOnPlayer(String playerId, int numberOfRecords,
			HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		JSONObject cacheJSON = new JSONObject();
		try {
			// A failure to set the key is discarded silently; the keyed cache read below would
			// then print a JSONException and deliver nothing.
			cacheJSON.put("cacheKey", playerId);
		} catch (JSONException e) {
		}
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getTweetByAndOnPlayer";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			// Requests always start at index 0 in "dsc" order; only the count comes from the
			// caller.
			requestjson.put("index", 0);
			requestjson.put("limit", numberOfRecords);
			requestjson.put("playerId", playerId);
			requestjson.put("timezone", getTimeZoneInfo());
			requestjson.put("order", "dsc");
			asyncHttpPost.execute(new JSONObject[] { requestjson, cacheJSON });
		} catch (JSONException e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
		readFromCache("/trend/getTweetByAndOnPlayer", cacheJSON);
	}

	/**
	 * Method to get the tweets by or on particualr team
	 * 
	 * @param teamId
	 *            - team id of particular team
	 * @param numberOfRecords
	 *            - number of records need to fecth
	 * @param listerner
	 *            - callback
	 */
	public void getTweetByAndOnTeam(String teamId, int numberOfRecords,
			HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		JSONObject cacheJSON = new JSONObject();
		try {
			// Keyed by team id so each team's tweets are cached separately from the player variant
			// above.
			cacheJSON.put("cacheKey", teamId);
		} catch (JSONException e) {
		}
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getTweetByAndOnTeam";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			requestjson.put("index", 0);
			requestjson.put("limit", numberOfRecords);
			requestjson.put("teamId", teamId);
			requestjson.put("timezone", getTimeZoneInfo());
			requestjson.put("order", "dsc");
			asyncHttpPost.execute(new JSONObject[] { requestjson, cacheJSON });
		} catch (JSONException e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
		readFromCache("/trend/getTweetByAndOnTeam", cacheJSON);
	}


	/**
	 * Sends the predicted scores as given, with no cache key and no cache read. Only the task
	 * reports the result.
	 */
	public void postPrediction(String matchId, String score1, String score2,
			HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/storeMatchPredictions";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			requestjson.put("matchId", matchId);
			requestjson.put("score1", score1);
			requestjson.put("score2", score2);
			asyncHttpPost.execute(new JSONObject[] { requestjson });
		} catch (JSONException e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}

	}

	/**
	 * The caller builds the whole registration body; this method only starts the request to the
	 * matchContest endpoint and reports failures to start it.
	 */
	public void registerDevice(JSONObject requestjson,
			HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		String requestUrl = "https://api.backend.example/SoccerApp/webService/matchContest/registerDevice";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			asyncHttpPost.execute(new JSONObject[] { requestjson });
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
	}

	/**
	 * Reads an asset file into memory, sizing the buffer from available() and filling it with one
	 * read call, then decodes the bytes as UTF-8. Returns null if opening or reading throws
	 * IOException.
	 */
	public String loadJSONFromAsset(Context context, String filename) {
		String json = null;
		try {
			InputStream is = context.getAssets().open(filename);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();

		}
		return json;
	}

	/**
	 * Deserializes a single HomePageDetails object from the response's text, with the
	 * numeric-offset date pattern. Returns null for null or empty input or when Gson throws, so
	 * callers must check for null.
	 */
	public HomePageDetails parseHomePageData(Object response) {
		HomePageDetails homepageDetails = null;
		if (response != null && response.toString().length() > 0) {
			try {

				Gson gson = new GsonBuilder().setDateFormat(
						"yyyy-MM-dd'T'HH:mm:ssZ").create();
				Type collectionType = new TypeToken<HomePageDetails>() {
				}.getType();
				homepageDetails = gson.fromJson(response.toString(), collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return homepageDetails;
	}

	/**
	 * Plain Gson parse of one TweetPlayerInfo. Returns null on empty input or any failure.
	 */
	public TweetPlayerInfo parseTweetPlayerInfo(Object response) {
		TweetPlayerInfo tweetPlayerInfo = null;
		if (response != null && response.toString().length() > 0) {
			try {
				Gson gson = new Gson();
				Type collectionType = new TypeToken<TweetPlayerInfo>() {
				}.getType();
				tweetPlayerInfo = gson.fromJson(response.toString(), collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return tweetPlayerInfo;
	}

	/**
	 * Plain Gson parse of one DreamDetails object. Returns null on empty input or any failure.
	 */
	public DreamDetails parseDreamDetails(Object response) {
		DreamDetails dreamDetails = null;
		if (response != null && response.toString().length() > 0) {
			try {

				Gson gson = new Gson();
				Type collectionType = new TypeToken<DreamDetails>() {
				}.getType();
				dreamDetails = gson.fromJson(response.toString(), collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dreamDetails;
	}

	/**
	 * Plain Gson parse of one LocationDetails. Returns null on empty input or any failure.
	 */
	public LocationDetails parseLocationDetails(Object response) {
		LocationDetails locDetails = null;
		if (response != null && response.toString().length() > 0) {
			try {

				Gson gson = new Gson();
				Type collectionType = new TypeToken<LocationDetails>() {
				}.getType();
				locDetails = gson.fromJson(response.toString(), collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return locDetails;
	}

	/**
	 * Plain Gson parse of one PlayerPopularityDetails. Returns null on empty input or any failure.
	 */
	public PlayerPopularityDetails parsePlayerPopularDetails(Object response) {
		PlayerPopularityDetails playerPopDetails = null;
		if (response != null && response.toString().length() > 0) {
			try {
				Gson gson = new Gson();
				Type collectionType = new TypeToken<PlayerPopularityDetails>() {
				}.getType();
				playerPopDetails = gson.fromJson(response.toString(), collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return playerPopDetails;
	}

	/**
	 * Plain Gson parse of one TweetTeamInfo. Returns null on empty input or any failure.
	 */
	public TweetTeamInfo parseTweetTeamInfo(Object response) {
		TweetTeamInfo tweetTeamInfo = null;
		if (response != null && response.toString().length() > 0) {
			try {

				Gson gson = new Gson();
				Type collectionType = new TypeToken<TweetTeamInfo>() {
				}.getType();
				tweetTeamInfo = gson.fromJson(response.toString(), collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return tweetTeamInfo;
	}

	/**
	 * The Calendar is created in GMT, but SimpleDateFormat formats with its own default zone, so
	 * the "Z" pattern yields the device's offset, such as "+0530". The substrings split it into
	 * sign and hours, "+05", and minutes, "30", giving "GMT+05:30"; "-0800" gives "GMT-08:00".
	 */
	public String getTimeZoneInfo() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"),
				Locale.getDefault());
		SimpleDateFormat dateFormat = new SimpleDateFormat("Z");
		String dateString = dateFormat.format(calendar.getTime());
		dateString = "GMT" + dateString.substring(0, 3) + ":"
				+ dateString.substring(3, 5);
		return dateString;
	}

	public String getCurrentDate() {
		String dateString = null;
		try {
			// Two-digit day, two-digit month and four-digit year with no separators, formatted
			// with the US locale so the digits stay ASCII. Returns null if formatting throws.
			SimpleDateFormat sdfDateTime = new SimpleDateFormat("ddMMyyyy",Locale.US);
			dateString = sdfDateTime.format(new Date(System.currentTimeMillis()));
		} catch (Exception e) {
		}
		return dateString;
	}
	
	public void setHomeRefreshInterval(Context context, int intervel){

		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"homeRefreshInterval", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// Minutes are converted to milliseconds, so 5 becomes 300000. The product is computed in
		// int before widening to long, so it holds for up to 35791 minutes; larger values
		// overflow.
		editor.putLong("interval", (1000*60)*intervel);
		editor.commit();
	}
	
	/**
	 * Returns the stored interval in milliseconds, or 0 when setHomeRefreshInterval has never been
	 * called.
	 */
	public long getHomeRefreshInterval (Context context){
		long intevel =0;
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"homeRefreshInterval", Context.MODE_PRIVATE);
		if (sharedpreferences.contains("interval")) {
			intevel = sharedpreferences.getLong("interval", 0);
		}
		return intevel;
	}
	
	/**
	 * Sends only the time-zone offset and reads no cache, so only the task reports the result.
	 */
	public void getRecentMatches(HttpResponseListner listerner) {
		this.mHttpResponseImpl = listerner;
		JSONObject requestjson = new JSONObject();
		String requestUrl = "https://api.backend.example/SoccerApp/webService/trend/getRecentMatches";
		HttpRequestTask asyncHttpPost = new HttpRequestTask(requestUrl, mContext,
				mHttpResponseImpl);
		try {
			requestjson.put("timezone", getTimeZoneInfo());
			asyncHttpPost.execute(new JSONObject[] { requestjson });
		} catch (Exception e) {
			mHttpResponseImpl.onRequestFail("An error occured. Please try again later");
		}
	}
	
	/**
	 * Converts the response to text and deserializes it as a JSON array of MatchSchedule with
	 * plain Gson. An empty string or a parse failure gives an empty list.
	 */
	public ArrayList<MatchSchedule> parseMatchSchedule(Object responseObject){
		String response = responseObject.toString();
		ArrayList<MatchSchedule> matchScheduleList = new ArrayList<MatchSchedule>();
		if (response != null && response.length() > 0) {
			try {

				Gson gson = new Gson();
				Type collectionType = new TypeToken<List<MatchSchedule>>() {
				}.getType();
				matchScheduleList = gson.fromJson(response, collectionType);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return matchScheduleList;
	}

	
}
