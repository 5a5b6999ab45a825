package com.mobile.fonetool.common;

import com.mobile.fonetool.model.TaskRecord;

import java.util.HashMap;
import java.util.HashSet;

/**
 * GLOBAL
 */
public class GlobalConstant {
    /**
     * Every field here is static and mutable, so each value is shared across the whole process; a
     * write anywhere is seen by all later readers and stays until reassigned.
     */
    public static Integer TASK_ID = 0;
    public static String deviceName = "deviceName";
    public static long fileSize = 0L ;

    public static String fileName = "fileName";
    public static String networkName = "" ;
    public static String passphrase = "";
    public static boolean isConnectLiving = false ;
    public static boolean isAndroidConnected = true;
    public static boolean isRefreshWifi = false;
    public static boolean isIsIOSConnected = false;
    public static long currentSize = 0L;
    public static long speedSize =  0L;
    public static long currentSpeedSize =  0L;
    public static long oldSpeedSize =  0L;
    public static long processSize =  0L;
    public static long oldProcess =  0L;
    public static long processStateSpeedSize =  0L;
    public static boolean isIOSFile = false;
    public static boolean isTransferFile = false;
    public static boolean isTransferClearFile = false;
    public static boolean isAndroidConnectLiveFile = true;
    public static int currentFilePosition = 0;
    public static boolean isCancelCurrentTask = false;
    public static boolean isHistoryOnDestroy = true;
    public static boolean isSpaceError = false;
    public static String errorTip = "";
    public static int code = 0;
    /**
     * Starts empty; as a set, it holds each Integer at most once, so adding a duplicate changes
     * nothing.
     */
    public static HashSet<Integer> fetchType=new HashSet<Integer>();

    public static boolean isPassive = false;

    // SharedPreferences key of the connect type ("Android"/"iOS"); ConnectFragment
    public static String connectType = "connectType";
    // SharedPreferences key of the peer's connect type entity; ConnectFragment.onActivityResult
    public static String connectTypeEntity = "connectTypeEntity";
    // TransferFragment: the gallery transfer progress (percent) saved under SpUtil.putGalleryProgress
    public static int galleryPercent = 0;
    // ConnectFragmentIosMessageHandler: an iOS task queue is running (set when the next task is started)
    public static boolean isTransfer = false;
    // ConnectFragmentIosMessageHandler: the refused iOS tasks, by transfer page index
    public static HashMap<Integer, TaskRecord> phoneTask = new HashMap<Integer, TaskRecord>();
}
