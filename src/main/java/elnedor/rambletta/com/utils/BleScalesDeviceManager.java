/*
 * Drives a Bluetooth LE weight scale through LsBleManager in two phases, pairing and measuring.
 * findAndConnectScales starts a search for scales in pairing mode. The first search result stops
 * the search and starts pairing, and a successful pair stores the device through DeviceDao and
 * notifies the OnConnectListener. requestWeightData then registers the device and starts the data
 * service, whose callback stores readings no older than 15 seconds and sends a local broadcast for
 * each one. All the callbacks share mDeviceInfo, and the scale user profile is read only once, in
 * the constructor.
 */
package elnedor.rambletta.com.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.PairCallback;
import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.SearchCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.commom.BroadcastType;
import com.calrovia.ble.commom.DeviceType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.DeviceDao;
import elnedor.rambletta.com.entity.WeightDao;

/**
 * Singleton to interact with bluetooth les scales thet on CalroVia chipset.
 */
public class BleScalesDeviceManager implements LoaderManager.LoaderCallbacks {
    private LsBleManager mLsBleManager;
    /**
     * Holds the application context, so the singleton does not keep the Activity or other
     * component passed to getInstance.
     */
    private Context mContext;
    /**
     * volatile lets the double-checked locking in getInstance hand a fully constructed object to
     * other threads.
     */
    private static volatile BleScalesDeviceManager sInstance;
    /**
     * Action of the local broadcast sent after each stored weight; it carries no extras.
     */
    public static final String ACTION_NEW_SCALES_DATA_RECEIVED = "ACTION_NEW_SCALES_DATA_RECEIVED";
    private DeviceDao deviceDao;
    private OnConnectListener mConnectListener;
    /**
     * If getDate returns text this pattern cannot parse, the reading is dropped (see
     * mDataCallback).
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private WeightDao weightDao;
    /**
     * Read once in the constructor and never refreshed here; it is passed to the manager before
     * each search and each data session.
     */
    private WeightUserInfo user;
    /**
     * The device the data service listens to; set from the database, from each search result, from
     * a successful pair and in onLoadFinished.
     */
    private LsDeviceInfo mDeviceInfo;

