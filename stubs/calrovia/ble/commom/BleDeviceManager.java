// Stand-in for the vendor BLE layer's BleDeviceManager (not served by any registry).
package calrovia.ble.commom;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import calrovia.ble.bean.WeightData;
import sdk.ble.core.link.BleConnectors;
import sdk.ble.core.link.BleLog;
import sdk.ble.core.link.BleManagerStatus;

/**
 * Joins the device layer to the app. initialize hands the device layer a DeviceCallbackRelay and
 * a BluetoothStateRelay; a measurement then runs device layer -> DeviceCallbackRelay ->
 * MeasurementParser -> CallbackMessageHandler (main looper) -> the app's DeviceManagerCallback.
 * Also holds the body-composition formulas.
 */
public class BleDeviceManager {
    /**
     * Share of the fat-free mass that is bone mineral: the fat-free reference body of Brozek et
     * al. (1963) is 6.8 % mineral, and total body mineral is 1.235 times the bone mineral (the
     * four-compartment model of Heymsfield et al., 1990), so 6.8 % / 1.235 = 5.5 %.
     */
    private static final double BONE_MINERAL_SHARE_OF_FFM = 0.068 / 1.235;
    /**
     * Body weight of the reference adult of ICRP Publication 89 (2002): 73 kg for a man, 60 kg
     * for a woman.
     */
    private static final double REFERENCE_WEIGHT_MAN = 73.0;
    private static final double REFERENCE_WEIGHT_WOMAN = 60.0;

    private static BleDeviceManager sInstance;

    DeviceManagerCallback deviceManagerCallback;
    CallbackMessageHandler myResultsHandler;
    BleStateListener bleStateListener;
    BleConnectors bleConnectors;
    LsDeviceData lsDeviceData;
    /** The last weight parsed, kept for a body-composition append. */
    WeightData tempWeightData_A2;
    /** The device the connection is reopened to when Bluetooth comes back. */
    String currentTestDeviceAddress;
    private BluetoothState bluetoothState;
    private BleManagerStatus managerStatus = BleManagerStatus.FREE;

    public static synchronized BleDeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new BleDeviceManager();
        }
        return sInstance;
    }

    /**
     * Sets the app callback; each call replaces the last. The first call also sets up the
     * handler and the device layer.
     */
    public void initialize(Context context, DeviceManagerCallback callback) {
        this.deviceManagerCallback = callback;
        if (this.myResultsHandler == null) {
            this.myResultsHandler = new CallbackMessageHandler(this, Looper.getMainLooper());
            this.lsDeviceData = new LsDeviceData();
            // A state change goes to the handler as case 15, which follows it with the connection.
            this.bleStateListener = new BleStateListener() {
                @Override
                public void onConnectFunction(BluetoothState state) {
                    Message msg = myResultsHandler.obtainMessage();
                    msg.arg1 = 15;
                    msg.arg2 = 0;
                    msg.obj = state;
                    myResultsHandler.sendMessage(msg);
                }
            };
            this.bleConnectors = new BleConnectors(context, new DeviceCallbackRelay(this), new BluetoothStateRelay(this));
        }
    }

    void addBluetoothState(BluetoothState state) {
        this.bluetoothState = state;
    }

    void sendBluetoothState(BluetoothState state, int status) {
        BleLog.log(this, "bluetooth state(" + state + ") status(" + status + ")", 3);
    }

    void setLsBleManagerStatus(BleManagerStatus status, String source) {
        this.managerStatus = status;
        BleLog.log(this, "manager status " + status + " from " + source, 3);
    }

    void removeProductUserInfo(String productId, String userInfoId) {
        BleLog.log(this, "user info " + userInfoId + " removed from product " + productId, 3);
    }

    /**
     * Body fat in percent of the weight. Fat-free mass by the impedance equation of Heitmann
     * (1990, Eur J Clin Nutr 44:831):
     * FFM = 0.279 H^2/R + 0.181 W + 0.231 H + 0.064 S W - 0.077 A - 14.94
     * with H height in cm, R resistance in ohm, W weight in kg, A age in years, S 1 for a man and
     * 0 for a woman; fat = (W - FFM) / W.
     *
     * @param weight kg
     * @param height m
     * @param gender 1 woman, 0 man
     */
    public double getFAT(double weight, int resistance, double height, int age, int gender) {
        double h = height * 100.0;
        int man = gender == 1 ? 0 : 1;
        double ffm = 0.279 * h * h / resistance + 0.181 * weight + 0.231 * h + 0.064 * man * weight
                - 0.077 * age - 14.94;
        return (weight - ffm) / weight * 100.0;
    }

    /**
     * Body water in percent of the weight. Total body water by the impedance equations of Kushner
     * and Schoeller (1986, Am J Clin Nutr 44:417), in litres (taken as kg):
     * man TBW = 0.396 H^2/R + 0.143 W + 8.399, woman TBW = 0.382 H^2/R + 0.105 W + 8.315
     * with H height in cm, R resistance in ohm, W weight in kg.
     *
     * @param weight kg
     * @param height m
     * @param gender 1 woman, 0 man
     */
    public double getBodyWater(double weight, int resistance, double height, int gender) {
        double h = height * 100.0;
        double tbw;
        if (gender == 1) {
            tbw = 0.382 * h * h / resistance + 0.105 * weight + 8.315;
        } else {
            tbw = 0.396 * h * h / resistance + 0.143 * weight + 8.399;
        }
        return tbw / weight * 100.0;
    }

    /**
     * Muscle (lean soft tissue) in percent of the weight: the fat-free mass W (1 - fat / 100)
     * less its bone mineral, BONE_MINERAL_SHARE_OF_FFM of it. The same for both sexes.
     *
     * @param weight kg
     * @param fatRatio percent
     */
    public double getMuscle(double weight, double fatRatio, int gender) {
        double ffm = weight * (1.0 - fatRatio / 100.0);
        double leanSoftTissue = ffm * (1.0 - BONE_MINERAL_SHARE_OF_FFM);
        return leanSoftTissue / weight * 100.0;
    }

    /**
     * Bone mineral in kg. The call passes no weight, so it is that of the sex's reference body
     * (ICRP 89) with the given muscle share: lean soft tissue = muscle / 100 * reference weight,
     * and bone mineral is BONE_MINERAL_SHARE_OF_FFM of the fat-free mass it belongs to.
     *
     * @param muscleRatio percent, as getMuscle gives it
     * @param gender 1 woman, 0 man
     */
    public double getBone(double muscleRatio, int gender) {
        double referenceWeight = gender == 1 ? REFERENCE_WEIGHT_WOMAN : REFERENCE_WEIGHT_MAN;
        double leanSoftTissue = muscleRatio / 100.0 * referenceWeight;
        return leanSoftTissue * BONE_MINERAL_SHARE_OF_FFM / (1.0 - BONE_MINERAL_SHARE_OF_FFM);
    }

    /**
     * Basal metabolism in kcal a day, by the Katch-McArdle equation BMR = 370 + 21.6 LBM, LBM the
     * lean (fat-free) body mass in kg, here the muscle of getMuscle with its bone mineral. The
     * equation needs neither age nor sex.
     *
     * @param weight kg
     * @param muscleRatio percent, as getMuscle gives it
     */
    public double getBasalMetabolism(double weight, int age, double muscleRatio, int gender) {
        double leanBodyMass = weight * muscleRatio / 100.0 / (1.0 - BONE_MINERAL_SHARE_OF_FFM);
        return 370.0 + 21.6 * leanBodyMass;
    }
}
