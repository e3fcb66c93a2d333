/*
 * Static-state login provider registered with GameManager under the name "fb". start creates the
 * single instance. Each update call then moves a session through engine start, a sign-in attempt,
 * a 30-second wait for its result, profile sync and periodic linking, timed by the seconds value
 * from MiscUtils.getSeed. The id, name, email and first name are held in static fields; save
 * writes them as a version-3 JsonObject2 and load reads them back when the stored version reaches
 * minVersion. State changes are announced to the native side with code 10051 through
 * NativeBridge2.
 */
package com.solvelix.wordcircle;

class SocialLoginManager implements GameHost {
    static SocialLoginManager instance;
    static boolean autoSync;
    static boolean enabled;
    static int minVersion;
    static boolean pending;
    static String userId = "";
    static String userName;
    static String userEmail;
    static String firstName;
    static boolean forceRefresh;
    static boolean loaded;
    static boolean requested;
    static boolean ready;
    static boolean initialized;
    static boolean started;
    static boolean attempted;
    static boolean queued;
    static boolean wantsRetry;
    static int startTime;
    static boolean deferred;
    static boolean pendingSignIn;
    static boolean isLinking;
    static boolean needsSync;
    static int pendingCode;
    static int lastTime;
    public static int beginSession(boolean retry,boolean updateNow) {
        // Repeat calls while a sign-in is pending are ignored; otherwise the request is queued for
        // the next update, which treats wantsRetry as a forced retry.
        if(!pending) {
            pending = true;
            queued = true;
            wantsRetry = retry;
            if(updateNow) {
                instance.update();
            }
        }
        return 0;
    }
    public static int start(boolean prefetch,boolean enable,int version) {
        SocialLoginManager manager = new SocialLoginManager();
        manager.init();
        instance = manager;
        autoSync = prefetch;
        // The provider counts as enabled when the caller asks for it or when GameManager has game
        // sync enabled.
        enabled = enable||GameManager.isGameSyncEnabled();
        minVersion = version;
        GameManager.addProvider(instance);
        return 0;
    }
    public static int clearSessionIfIdle() {
        // Acts only when the provider is disabled and nothing is pending: it restarts GameState
        // and wipes the stored profile.
        if(!enabled&&!pending) {
            GameState.restart();
            instance.clearProfile();
        }
        return 0;
    }
    public static boolean isSignedIn() {
        return !pending&&userId.length()!=0&&GameState.hasLevel();
    }
    public static boolean isPending() {
        return pending;
    }
    public static int startPrefetch() {
        if(!requested&&GameState.hasLevel()) {
            requested = true;
            MiscUtils.getSeed();
            GameState.lockBoard(500);
        }
        return 0;
    }
    public static int attemptLink(int num) {
        if(!isLinking&&GameState.hasLevel()&&GameManager.areProvidersLoaded()) {
            // num sets the wait since the last attempt: 0 links at once, 2 waits 180 seconds and
            // any other positive value waits 15. Example: last attempt at 100, now 110, num 1: 10
            // < 15, so it returns and lowers pendingCode from 2 to 1, and later updates retry on
            // the shorter wait.
            if(num>0) {
                // minimum seconds between link attempts
                int num2 = num==2?180:15;
                if(MiscUtils.getSeed()-lastTime<num2) {
                    if(num<pendingCode) {
                        pendingCode = num;
                    }
                    return 0;
                }
            }
            isLinking = true;
            lastTime = MiscUtils.getSeed();
            // After a link, the automatic retries from update use the 180-second interval.
            pendingCode = 2;
            GameState.markDirty();
        }
        return 0;
    }
    @Override
    public final JsonObject2 save() {
        // Nothing is saved without a user id; a null result means there is no data.
        if(userId.length()!=0) {
            JsonObject2 data = new JsonObject2();
            data.reset();
            data.putInt("v",3);
            data.putString("id",userId);
            data.putString("nm",MiscUtils.lookupValue(userName));
            data.putString("em",MiscUtils.lookupValue(userEmail));
            data.putString("pn",MiscUtils.lookupValue(firstName));
            return data;
        }
        return null;
    }
    @Override
    public final boolean needsFriendRefresh() {
        return ready&&!requested;
    }
    @Override
    public final int update() {
        boolean flag1;
        if(!initialized&&GameState.isEngineIdle()) {
            initialized = true;
            GameState.stopEngine();
            flag1 = true;
        } else {
            flag1 = false;
        }
        if(!started&&GameState.isEngineBusy()) {
            started = true;
            flag1 = true;
        }
        // The sign-in runs once after the engine has started, and again each time beginSession
        // queues one. A disabled provider with no queued retry clears the session when a refresh
        // is forced or the engine is not ready. In every other case the attempt begins and its
        // start time is recorded.
        if((!attempted||queued)&&started) {
            boolean flag2 = queued&&wantsRetry;
            attempted = true;
            queued = false;
            wantsRetry = false;
            if(!flag2&&(forceRefresh||!GameState.isEngineReady())&&!enabled) {
                clearSessionIfIdle();
            } else {
                pending = true;
                startTime = MiscUtils.getSeed();
                GameState.beginLevel(flag2);
            }
        }
        if(pending) {
            // give up waiting after 30 seconds
            if(!GameState.isActive()||MiscUtils.getSeed()-startTime>30) {
                pending = false;
                if(GameState.hasLevel()) {
                    syncProfile();
                } else {
                    deferred = true;
                }
                flag1 = true;
            }
        } else if(deferred&&GameState.hasLevel()) {
            syncProfile();
            flag1 = true;
        }
        // A sign-in requested earlier is completed here once the user is signed in, by clearing an
        // idle session and starting the connect scene.
        if(pendingSignIn&&isSignedIn()&&!isPending()) {
            pendingSignIn = false;
            clearSessionIfIdle();
            new FacebookConnectScene().startConnect();
        }
        // Linking ends once GameState is no longer dirty, which then triggers processQueue. While
        // neither linking nor a sync is underway, attemptLink runs with the remembered
        // pendingCode.
        if(isLinking) {
            if(!GameState.isDirty()) {
                isLinking = false;
                needsSync = true;
            }
        } else if(!needsSync) {
            attemptLink(pendingCode);
        }
        if(needsSync) {
            processQueue();
        }
        // A prefetch started by startPrefetch counts as done once its board lock has been
        // released, after which needsFriendRefresh reports true.
        if(requested&&!GameState.isLocked()) {
            requested = false;
            ready = true;
        }
        if(flag1) {
            NativeBridge2.sendObjects(10051,null,null,null);
        }
        return 0;
    }
    @Override
    public final String getUserId() {
        return userId;
    }
    @Override
    public final int load(JsonObject2 data) {
        int num1;
        if(data!=null) {
            num1 = data.getInt("v",0);
            // Data older than minVersion is ignored. An old version or an empty id sets
            // forceRefresh, which update uses to decide whether to clear the session.
            if(num1>=minVersion) {
                userId = data.getString("id","");
                userName = MiscUtils.lookupString(data.getString("nm",""));
                userEmail = MiscUtils.lookupString(data.getString("em",""));
                firstName = MiscUtils.lookupString(data.getString("pn",""));
            }
        } else {
            num1 = 0;
        }
        forceRefresh = num1<minVersion||userId.length()==0;
        if(userId.length()!=0) {
            GameManager.setFacebookId(userId);
        }
        return 0;
    }
    @Override
    public final boolean refresh() {
        return requested;
    }
    @Override
    public final boolean needsLoad() {
        return isSignedIn();
    }
    @Override
    public final boolean isLoaded() {
        return loaded||!enabled;
    }
    @Override
    public final boolean isReady() {
        boolean flag1;
        if(!enabled) {
            flag1 = true;
        } else if(!isSignedIn()||GameManager.isGameSyncEnabled()&&!GameManager.isOfflineMode()) {
            flag1 = false;
        } else {
            flag1 = true;
        }
        return flag1;
    }
    @Override
    public final boolean matches(FriendProfile profile,String string) {
        return profile.facebookId.compareTo(string)==0;
    }
    @Override
    public final JsonArray2 getFriendIds() {
        // Resets ready and collects the uid of each GameState record that has no FriendProfile
        // match for this provider; an empty result is returned as null.
        int num1 = 0;
        ready = false;
        JsonArray2 ids = new JsonArray2();
        ids.reset();
        int num2 = GameState.recordCount();
        for(;num1<num2;num1++) {
            UserProfile record = GameState.getRecordAt(num1);
            if(FriendProfile.findMatch(getName(),record.getUid())==null) {
                ids.addString(record.getUid());
            }
        }
        if(ids.size()>0) {
            return ids;
        }
        return null;
    }
    public final int syncProfile() {
        int num;
        deferred = false;
        // num becomes 1 when any field differs from GameState, and only then are a save and an
        // upload scheduled; loaded is set and the 10051 notice is sent on every call.
        if(GameState.getLevelName().compareTo(userId)!=0) {
            userId = GameState.getLevelName();
            num = 1;
        } else {
            num = 0;
        }
        if(GameState.getPref("name").compareTo(userName)!=0) {
            userName = GameState.getPref("name");
            num = 1;
        }
        if(GameState.getPref("email").compareTo(userEmail)!=0) {
            userEmail = GameState.getPref("email");
            num = 1;
        }
        if(GameState.getPref("first_name").compareTo(firstName)!=0) {
            firstName = GameState.getPref("first_name");
            num = 1;
        }
        GameManager.setFacebookId(userId);
        if(autoSync) {
            startPrefetch();
        }
        loaded = true;
        if(num!=0) {
            GameManager.scheduleSave(true,true);
            GameManager.scheduleUpload(true,true);
        }
        NativeBridge2.sendObjects(10051,null,null,null);
        return 0;
    }
    public final int clearProfile() {
        if(userId.length()!=0) {
            userId = "";
            userName = "";
            userEmail = "";
            firstName = "";
            FriendProfile profile = GameManager.getPlayerData();
            if(profile!=null) {
                profile.facebookId = "";
            }
            GameManager.scheduleUpload(false,false);
            GameManager.scheduleSave(false,false);
            NativeBridge2.sendObjects(10051,null,null,null);
        }
        return 0;
    }
    public final int processQueue() {
        needsSync = false;
        // Walks the words from the last index down to 0, removing each one by its room id.
        for(int num1=GameState.wordCount()-1;num1>=0;num1--) {
            GameState.removeWord(GameState.getWord(num1).getRoomId());
        }
        return 0;
    }
    @Override
    public final String getToken() {
        return "";
    }
    public final SocialLoginManager init() {
        return this;
    }
    @Override
    public final String getName() {
        return "fb";
    }
}
