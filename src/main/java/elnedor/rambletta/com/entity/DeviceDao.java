/*
 * Stores one device record through ORMLite and converts between the LsDeviceInfo bean and the
 * DeviceInfo row. addDevice converts and inserts. getDevice reads the row with id 0, keeps it in
 * the device field and converts it back. removeSmartScaleDevice deletes whatever that field holds,
 * so removal acts only on a row that getDevice loaded earlier on the same instance. SQL failures
 * are printed and swallowed, so callers get null, no insert or no delete instead of an exception.
 */
package elnedor.rambletta.com.entity;

import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.calrovia.ble.bean.LsDeviceInfo;

import java.sql.SQLException;
import java.util.List;

public class DeviceDao extends BaseDaoImpl<DeviceInfo, Integer> {
    /**
     * Last row loaded by getDevice, and the only row removeSmartScaleDevice deletes; it is set
     * back to null after a delete.
     */
    private DeviceInfo device;
    public DeviceDao(ConnectionSource connectionSource,
                   Class<DeviceInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
    public List<DeviceInfo> getAllRows() throws SQLException
    {
        return queryForAll();
    }

    public void removeSmartScaleDevice(){
        try {
            int result = delete(device);
            // Cleared so that later calls stop pointing at the deleted row until getDevice reloads
            // one.
            device = null;
            Log.e("getDeviceById result",result + "");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public LsDeviceInfo getDevice() {
        LsDeviceInfo result = null;
        try {
            // Looks up only id 0. If the query throws, the field keeps its previous value, and
            // that older row is the one converted below.
            device = queryForId(0);
            Log.e("getDeviceById result",device + "");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(device != null){
            result = convertFromDBEntity(device);
        }
        return result;
    }

    public void addDevice(LsDeviceInfo device){
        try {
            // create inserts a new row. The returned count of created rows is only logged.
            int result = create(convertToDBEntity(device));
            Log.e("addDevice result",result + "");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the sixteen fields one to one, and convertToDBEntity is its mirror, so a field added
     * to one must be added to the other to survive a round trip.
     */
    private LsDeviceInfo convertFromDBEntity(DeviceInfo device) {
        LsDeviceInfo deviceInfo = new LsDeviceInfo();
        deviceInfo.setBroadcastID(device.getBroadcast_id());
        deviceInfo.setDeviceId(device.getDevice_id());
        deviceInfo.setDeviceName(device.getDevice_name());
        deviceInfo.setDeviceSn(device.getDevice_sn());
        deviceInfo.setDeviceType(device.getDevice_type());
        deviceInfo.setDeviceUserNumber(device.getDevice_user_number());
        deviceInfo.setFirmwareVersion(device.getFirmware_version());
        deviceInfo.setHardwareVersion(device.getHardware_version());
        deviceInfo.setManufactureName(device.getManufacture_name());
        deviceInfo.setMaxUserQuantity(device.getMax_users());
        deviceInfo.setModelNumber(device.getModel_number());
        deviceInfo.setPairStatus(device.getPair_status());
        deviceInfo.setPassword(device.getPassword());
        deviceInfo.setProtocolType(device.getProtocol_tytpe());
        deviceInfo.setSoftwareVersion(device.getSoftware_version());
        deviceInfo.setSystemId(device.getSystem_id());
        return deviceInfo;

    }

    private DeviceInfo convertToDBEntity(LsDeviceInfo device) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setBroadcast_id(device.getBroadcastID());
        deviceInfo.setDevice_id(device.getDeviceId());
        deviceInfo.setDevice_name(device.getDeviceName());
        deviceInfo.setDevice_sn(device.getDeviceSn());
        deviceInfo.setDevice_type(device.getDeviceType());
        deviceInfo.setDevice_user_number(device.getDeviceUserNumber());
        deviceInfo.setFirmware_version(device.getFirmwareVersion());
        deviceInfo.setHardware_version(device.getHardwareVersion());
        deviceInfo.setManufacture_name(device.getManufactureName());
        deviceInfo.setMax_users(device.getMaxUserQuantity());
        deviceInfo.setModel_number(device.getModelNumber());
        deviceInfo.setPair_status(device.getPairStatus());
        deviceInfo.setPassword(device.getPassword());
        deviceInfo.setProtocol_tytpe(device.getProtocolType());
        deviceInfo.setSoftware_version(device.getSoftwareVersion());
        deviceInfo.setSystem_id(device.getSystemId());
        return deviceInfo;
    }
}
