/*
 * Maps one stored measurement row of the weight_data table for ORMLite: each annotated field
 * becomes a column, and other code reads and fills the row through these getters and setters. Many
 * numeric values are transformed on the way in and again on the way out. weight and bone_dencity
 * pass through UnitConverter.UserUnit2KG in their setters and KG2UserUnit in their getters. The
 * ratio, level, basal_metabolism, bioAge and weight_different values pass through
 * MyApplication.roundFLOAT with precision 1. Because a transform runs on each side, a value read
 * back can differ from the one handed to the setter.
 */
package elnedor.rambletta.com.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.utils.UnitConverter;

@DatabaseTable(tableName = "weight_data")
public class WeightInfo {
	/**
	 * id = true makes this the primary key without having ORMLite generate it, so setId must give
	 * each record its value before it is stored, and two records with the same id address the same
	 * row.
	 */
	@DatabaseField(id = true)
	private int id;
	
	@DatabaseField(dataType = DataType.BOOLEAN)
	private boolean append_measurement;
	@DatabaseField(dataType = DataType.STRING)
	private String device_sn;

	@DatabaseField(dataType = DataType.STRING)
	private String device_id;

	@DatabaseField(dataType = DataType.STRING)
	private String broadcast_id;

	@DatabaseField(dataType = DataType.LONG)
	private long date_long;
	
	@DatabaseField(dataType = DataType.STRING)
	private String date_string;

	@DatabaseField(dataType = DataType.INTEGER)
	private int user_no;

	/**
	 * Holds the form produced by UserUnit2KG in setWeight, not the number the caller passed;
	 * getWeight converts it back, while getWeightOriginal returns it only rounded.
	 */
	@DatabaseField(dataType = DataType.DOUBLE)
	private double weight;

	@DatabaseField(dataType = DataType.DOUBLE)
	private double weight_different;

	@DatabaseField(dataType = DataType.DOUBLE)
	private double impedance;

	@DatabaseField(dataType = DataType.STRING)
	private String device_unit;

	@DatabaseField(dataType = DataType.STRING)
	private String acuracy_status;

	/**
	 * Kept as a float rounded by its setter but exposed as an int by getBasal_metabolism, so the
	 * fraction is dropped on every read.
	 */
	@DatabaseField(dataType = DataType.FLOAT)
	private float basal_metabolism;

	@DatabaseField(dataType = DataType.FLOAT)
	private float body_fat_ratio;

	@DatabaseField(dataType = DataType.FLOAT)
	private float body_water_ratio;

	@DatabaseField(dataType = DataType.FLOAT)
	private float visceral_fat_level;

	@DatabaseField(dataType = DataType.FLOAT)
	private float muscle_mass_ratio;

	/**
	 * Goes through the same converter pair as weight, so a bone value and getWeight come out in
	 * the same unit.
	 */
	@DatabaseField(dataType = DataType.FLOAT)
	private float bone_dencity;

	@DatabaseField(dataType = DataType.INTEGER)
	private int battery_level;

	@DatabaseField(dataType = DataType.STRING)
	private String weight_status;

	@DatabaseField(dataType = DataType.STRING)
	private String impedance_status;

	@DatabaseField(dataType = DataType.FLOAT)
	private float resistance_1;
	
	@DatabaseField(dataType = DataType.FLOAT)
	private float resistance_2;
	
	@DatabaseField(dataType = DataType.BOOLEAN)
	private boolean isAutomaticalMesure;
	
	@DatabaseField(dataType = DataType.BOOLEAN)
	private boolean showWiner;
	
	@DatabaseField(dataType = DataType.FLOAT)
	private float bioAge;
	

	public boolean isAppend_measurement() {
		return append_measurement;
	}

	public void setAppend_measurement(boolean append_measurement) {
		this.append_measurement = append_measurement;
	}

	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public String getDevice_sn() {
		return device_sn;
	}

