/*
 * Holds process-wide settings as public static fields: boolean switches, UI and list state flags,
 * a session token, a base address, relative request paths and integer codes. None of the fields is
 * final, so any class can change a value, and every other reader in the process sees the change.
 * Static fields are not persisted, so every value returns to the default written here when the
 * process restarts.
 */
package com.valneria.tiantian.search;

public class Constants {	
	
	/**
	 * All the test switches start false. In this block only showResourceArea, showWithResourceArea
	 * and onlineVersion start true.
	 */
	public static boolean testJoinRoomNetwork = false;
	
	public static boolean testJoinRoomNormal = false;
	
	public static boolean testShowShareInfo = false;
	
	public static boolean testRandomSelectState = false;
	
	public static boolean testEnterBoardDirectly = false;
	
	public static boolean testDisconnectNetwork = false;
	
	public static boolean enableNotifications = false;
	
	public static boolean showResourceArea = true;
	
	public static boolean showWithResourceArea = true;
	
	public static boolean testLayout = false;
	
	public static boolean demoLogFormat = false;  
	
	public static boolean testFullEntryFlow = false;
	
	public static boolean onlineVersion = true;
	
	public static boolean testNewsList = false;
	
	public static boolean testAudioList = false;
	
	public static boolean testVideoList = false;
	
	public static boolean testRecommendedApps = false;
	
	public static boolean testMapVoiceNavigation = false;
	
	public static boolean testExpressQuery = false;
	
	public static boolean testFitnessInfo = false;
	
	public static boolean testEducationInfo = false;
	
	//*********************界面与列表状态**************************//
	public static boolean leftMenuOpened = false;//左侧菜单已打开
	public static boolean rightMenuOpened = false;//右侧菜单已打开
	/**
	 * These state flags are plain shared variables and carry no logic. Setting one in one screen
	 * is how another class sees it.
	 */
	public static boolean featureFlagA = false;
	public static boolean menuOpened = false;
	public static boolean leftMenuDisabled = false;
	public static boolean pagerTouchMoved = false;
	public static boolean featureFlag = false;
	public static boolean videoListFlag = false;
	public static boolean allLoaded = false;//问题列表已到最后一页
	public static boolean hideFooter = false;//视频列表已到最后一页
	public static boolean newsAllLoaded = false;//新闻列表已到最后一页
	public static boolean refreshNeeded = false;//专家已回答，返回时刷新列表
	public static boolean loginDialogCancelled = false;
	public static boolean lastGestureWasTap = false;
	public static boolean imageViewerClosed = false;
	public static boolean photoSaved = false;
	public static boolean photoUpdated = false;//头像已上传
	public static boolean registerSucceeded = false;
	public static boolean dialogCancelled = false;
	public static boolean canShowDialog = false;
	public static boolean imageTaskStopped = false;
	/**
	 * TextCompletionListener and TextErrorListener set this to false when text-mode playback ends
	 * or fails.
	 */
	public static boolean isPlaying = false;
	
	
	/**
	 * The token starts as null, so code that reads it must treat null as having no token.
	 */
	public static String sessionToken=null;
	/**
	 * baseUrl ends in a slash and the paths below have no leading slash, so putting a path
	 * directly after baseUrl gives a single separator.
	 */
	public static String baseUrl = "http://app.example/jiajiao/";
	
	//*********************interacte******************//
	public static String questionDetailPath = "interacte/questionDetial";//问题详情
	public static String questionListPath = "interacte/questionList";//问题列表
	public static String teacherListPath = "interacte/teacherList";//老师列表
	public static String userDetailPath = "interacte/userDetial";//用户详情
	
	//***********************新闻 应用 视频*************************//
	
	public static String checkVersionPath = "checkVersion";
	/**
	 * These paths are relative and have no leading slash, matching the interacte paths above.
	 */
	public static String newsDetailPath = "newsDetail";
	public static String appListPath = "app/appList";
	public static String videoListPath = "videoList";
	public static String newsListPath = "newsList";
	public static String searchPath = "search";
	public static String specialListPath = "specialList";
	public static String specialDetailPath = "specialDetail";

	//*********************配置接口**************************//
	public static String configVersionPath = "config/getConfigVersion";//获取配置版本号
	public static String configPath = "config/getConfig";//获取配置
	
	//*********************添加**************************//
	public static String addQuestionPath = "interacte/addInteractQuestion";//添加一条问题
	public static String addAnswerPath = "interacte/addInteractAnswer";//追答
	public static String addComplaintPath = "addUserComplaints";//投诉接口
	public static String addOpinionPath = "addUserOpinions";//意见接口	
	
	//*********************登陆**************************//
	public static String registerPath = "register";//注册
	public static String logoutPath = "logout";//注销 
	public static String loginPath = "login";//登陆
	
	/**
	 * Each code equals the number in its name. The fields are not final, so they are not
	 * compile-time constants and cannot serve as switch case labels; use if comparisons instead.
	 */
	public static int requestCode91433 = 91433;
	public static int requestCode91434 = 91434;
	public static int requestCode91435 = 91435;
	public static int requestCode91436 = 91436;
	public static int requestCode91437 = 91437;
	public static int requestCode91438 = 91438;
	public static int requestCode91439 = 91439;
	public static int requestCode91440 = 91440;	
	public static int requestCode91441 = 91441;
	public static int requestCode91442 = 91442;
	public static int requestCode91443 = 91443;
	public static int requestCode91444 = 91444;
	public static int requestCode91445 = 91445;
	public static int requestCode86055 = 86055;
	public static int requestCode91429 = 91429;
	public static int requestCode91430 = 91430;
	public static int requestCode91431 = 91431;
	public static int requestCode91432 = 91432;
	public static int requestCode11842 = 11842;
	public static int requestCode1321 = 1321;
	public static int requestCode64377 = 64377;
	public static int requestCode1323 = 1323;
	public static int requestCode1326 = 1326;
	public static int requestCode64378 = 64378;
	public static int requestCode91446 = 91446;
	public static int requestCode91447 = 91447;
	public static int requestCode91448 = 91448;
	public static int requestCode91449 = 91449;
}
