/*
 * Drives login, profile, friends, app-request and game-request calls through the Facebook SDK
 * using static state only. initialize stores the picture size and friends option, then sets up the
 * SDK on the UI thread. Later calls check the current access token before issuing Graph requests
 * and hand their outcome back through GameState, always with true as the last argument. A game
 * request made without a token is stashed in the pending fields and followed by a forced login.
 * The login success callback runs fetchProfile, which sends the stashed request.
 */
package com.solvelix.wordcircle;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static bridge to the Facebook SDK. The one instance is registered with the game only so activity
 * results reach the callback manager. All results go back through GameState calls.
 */
class FacebookSession extends LifecycleListener {
	/**
	 * A value above 0 makes profile and friends requests ask for picture.width(n).height(n); 0 or
	 * less asks for the default picture.
	 */
	static int pictureSize = 0;
	static LoginManager loginManager = null;
	/**
	 * Only markProfileRequested sets this, and nothing here clears it.
	 */
	static boolean profileRequested = false;
	static boolean initialized = false;
	/**
	 * Only the fetchProfile response handler writes this, setting it to false.
	 */
	static boolean profileLoading = false;
	static String userId = "";
	static String pendingTitle = "";
	static String pendingMessage = "";
	/**
	 * When true, login also asks for the user_friends permission.
	 */
	static boolean friendsPermission = false;
	static CallbackManager callbackManager = null;
	/**
	 * Set when sendGameRequest runs without a token; cleared once fetchProfile finds a token and
	 * resends the request from pendingTitle and pendingMessage.
	 */
	static boolean pendingGameRequest = false;
	static FacebookSession instance = null;
	
public static boolean isLoggedIn(){
// Stays false until the UI-thread setup in initialize has finished, so no token lookup is made
// before then.
if(!(FacebookSession.initialized)){
return false;
}
return AccessToken.getCurrentAccessToken() != null;}

public static void initialize(String ai,String cl,int ov,Boolean debugEnabled,boolean fp){
FacebookSession.pictureSize = ov;
FacebookSession.friendsPermission = fp;
FacebookSession.instance = new FacebookSession();
BBAndroidGame.H().F(FacebookSession.instance);
// The SDK setup runs later on the UI thread, so initialized, callbackManager and loginManager are
// still unset right after initialize returns; a login call in that gap does nothing.
BBAndroidGame.H().I().runOnUiThread(new Runnable(){public void run(){
if(debugEnabled){
FacebookSdk.setIsDebugEnabled(true);
}
FacebookSdk.sdkInitialize(BBAndroidGame.H().I().getApplicationContext());
callbackManager=CallbackManager.Factory.create();
loginManager=LoginManager.getInstance();
// On success the handler reports event 0 and then fetches the profile. Cancel and error both send
// empty strings to onMessage and setLevelName, the same two calls fetchProfile uses for the token
// and the user id.
loginManager.registerCallback(FacebookSession.callbackManager,new FacebookCallback<LoginResult>(){public void onSuccess(LoginResult result){
GameState.handleEvent(0,0, 0, "",true);
FacebookSession.fetchProfile();
}
public void onCancel(){
GameState.handleEvent(0,0, 0, "",true);
GameState.onMessage("",true);
GameState.setLevelName("",true);
}
public void onError(FacebookException error){
GameState.handleEvent(1,0, 0, error.toString(),true);
GameState.onMessage("",true);
GameState.setLevelName("",true);
}
});
FacebookSession.initialized=true;
}
});
}

/**
 * Issues an asynchronous Graph delete for the object id gr and ignores the response; with no token
 * nothing is sent.
 */
public static void deleteObject(String gr){
AccessToken token=AccessToken.getCurrentAccessToken();
if(token != null){
GraphRequest.newDeleteObjectRequest(token,gr,new GraphRequest.Callback(){
public void onCompleted(GraphResponse response){
}
}).executeAsync();
}
}

public static void fetchFriends(int cp){
AccessToken token=AccessToken.getCurrentAccessToken();
if(token != null){
// For example, a pictureSize of 100 gives fields
// "name,first_name,last_name,picture.width(100).height(100)".
String f="name," + "first_name,last_name," + ((FacebookSession.pictureSize > 0) ? "picture.width(" + FacebookSession.pictureSize + ").height(" + FacebookSession.pictureSize + ")" : "picture");
Bundle params=new Bundle();
params.putInt("limit",cp);
params.putString("fields",f);
// Builds the JSON array by hand with the short keys uid, nm, fn, ln and pu. Names pass through
// MiscUtils.lookupValue, and entries without picture data leave out pu.
GraphRequest request=GraphRequest.newMyFriendsRequest(token,new GraphRequest.GraphJSONArrayCallback(){public void onCompleted(JSONArray array,GraphResponse response){
StringBuilder csb=new StringBuilder(10000);
csb.append("[");
if(array != null){
int i=0;
while(i<array.length()){
JSONObject entry=array.optJSONObject(i);
if(entry != null){
// csb.length() is 1 while only the opening bracket is present, so a comma is written only between
// entries; null entries are skipped and add no comma.
if(csb.length()>1){
csb.append(',');
}
csb.append("{\"uid\":\"");
csb.append(entry.optString("id"));
csb.append("\"");
csb.append(",\"nm\":\"");
csb.append(MiscUtils.lookupValue(entry.optString("name")));
csb.append("\"");
csb.append(",\"fn\":\"");
csb.append(MiscUtils.lookupValue(entry.optString("first_name")));
csb.append("\"");
csb.append(",\"ln\":\"");
csb.append(MiscUtils.lookupValue(entry.optString("last_name")));
csb.append("\"");
JSONObject pictureObj=entry.optJSONObject("picture");
if(pictureObj != null){
JSONObject pictureData=pictureObj.optJSONObject("data");
if(pictureData != null){
csb.append(",\"pu\":\"");
csb.append(pictureData.optString("url"));
csb.append("\"");
}
}
csb.append("}");
}
i=i+1;
}
}
csb.append("]");
GameState.restoreRecords(csb.toString(),true);
}
});
request.setParameters(params);
request.executeAsync();
}
else{
// Without a token the caller still gets a reply, an empty JSON array.
GameState.restoreRecords("[]",true);
}
}

public static void fetchAppRequests(){
AccessToken token=AccessToken.getCurrentAccessToken();
if(token != null){
// Each request that has a from object becomes an entry with keys rid, uid, nm, ms and dt. Requests
// without a from object are skipped, and an error response yields "[]".
GraphRequest.newGraphPathRequest(token,"me/apprequests",new GraphRequest.Callback(){public void onCompleted(GraphResponse response){
String jvStr="[";
if(((response != null) && (response.getError() == null))){
JSONObject obj=response.getJSONObject();
if(obj != null){
JSONArray arr=obj.optJSONArray("data");
if(arr != null){
int i=0;
while(i<arr.length()){
JSONObject req=arr.optJSONObject(i);
if(req != null){
JSONObject fromObj=req.optJSONObject("from");
if(fromObj != null){
// jvStr is still the original "[" literal until the first entry is concatenated, so the comma goes
// only between entries.
if(jvStr != "["){
jvStr=jvStr + ",";
}
jvStr=jvStr + "{\"rid\":\"" + req.optString("id") + "\",\"uid\":\"" + fromObj.optString("id") + "\",\"nm\":\"" + MiscUtils.lookupValue(fromObj.optString("name")) + "\",\"ms\":\"" + MiscUtils.lookupValue(req.optString("message")) + "\",\"dt\":\"" + MiscUtils.lookupValue(req.optString("data")) + "\"}";
}
}
i=i+1;
}
}
}
}
jvStr=jvStr + "]";
GameState.restoreWordList(jvStr,true);
}
}).executeAsync();
}
else{
GameState.restoreWordList("[]",true);
}
}

public static void markProfileRequested(){
FacebookSession.profileRequested=true;
}

public static boolean isProfileRequested(){
return FacebookSession.profileRequested;}

public static boolean isInitialized(){
return FacebookSession.initialized;}

/**
 * Does nothing until initialization has finished. Without forceLogin, an existing token skips the
 * login dialog and goes straight to fetchProfile.
 */
public static void login(boolean forceLogin){
if(FacebookSession.initialized){
if(FacebookSession.loginManager != null){
if(!(forceLogin)){
if(AccessToken.getCurrentAccessToken() != null){
FacebookSession.fetchProfile();
return;
}}

ArrayList<String> permissions=new ArrayList<String>(Arrays.asList("public_profile","email"));
if(FacebookSession.friendsPermission){
permissions.add("user_friends");
}
FacebookSession.loginManager.logInWithReadPermissions(BBAndroidGame.H().I(),permissions);
}
}
}

/**
 * Exceptions from the SDK are swallowed, and userId and the pending fields keep their values.
 */
public static void logout(){
if(FacebookSession.loginManager != null){
try {
FacebookSession.loginManager.logOut();
}catch(Exception e2){
}
}
}

public static void fetchProfile(){
AccessToken token=AccessToken.getCurrentAccessToken();
if(token != null){
String f="id,name,first_name,last_name,email," + ((FacebookSession.pictureSize > 0) ? "picture.width(" + FacebookSession.pictureSize + ").height(" + FacebookSession.pictureSize + ")" : "picture");
Bundle params=new Bundle();
params.putString("fields",f);
// When the response has an object, name, first_name, last_name and email are saved as prefs first.
// A missing picture saves an empty picture_url with is_silhouette "1". The token and user id are
// reported last; a null object reports the token with an empty id.
GraphRequest request=GraphRequest.newMeRequest(token,new GraphRequest.GraphJSONObjectCallback(){public void onCompleted(JSONObject object,GraphResponse response){
String userId="";
if(object != null){
userId = object.optString("id");
String name=object.optString("name");
String firstName=object.optString("first_name");
String lastName=object.optString("last_name");
String email=object.optString("email");
JSONObject pictureObj=object.optJSONObject("picture");
boolean pictureSet=false;
GameState.savePref("name", name,true);
GameState.savePref("first_name", firstName,true);
GameState.savePref("last_name", lastName,true);
GameState.savePref("email", email,true);
if(pictureObj != null){
JSONObject data=pictureObj.optJSONObject("data");
if(data != null){
GameState.savePref("picture_url", data.optString("url"),true);
if(data.optBoolean("is_silhouette")){
GameState.savePref("is_silhouette", "1",true);
}
else{
GameState.savePref("is_silhouette", "0",true);
}
pictureSet=true;
}
}
if(!(pictureSet)){
GameState.savePref("picture_url", "",true);
GameState.savePref("is_silhouette", "1",true);
}
}
FacebookSession.userId=userId;
GameState.onMessage(token.getToken(),true);
GameState.setLevelName(userId,true);
FacebookSession.profileLoading=false;
}
});
request.setParameters(params);
request.executeAsync();
// The stashed game request is sent right after the profile request is queued, without waiting for
// its response.
if(FacebookSession.pendingGameRequest){
FacebookSession.pendingGameRequest=false;
FacebookSession.sendGameRequest(FacebookSession.pendingTitle,FacebookSession.pendingMessage);
}
}
else{
// With no token the caller gets event code 2 and empty token and id strings.
GameState.handleEvent(2,0, 0, "",true);
GameState.onMessage("",true);
GameState.setLevelName("",true);
}
}

public static void sendGameRequest(String title,String message){
if(AccessToken.getCurrentAccessToken() != null){
BBAndroidGame.H().I().runOnUiThread(new Runnable(){public void run(){
GameRequestContent.Builder builder=new GameRequestContent.Builder();
// The dialog is limited to people who do not use the app yet; an empty title or message leaves the
// builder default in place.
builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
if(!title.isEmpty()){
builder.setTitle(title);
}
if(!message.isEmpty()){
builder.setMessage(message);
}
GameRequestContent content=builder.build();
GameRequestDialog requestDialog=new GameRequestDialog(BBAndroidGame.H().I());
requestDialog.registerCallback(FacebookSession.callbackManager,new FacebookCallback<GameRequestDialog.Result>(){public void onSuccess(GameRequestDialog.Result result){
if(result != null){
List<String> recipients=result.getRequestRecipients();
// A null recipient list becomes an empty array, so handleInput always receives an array. The third
// argument is -1 on success and cancel and 1 on error.
String[] recipients_ar=( recipients!=null? recipients.toArray(new String[0]) : null);
if(recipients_ar == null){
recipients_ar=new String[0];
}
String requestId=result.getRequestId();
GameState.handleInput(((requestId != null) ? requestId : ""),recipients_ar,-1,"",true);
}
else{
GameState.handleInput("",new String[0],-1,"",true);
}
}
public void onCancel(){
GameState.handleInput("",new String[0],-1,"",true);
}
public void onError(FacebookException error){
GameState.handleInput("",new String[0],1,error.toString(),true);
}
});
GameRequestDialog.show(BBAndroidGame.H().I(),content);
}
});
}
else{
// The caller gets an immediate empty result here, and the real dialog opens only after login
// succeeds and fetchProfile runs.
FacebookSession.pendingGameRequest=true;
FacebookSession.pendingTitle=title;
FacebookSession.pendingMessage=message;
FacebookSession.login(true);
GameState.handleInput("",new String[0],-1,"",true);
}
}

@Override
public void onActivityResult(int requestCode,int resultCode,Intent data){
if(FacebookSession.callbackManager != null){
FacebookSession.callbackManager.onActivityResult(requestCode,resultCode,data);
}
}

public static void onPause(){
}

public static void onResume(){
}}
