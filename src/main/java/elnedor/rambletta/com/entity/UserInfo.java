/*
 * Maps the single user profile row of the user_info table for ORMLite, with one annotated field
 * per column and accessors around most of them. Numeric columns start at -1 or 0, and the id
 * starts at 1, so an instance saved without calling setId always targets the same row, which
 * UserDao depends on. The goal is the only value converted on the way in and out: it is stored in
 * kilograms and exposed in the user's unit through UnitConverter. The weight field has no
 * accessor, so rows built through this class store -1 for it.
 */
package elnedor.rambletta.com.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.calrovia.ble.bean.SexType;
import com.calrovia.ble.bean.UnitType;

import elnedor.rambletta.com.utils.UnitConverter;

@DatabaseTable(tableName = "user_info")
public class UserInfo {

    /**
     * Matches the name column, because ORMLite names each column after its field unless columnName
     * is given. Renaming the field would leave this constant pointing at no column.
     */
    public static final String NAME_FIELD_NAME = "name";

    /**
     * id = true makes this the primary key that queryForId and createOrUpdate use.
     */
    @DatabaseField(id = true)
    private int id = 1;
    @DatabaseField(dataType = DataType.DOUBLE)
    private double weight = -1;
    @DatabaseField(dataType = DataType.INTEGER)
    private int height = -1;
    @DatabaseField(dataType = DataType.INTEGER)
    private int age = -1;
    @DatabaseField(dataType = DataType.LONG)
    private long birthday = -1;
    /**
     * ENUM_INTEGER stores the enum as an integer, so reordering the SexType or UnitType constants
     * would change the meaning of stored rows.
     */
    @DatabaseField(dataType = DataType.ENUM_INTEGER)
    private SexType sex = SexType.MALE;
    @DatabaseField(dataType = DataType.STRING)
    private String device_id = "0";
    @DatabaseField(dataType = DataType.STRING)
    private String name = "name";
    @DatabaseField(dataType = DataType.INTEGER)
    private int product_user_id = 0;
    @DatabaseField(dataType = DataType.ENUM_INTEGER)
    private UnitType unit_type = UnitType.UNIT_KG;
    @DatabaseField(dataType = DataType.FLOAT)
    private float goal = 0f;
    @DatabaseField(dataType = DataType.FLOAT)
    private float athlete_activity_level;

    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean isAthlete;

    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean is_bio_enable;

    /**
     * There are two waist columns. weist_line starts at -1 and is the one UserDao uses. waist
     * starts at 0 and has its own accessors.
     */
    @DatabaseField(dataType = DataType.FLOAT)
    private float weist_line = -1f;
    @DatabaseField(dataType = DataType.FLOAT)
    private float waist=0f;
    @DatabaseField(dataType = DataType.FLOAT)
    private float hip=0f;


    public float getWeistLine() {
        return weist_line;
    }

    public void setWeistLine(float weist_line) {
        this.weist_line = weist_line;
    }

    /**
     * If KG2UserUnit turns the stored kilograms into 154.9, this returns 154. setGoal stores the
     * reverse conversion, so a round trip drops the fraction.
     */
    public int getGoal() {
        return (int) UnitConverter.KG2UserUnit(goal);
    }

    public void setGoal(float goalWeight) {
        this.goal = UnitConverter.UserUnit2KG(goalWeight);
    }

    public UnitType getUnit() {
        return unit_type;
    }

    public void setUnit(UnitType unit) {
        this.unit_type = unit;
    }

    public int getProductUserId() {
        return product_user_id;
    }

    public void setProductUserId(int userNumber) {
        this.product_user_id = userNumber;
    }

    public String getDeviceId() {
        return device_id;
    }

    public void setDeviceId(String device_id) {
        this.device_id = device_id;
    }

    public SexType getSex() {
        return sex;
    }

    public void setSex(SexType sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getAthlete_activity_level() {
        return athlete_activity_level;
    }

    public void setAthlete_activity_level(float athlete_activity_level) {
        this.athlete_activity_level = athlete_activity_level;
    }

    public boolean isAthlete() {
        return isAthlete;
    }

    public void setAthlete(boolean athlete) {
        isAthlete = athlete;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public static String getNameFieldName() {
        return NAME_FIELD_NAME;
    }

    public float getHip() {
        return hip;
    }

    public void setHip(float hip) {
        this.hip = hip;
    }

    public float getWaist() {
        return waist;
    }

    public void setWaist(float waist) {
        this.waist = waist;
    }

    public boolean is_bio_enable() {
        return is_bio_enable;
    }

    public void set_bio_enable(boolean is_bio_enable) {
        this.is_bio_enable = is_bio_enable;
    }
}
