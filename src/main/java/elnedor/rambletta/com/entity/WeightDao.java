/*
 * Reads and writes daily WeightInfo rows through ORMLite and keeps the last and start weights in
 * StatisticPrefs current. A WeightData_A2 reading is converted, keyed by its calendar day as a
 * yyyyMMdd integer, and upserted by saveWeightData, so each day holds at most one such row and a
 * later reading that day replaces the earlier one. getAllRows hides rows dated after today.
 * getYesterdayWeight finds the most recent earlier day by comparing those day ids. Query failures
 * are printed and swallowed, giving empty lists, null or a blank WeightInfo.
 */
package elnedor.rambletta.com.entity;

import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.fragments.MainPageFragment;
import elnedor.rambletta.com.utils.StatisticPrefs;
import elnedor.rambletta.com.utils.UnitConverter;

public class WeightDao extends BaseDaoImpl<WeightInfo, Integer>
{
    public WeightDao(ConnectionSource connectionSource, Class<WeightInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<WeightInfo> getAllRows()
    {
        List<WeightInfo> results = new ArrayList<>();
        List<WeightInfo>toReturn = new ArrayList<>();
        try {
            results = queryForAll();
        }
        catch (SQLException ex){
            ex.printStackTrace();
        }
        // Builds midnight today in the default time zone. HOUR_OF_DAY is set last, so it decides
        // the hour. A row is kept when its own midnight is not later, so a reading at 23:50 today
        // stays and one just after midnight tomorrow is dropped.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        Calendar calendarForObjects = Calendar.getInstance();
        for(WeightInfo item :results) {
            calendarForObjects.setTimeInMillis(item.getDate_long());
            calendarForObjects.set(Calendar.HOUR, 0);
            calendarForObjects.set(Calendar.HOUR_OF_DAY, 0);
            calendarForObjects.set(Calendar.MINUTE, 0);
            calendarForObjects.set(Calendar.SECOND, 0);
            calendarForObjects.set(Calendar.MILLISECOND, 0);
            if (today.getTimeInMillis() >= calendarForObjects.getTimeInMillis()) {
                toReturn.add(item);
            }
        }
        return  toReturn;
    }

    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public WeightInfo getWeightById(int id) {
        WeightInfo result = null;
        try {
            result = queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Goes through getAllRows, so rows dated after today are not logged.
     */
    public void printDB(){
        List<WeightInfo> allRows = getAllRows();
        Log.i("=========WeightInfo============",allRows.size() + "");
        for(WeightInfo item:allRows){
            Log.e("getWeight", item.getWeight()+"");
            Log.e("getDate_string", item.getDate_string() + "");
            Log.e("getDate_long", MainPageFragment.getDateString(item.getDate_long()) + "");
            Log.i("=====================","===================");
        }
    }

    /**
     * Ids are yyyyMMdd numbers, so numeric order is date order. The loops keep the largest id
     * below the given day's id, which is the latest earlier day with data and not necessarily the
     * day before. With ids 10, 12 and 15 and a current id of 15, the row with id 12 wins. When no
     * row beats the blank WeightInfo's own id, that blank object is returned, never null.
     */
    public  WeightInfo getYesterdayWeight(long date) {
        int currentDayId = getUniqID(date);
        WeightInfo infoResult = new WeightInfo();
        try {
            ArrayList<WeightInfo> earlierRecords = new ArrayList<WeightInfo>();
            List<WeightInfo> allData = queryForAll();
            for (WeightInfo item : allData) {
                if (item.getId() < currentDayId) {
                    earlierRecords.add(item);
                }
            }
            for(WeightInfo item : earlierRecords){
                if(item.getId() > infoResult.getId()){
                    infoResult = item;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return infoResult;
    }

    public void saveWeightDataA2(WeightData_A2 data) {
        saveWeightData(convertObjectToDbEntityA2(data));
    }

    public void saveWeightData(WeightInfo data) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        long dataTime = data.getDate_long();
        long lastWeightTime = StatisticPrefs.getInstance().getLastWeightDate();
        long startWeightTime = StatisticPrefs.getInstance().getStartWeightDate();
        try {
            // The last weight follows a reading that falls on the same dd.MM.yyyy day as the
            // stored last date or is not earlier than it, so replaying an older day's reading
            // leaves it unchanged.
            if(dateFormat.format(new Date(dataTime)).equalsIgnoreCase(dateFormat.format(new Date(lastWeightTime))) || dataTime >= lastWeightTime) {
                StatisticPrefs.getInstance().setLastWeight(data.getWeight());
                StatisticPrefs.getInstance().setLastWeightDate(data.getDate_long());
            }

            // The start weight is taken when none is recorded yet (-1) or when the reading falls
            // on the start day. A corrected reading for that day replaces it, and readings on
            // other days never move it.
            if(dateFormat.format(new Date(dataTime)).equalsIgnoreCase(dateFormat.format(new Date(startWeightTime))) ||startWeightTime == -1) {
                StatisticPrefs.getInstance().setStartWeight(data.getWeight());
                StatisticPrefs.getInstance().setStartWeightDate(dataTime);
            }
            // Upserts by id. Rows built by convertObjectToDbEntityA2 share one id per day, so a
            // second reading that day overwrites the first.
            createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the date's local calendar day as yyyyMMdd and parses it, which gives an eight-digit
     * int that grows with the date.
     */
    public int getUniqID(long date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return Integer.parseInt(df.format(new Date(date)));
    }

    private WeightInfo convertObjectToDbEntityA2(WeightData_A2 data) {
        WeightInfo dbEntity = new WeightInfo();
        dbEntity.setAutomaticalMesure(true);
        dbEntity.setId(getUniqID(convertDateStringToLong(data.getDate())));
        // Weight and bone density are rounded to one decimal and then converted from kilograms to
        // the user's unit before storing.
        dbEntity.setWeight(UnitConverter.KG2UserUnit(MyApplication.roundFLOAT((float) data.getWeight(),1)));
        dbEntity.setBone_dencity(UnitConverter.KG2UserUnit(MyApplication.roundFLOAT(data.getBoneDensity(),1)));
        dbEntity.setBasal_metabolism(data.getBasalMetabolism());
        dbEntity.setBattery_level(data.getBattery());
        dbEntity.setBody_fat_ratio(data.getBodyFatRatio());
        dbEntity.setBody_water_ratio(data.getBodyWaterRatio());
        dbEntity.setBroadcast_id(data.getBroadcastId());
        dbEntity.setDate_string(data.getDate());
        dbEntity.setDate_long(convertDateStringToLong(data.getDate()));
        dbEntity.setDevice_id(data.getDeviceId());
        dbEntity.setDevice_sn(data.getDeviceSn());
        dbEntity.setImpedance_status(Integer.toString(data.getImpedanceStatus()));
        dbEntity.setMuscle_mass_ratio(data.getMuscleMassRatio());
        dbEntity.setVisceral_fat_level(data.getVisceralFatLevel());
        dbEntity.setWeight_status(Integer.toString(data.getWeightStatus()));
        dbEntity.setResistance_1((float) data.getResistance_1());
        dbEntity.setResistance_2((float) data.getResistance_2());
        return dbEntity;
    }

    /**
     * Here the weight is rounded but not unit-converted, and no id is set.
     */
    private WeightInfo convertObjectToDbEntityA3(WeightData_A3 data) {
        WeightInfo dbEntity = new WeightInfo();
        dbEntity.setAcuracy_status(data.getAccuracyStatus());
        dbEntity.setBasal_metabolism(data.getBasalMetabolism());
        dbEntity.setBattery_level(data.getBattery());
        dbEntity.setBody_fat_ratio(data.getBodyFatRatio());
        dbEntity.setBody_water_ratio(data.getBodyWaterRatio());
        dbEntity.setBone_dencity(data.getBoneDensity());
        dbEntity.setBroadcast_id(data.getBroadcastId());
        dbEntity.setDate_string(data.getDate());
        dbEntity.setDate_long(convertDateStringToLong(data.getDate()));
        dbEntity.setDevice_id(data.getDeviceId());
        dbEntity.setDevice_sn(data.getDeviceSn());
        dbEntity.setImpedance(data.getImpedance());
        dbEntity.setImpedance_status(data.getImpedanceStatus());
        dbEntity.setMuscle_mass_ratio(data.getMuscleMassRatio());
        dbEntity.setUser_no(data.getUserId());
        dbEntity.setVisceral_fat_level(data.getVisceralFatLevel());
        dbEntity.setWeight(MyApplication.roundFLOAT((float) data.getWeight(),1));
        dbEntity.setWeight_different(data.getWeightDifferenceValue());
        dbEntity.setWeight_status(data.getWeightStatus());
        return dbEntity;
    }

    private long convertDateStringToLong(String date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long result = 0;
        try {
            result = df.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing fails, result stays 0 and the epoch day is used. The hour and minute are then
        // forced to 14:00 while the seconds stay, so 08:15:42 becomes 14:00:42 on the same local
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(result);
        calendar.set(Calendar.HOUR_OF_DAY, 14);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();

    }
}
