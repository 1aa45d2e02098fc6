/*
 * Maps one paired scale's identifiers, versions and pairing details onto columns of the
 * device_info table, each exposed through a plain getter and setter pair. ORMLite builds instances
 * through the implicit no-argument constructor and fills the annotated fields by reflection when
 * it reads rows.
 */
package elnedor.rambletta.com.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite row of the paired scale in table device_info. DeviceDao copies it to and from
 * LsDeviceInfo. The id is never set by DeviceDao, so the one stored scale is always row 0.
 */
@DatabaseTable(tableName = "device_info")
public class DeviceInfo {

    /**
     * The id is a plain primary key, not a generated one, and it has no setter, so every instance
     * made in code carries key 0 and any two of them address the same row.
     */
    @DatabaseField(id = true)
    private int id = 0;
    /**
     * No columnName is given, so ORMLite names each column after its field exactly as spelled;
     * renaming a field points it at a different column and leaves values already stored under the
     * old name unread.
     */
    @DatabaseField(dataType = DataType.STRING)
    private String broadcast_id;
    @DatabaseField(dataType = DataType.STRING)
    private String device_id;
    @DatabaseField(dataType = DataType.STRING)
    private String device_name;
    @DatabaseField(dataType = DataType.STRING)
    private String device_sn;
    @DatabaseField(dataType = DataType.STRING)
    private String device_type;
    /**
     * The int fields hold 0 on a fresh instance until a setter runs, so a stored 0 looks the same
     * as a value that was never copied in.
     */
    @DatabaseField(dataType = DataType.INTEGER)
    private int device_user_number;
    @DatabaseField(dataType = DataType.STRING)
    private String firmware_version;
    @DatabaseField(dataType = DataType.STRING)
    private String hardware_version;
    @DatabaseField(dataType = DataType.STRING)
    private String manufacture_name;
    @DatabaseField(dataType = DataType.INTEGER)
    private int max_users;
    @DatabaseField(dataType = DataType.STRING)
    private String model_number;
    @DatabaseField(dataType = DataType.INTEGER)
    private int pair_status;
    @DatabaseField(dataType = DataType.STRING)
    private String password;
    /**
     * This spelling is also the column name, and the getter and setter names follow it, so
     * changing any of them changes what the table is read and written through.
     */
    @DatabaseField(dataType = DataType.STRING)
    private String protocol_tytpe;
    @DatabaseField(dataType = DataType.STRING)
    private String software_version;
    /**
     * ORMLite does not alter an existing table by itself, so a column added here is not present on
     * databases created before it.
     */
    @DatabaseField(dataType = DataType.STRING)
    private String system_id;

    /**
     * The accessors below copy values in and out unchanged with no checks, and a null string is
     * stored as a null column value.
     */
    public String getBroadcast_id() {
        return broadcast_id;
    }

    public void setBroadcast_id(String broadcast_id) {
        this.broadcast_id = broadcast_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public int getDevice_user_number() {
        return device_user_number;
    }

    public void setDevice_user_number(int device_user_number) {
        this.device_user_number = device_user_number;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public String getManufacture_name() {
        return manufacture_name;
    }

    public void setManufacture_name(String manufacture_name) {
        this.manufacture_name = manufacture_name;
    }

    public int getMax_users() {
        return max_users;
    }

    public void setMax_users(int max_users) {
        this.max_users = max_users;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public int getPair_status() {
        return pair_status;
    }

    public void setPair_status(int pair_status) {
        this.pair_status = pair_status;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProtocol_tytpe() {
        return protocol_tytpe;
    }

    public void setProtocol_tytpe(String protocol_tytpe) {
        this.protocol_tytpe = protocol_tytpe;
    }

    public String getSoftware_version() {
        return software_version;
    }

    public void setSoftware_version(String software_version) {
        this.software_version = software_version;
    }

    public String getSystem_id() {
        return system_id;
    }

    public void setSystem_id(String system_id) {
        this.system_id = system_id;
    }
}
