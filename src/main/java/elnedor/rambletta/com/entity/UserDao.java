/*
 * Persists one user profile in the user_info table through ORMLite and converts between
 * WeightUserInfo and the UserInfo row. The converted row never gets an id set, so it keeps its
 * default id, and each saveUser call overwrites the same row that getUser reads back. SQL errors
 * are printed and swallowed. getUser then returns null, or it converts a row cached by an earlier
 * call.
 */
package elnedor.rambletta.com.entity;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.calrovia.ble.bean.WeightUserInfo;

import java.sql.SQLException;
import java.util.List;

public class UserDao extends BaseDaoImpl<UserInfo, Integer> {

    public UserDao(ConnectionSource connectionSource, Class<UserInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Result of the last getUser query that did not throw.
     */
    private UserInfo user;

    public List<UserInfo> getAllRows() throws SQLException {
        return queryForAll();
    }

    /**
     * createOrUpdate inserts the row, or replaces the one already stored under the same id.
     */
    public void saveUser(WeightUserInfo user) {
        try {
            createOrUpdate(convertObjectToDbEntity(user));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public WeightUserInfo getUser() {
        WeightUserInfo result = null;
        try {
            // Reads only the row with id 1, the id every saved user gets, and returns null when it
            // is absent.
            user = queryForId(1);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (user != null) {
            result = convertObjectFromDbEntity(user);
        }
        return result;
    }

    private UserInfo convertObjectToDbEntity(WeightUserInfo user) {
        UserInfo dbEntity = new UserInfo();
        dbEntity.setAge(user.getAge());
        dbEntity.setAthlete(user.isAthlete());
        dbEntity.setAthlete_activity_level(user.getAthleteActivityLevel());
        dbEntity.setDeviceId(user.getDeviceId());
        dbEntity.setGoal(user.getGoalWeight());
        // Height is truncated to whole units, so 175.8 is stored as 175.
        dbEntity.setHeight((int) user.getHeight());
        dbEntity.setSex(user.getSex());
        dbEntity.setUnit(user.getUnit());
        dbEntity.setWeistLine(user.getWaistline());
        return dbEntity;
    }

    private WeightUserInfo convertObjectFromDbEntity(UserInfo user) {
        WeightUserInfo weightUserInfo = new WeightUserInfo();
        weightUserInfo.setAge(user.getAge());
        weightUserInfo.setAthlete(user.isAthlete());
        // The activity level is stored as a float but truncated back to an int, so 2.9 comes back
        // as 2.
        weightUserInfo.setAthleteActivityLevel((int) user.getAthlete_activity_level());
        weightUserInfo.setDeviceId(user.getDeviceId());
        // getGoal converts the stored kilograms to the user's unit and truncates the result, so a
        // goal saved with a fraction comes back without it.
        weightUserInfo.setGoalWeight(user.getGoal());
        weightUserInfo.setHeight(user.getHeight());
        weightUserInfo.setSex(user.getSex());
        weightUserInfo.setUnit(user.getUnit());
        weightUserInfo.setWaistline(user.getWeistLine());
        return weightUserInfo;
    }
}