	public void setDevice_sn(String device_sn) {
		this.device_sn = device_sn;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getBroadcast_id() {
		return broadcast_id;
	}

	public void setBroadcast_id(String broadcast_id) {
		this.broadcast_id = broadcast_id;
	}

	public String getDate_string() {
		return date_string;
	}

	public void setDate_string(String date_string) {
		this.date_string = date_string;
	}

	public int getUser_no() {
		return user_no;
	}

	public void setUser_no(int user_no) {
		this.user_no = user_no;
	}

	/**
	 * The stored double is narrowed to float before KG2UserUnit, so precision beyond a float is
	 * lost on each read.
	 */
	public float getWeight() {
	    return UnitConverter.KG2UserUnit((float) weight);
	}
	 
	/**
	 * Skips KG2UserUnit and only rounds, so the result stays in the stored form rather than the
	 * converted one that getWeight returns.
	 */
	public float getWeightOriginal() {
	    return MyApplication.roundFLOAT((float) weight, 1);
	}

	public void setWeight(float weight) {
		this.weight = UnitConverter.UserUnit2KG(weight);
	}

	public float getWeight_different() {
		return MyApplication.roundFLOAT((float)weight_different, 1);
        }

	/**
	 * The double argument is narrowed to float and rounded before storing, and getWeight_different
	 * rounds again on read.
	 */
	public void setWeight_different(double different) {
		this.weight_different = MyApplication.roundFLOAT((float)different, 1);
	}

	public double getImpedance() {
		return impedance;
	}

	public void setImpedance(double impedance) {
		this.impedance = impedance;
	}

	public String getDevice_unit() {
		return device_unit;
	}

	public void setDevice_unit(String device_unit) {
		this.device_unit = device_unit;
	}

	public String getAcuracy_status() {
		return acuracy_status;
	}

	public void setAcuracy_status(String acuracy_status) {
		this.acuracy_status = acuracy_status;
	}

	/**
	 * Truncates with an int cast rather than rounding: a stored 1523.7 comes back as 1523, and any
	 * value from 0 up to but not including 1 becomes 0, which the calories screen treats as no
	 * reading.
	 */
	public int getBasal_metabolism() {
		return (int) basal_metabolism;
	}

	public void setBasal_metabolism(float basal_metabolism) {
		this.basal_metabolism = MyApplication.roundFLOAT(basal_metabolism, 1);
	}

	public float getBody_fat_ratio() {
		return MyApplication.roundFLOAT(body_fat_ratio, 1);
	}

	public void setBody_fat_ratio(float body_fat_ratio) {
		this.body_fat_ratio = MyApplication.roundFLOAT(body_fat_ratio, 1);
	}

	public float getBody_water_ratio() {
		return MyApplication.roundFLOAT(body_water_ratio, 1);
    }

	public void setBody_water_ratio(float body_water_ratio) {
		this.body_water_ratio = MyApplication.roundFLOAT(body_water_ratio, 1);
	}

	public float getVisceral_fat_level() {
		return MyApplication.roundFLOAT(visceral_fat_level, 1);
    }

	public void setVisceral_fat_level(float visceral_fat_level) {
		this.visceral_fat_level = MyApplication.roundFLOAT(visceral_fat_level, 1);
	}

	public float getMuscle_mass_ratio() {
		return MyApplication.roundFLOAT(muscle_mass_ratio, 1);
        }

	public void setMuscle_mass_ratio(float muscle_mass_ratio) {
		this.muscle_mass_ratio = MyApplication.roundFLOAT(muscle_mass_ratio, 1);
	}

	public float getBone_dencity() {
	    return UnitConverter.KG2UserUnit(bone_dencity);
	}

	/**
	 * The converted value is what the bone screen compares with getWeight when it asks UserOptions
	 * for a colour and range.
	 */
	public void setBone_dencity(float bone_dencity) {
	    this.bone_dencity = UnitConverter.UserUnit2KG(bone_dencity);
	}

	public int getBattery_level() {
		return battery_level;
	}

	public void setBattery_level(int battery_level) {
		this.battery_level = battery_level;
	}

	public String getWeight_status() {
		return weight_status;
	}

	public void setWeight_status(String weight_status) {
		this.weight_status = weight_status;
	}

	public String getImpedance_status() {
		return impedance_status;
	}

	public void setImpedance_status(String impedance_status) {
		this.impedance_status = impedance_status;
	}

	public long getDate_long() {
		return date_long;
	}

	public void setDate_long(long date_long) {
		this.date_long = date_long;
	}

	public float getResistance_1() {
		return resistance_1;
	}

	public float getResistance_2() {
		return resistance_2;
	}

	public void setResistance_1(float resistance_1) {
		this.resistance_1 = resistance_1;
	}

	public void setResistance_2(float resistance_2) {
		this.resistance_2 = resistance_2;
	}

	public boolean isAutomaticalMesure() {
		return isAutomaticalMesure;
	}

	public void setAutomaticalMesure(boolean isAutomaticalMesure) {
		this.isAutomaticalMesure = isAutomaticalMesure;
	}

	public boolean isShowWiner() {
		return showWiner;
	}

	public void setShowWiner(boolean showWiner) {
		this.showWiner = showWiner;
	}

	/**
	 * Rounds on read as well as in setBioAge, which also covers a field filled without calling the
	 * setter.
	 */
	public float getBioAge() {
		return MyApplication.roundFLOAT(bioAge, 1);
    }

	public void setBioAge(float bioAge) {
		this.bioAge = MyApplication.roundFLOAT(bioAge, 1);
	}
	
}