    private PairCallback mPairCallback = new PairCallback() {
        @Override
        public void onDiscoverUserInfo(List userNumbers) {

        }

        @Override
        public void onPairResults(LsDeviceInfo mLsDeviceInfo, int state) {
            // State 0 is the only success value checked; any other state is reported as a failed
            // pair.
            if (state == 0) {
                //paired success
                mDeviceInfo = mLsDeviceInfo;
                Loger.getInstance().addLog("onPairResults: lsDeviceInfo="+
                        mLsDeviceInfo.getDeviceName());

                // Persisting the device lets the constructor and onLoadFinished restore it later
                // without pairing again.
                deviceDao = DatabaseManager.getInstance().getHelper().getDeviceDAO();
                deviceDao.addDevice(mLsDeviceInfo);
                if (mConnectListener!=null){
                    mConnectListener.onPairSuccess();
                }
            } else {
                if (mConnectListener!=null){
                    mConnectListener.onPairFailed();
                }
            }
        }
    };

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        mDeviceInfo =DatabaseManager.getInstance().getHelper().getDeviceDAO().getDevice();
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }


    /**
     * Every call site checks the listener for null, so passing null runs the flow with no progress
     * reports.
     */
    public interface OnConnectListener{
        void onScanSuccess();
        void onScanFailed();
        void onPairStarted();
        void onPairSuccess();
        void onPairFailed();
    }

    private SearchCallback mCallback = new SearchCallback() {
        @Override
        public void onSearchResults(LsDeviceInfo mLsDeviceInfo) {
            //get found device info
            Loger.getInstance().addLog("onSearchResults: lsDeviceInfo="+mLsDeviceInfo.getDeviceName()+":"+
            mLsDeviceInfo.getBroadcastID()+":"+mLsDeviceInfo.getDeviceSn());
            // The first reported device is taken as the scale to pair; no filtering by name or ID
            // is done.
            mDeviceInfo = mLsDeviceInfo;
            mLsBleManager.stopSearch();
            // start pair
            if (mLsBleManager.startPairing(mLsDeviceInfo, BleScalesDeviceManager.this.mPairCallback)){
                Log.i("PAIR", "PAIR SUCCESS");
                if (mConnectListener!=null){
                    mConnectListener.onPairStarted();
                }
            }else {
                Log.i("PAIR", "PAIR FAILS");
                if (mConnectListener!=null){
                    mConnectListener.onPairFailed();
                    mLsBleManager.stopSearch();
                }
            }
        }
    };

    private ReceiveDataCallback mDataCallback = new ReceiveDataCallback() {
        @Override
        public void onReceiveWeightDta_A2(WeightData_A2 weightData) {
            super.onReceiveWeightDta_A2(weightData);
            Loger.getInstance().addLog("onReceiveWeightDta_A2: weightData_a2="+weightData);
            if (weightData != null) {
                // Stays 0 when the date cannot be parsed, so the age check below fails and the
                // reading is not stored.
                long weightTimeStamp=0;
                try {
                    weightTimeStamp = dateFormat.parse(weightData.getDate()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //check incomming data time
                long nowTimeStamp = new Date().getTime();
                Log.i("WEIGHTS", "-------------------now="+dateFormat.format(new Date(nowTimeStamp))+"  weight time="+
                        dateFormat.format(new Date(weightTimeStamp))+" weight="+weightData.getWeight());
                // Keeps only readings at most 15 seconds old. Example: now 12:00:30 and a reading
                // stamped 12:00:20 gives 12:00:15 <= 12:00:20, so it is saved. A reading stamped
                // 12:00:10 is 20 s old and is dropped. Future stamps always pass.
                if (nowTimeStamp-(15*1000)<=weightTimeStamp){
                    Log.i("WEIGHTS", "ADDED+++++++++++++++++++++++");
                    //add weigh to db
                    weightDao.saveWeightDataA2(weightData);
                    //notify listeners of weight updates
                    Intent intent = new Intent(ACTION_NEW_SCALES_DATA_RECEIVED);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
                Log.i("WEIGHTS", "-------------------");
            }
        }
    };

    /**
     * Needs DatabaseManager to be ready, because the constructor reads the saved device, the
     * weight DAO and the user profile at once.
     */
    private BleScalesDeviceManager(Context context) {
        /**
         * 1.Initialize Ble Module and  get bluetooth4.0 ble adapter
         */
        mContext = context.getApplicationContext();
        mLsBleManager = LsBleManager.newInstance();
        mLsBleManager.initialize(mContext);

        // Restores the previously paired device, so requestWeightData can work without pairing
        // again.
        mDeviceInfo =DatabaseManager.getInstance().getHelper().getDeviceDAO().getDevice();
        weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();
        user =UserOptions.getInstance(mContext).getUserDataForScales();
    }

    /**
     * Lazy getter to obtain instance of singleton
     * @param context - Activity, Broadcast receiver, Fragment or other context components
     */
    public static BleScalesDeviceManager getInstance(Context context){
        BleScalesDeviceManager localInstance = sInstance;
        if (localInstance==null){
            synchronized (BleScalesDeviceManager.class){
                // Checked again under the lock, since another thread may have created the instance
                // between the first check and entering the block.
                localInstance = sInstance;
                if (localInstance==null){
                    // Only the first caller's context is used; contexts passed later are ignored.
                    sInstance= localInstance = new BleScalesDeviceManager(context);
                }
            }
        }
        return localInstance;
    }

    /**
     * The new listener replaces any earlier one; results arrive asynchronously through mCallback,
     * then mPairCallback.
     */
    public void findAndConnectScales(OnConnectListener listener){
        mConnectListener = listener;
        //specify scanning device type
        List<DeviceType> types = new ArrayList<DeviceType>();
        types.add(DeviceType.WEIGHT_SCALE);
        /**
         * 2. start searching for scales in pairing mode
         */

        mLsBleManager.stopDataReceiveService();
        // The data service is stopped just before this, so a measurement is not running during the
        // pairing search.
        mLsBleManager.setProductUserInfo(user);
        boolean result = mLsBleManager.searchLsDevice(mCallback, types, BroadcastType.PAIR);
        // When the search does not start, the listener gets onScanFailed and the search is
        // stopped.
        if (result){
            Log.i("PAIR", "1.SCAN SUCCESS");
            if (mConnectListener!=null){
               mConnectListener.onScanSuccess();
            }
        }else {
            Log.i("PAIR", "2.SCAN FAILS");
            if (mConnectListener!=null){
                mConnectListener.onScanFailed();
            }
            mLsBleManager.stopSearch();
        }
    }

    /**
     * Starts receiving weight data from the paired scales
     */
    public boolean requestWeightData(){
        // Stops any search or earlier data session before the device is registered.
        interruptTasks();
        // Uses whatever mDeviceInfo holds at this moment, so a device must have been paired or
        // restored before this.
        mLsBleManager.addMeasureDevice(mDeviceInfo);
        mLsBleManager.setProductUserInfo(user);
        return mLsBleManager.startDataReceiveService(mDataCallback);
    }

    /**
     * Stops any running search and data receiving
     */
    public void interruptTasks() {
        // Both stop calls run whichever task is active. The measuring dialog's cancel listener
        // calls this too.
        if (mLsBleManager!=null){
            /**
             * Stop searching or connecting action
             */
            mLsBleManager.stopSearch();
            /**
             * Stop data receiving service
             */
            mLsBleManager.stopDataReceiveService();
        }
    }

}
